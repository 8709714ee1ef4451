/*
 * Test case with no test methods; constructing it sets up basic log4j console logging.
 */
package test.com.welvevia.zeus.common.model.opt.meter;

import junit.framework.TestCase;

import org.apache.log4j.BasicConfigurator;

public class TestMeterBlockSettings extends TestCase {
    /**
     * An instance field, so each new instance starts false and configures log4j again.
     */
    private boolean configured = false;

    public TestMeterBlockSettings(){
        if (!configured) {
            configured = true;
            BasicConfigurator.configure();
        }
    }




}
