/*
 * Declares an empty package-private class with no members or behavior.
 */
package test.com.welvevia.util.event;

class TestConstrainedEventNotifier$1
{
}
