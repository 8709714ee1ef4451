package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

/**
 * Replaces the AdventNet SNMP API's SnmpString: an OCTET STRING value.
 */
public class SnmpString extends SnmpVar {
    public SnmpString(String value) {
        super(new OctetString(value));
    }
}
