/*
 * A MeterNode whose constructors pass the given name twice to MeterNode, along with an id, an
 * optional sub id and an optional child list.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.util.List;

public class AssignmentNode extends MeterNode {

    public AssignmentNode(String name, int id, List children) {
        super(name, name, id, children);
    }

	public AssignmentNode(String name, int id, int subId, List children) {
        super(name, name, id, subId, children);
	}

	public AssignmentNode(String name, int id, int subId) {
        super(name, name, id, subId);
	}

}
