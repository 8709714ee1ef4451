package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Variable;

/**
 * Replaces the AdventNet SNMP API's SnmpVar: a value sent in a trap, held as an snmp4j variable.
 */
public abstract class SnmpVar {
    private final Variable variable;

    protected SnmpVar(Variable variable) {
        this.variable = variable;
    }

    public Variable toVariable() {
        return variable;
    }
}
