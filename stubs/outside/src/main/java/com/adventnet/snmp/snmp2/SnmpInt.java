package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Integer32;

/**
 * Replaces the AdventNet SNMP API's SnmpInt: an INTEGER value.
 */
public class SnmpInt extends SnmpVar {
    public SnmpInt(int value) {
        super(new Integer32(value));
    }
}
