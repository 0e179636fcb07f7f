/*
 * Static helpers that read the OS release string and string entries from the app's manifest
 * meta-data.
 */
package com.pelvolio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemInfo {

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  private static int counter = 0;

  /**
   * Returns null when the meta-data bundle is absent, the key is missing or not a String, or the
   * package lookup fails.
   */
  public static String getMetaDataString(Context context, String key) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      return info.metaData == null ? null : info.metaData.getString(key);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }
}
