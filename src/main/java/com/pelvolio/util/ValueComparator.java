/*
 * Compares keys of the owner's counts map by unboxing both counts, so a key with no count throws
 * NullPointerException; equal counts give 0.
 */
package com.pelvolio.util;

import java.util.Comparator;

class ValueComparator implements Comparator {

  final DeviceIdFallback owner;

  ValueComparator(DeviceIdFallback owner) {
    this.owner = owner;
  }

  // orders keys by their counts, largest first
  @Override
  public int compare(Object a, Object b) {

    return ((Integer) owner.counts.get(a)) < ((Integer) owner.counts.get(b)) ? 1
        : (((Integer) owner.counts.get(a)).intValue() == ((Integer) owner.counts.get(b)).intValue()) ? 0 : -1;

  }
}
