package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

/**
 * Replaces the AdventNet SNMP API's SnmpOID: an OBJECT IDENTIFIER in dotted form (".1.3.6...").
 */
public class SnmpOID extends SnmpVar {
    public SnmpOID(String oid) {
        super(new OID(oid));
    }
}
