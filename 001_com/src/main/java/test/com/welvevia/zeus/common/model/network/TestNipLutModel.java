/*
 * Defines a JUnit test case whose constructor only sets up logging and which holds no test methods
 * yet.
 */
package test.com.welvevia.zeus.common.model.network;

import junit.framework.TestCase;

import test.com.welvevia.LogConfigurator;

public class TestNipLutModel extends TestCase  {
    public TestNipLutModel(String name) {
        super(name);
        LogConfigurator.configure();
    }
}
