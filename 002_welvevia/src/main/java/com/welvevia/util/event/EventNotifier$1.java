/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welvevia.util.event;

class EventNotifier$1 {
}
