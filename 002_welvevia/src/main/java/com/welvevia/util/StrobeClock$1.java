/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvevia.util;

class StrobeClock$1 {
}
