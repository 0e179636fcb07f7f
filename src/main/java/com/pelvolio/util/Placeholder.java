/*
 * Declares an empty package-private class with no members.
 */
package com.pelvolio.util;

class Placeholder {
}
