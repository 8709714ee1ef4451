/*
 * Package-private class with no members.
 */
package test.com.welvevia.zeus.common.model.opt.meter;

class TestTFTMeterModelHolder {
}
