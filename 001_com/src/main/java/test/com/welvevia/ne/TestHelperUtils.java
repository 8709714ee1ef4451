/*
 * Holder class whose private constructor blocks creating instances from outside.
 */
package test.com.welvevia.ne;

public class TestHelperUtils {

    private TestHelperUtils() {

    }
}
