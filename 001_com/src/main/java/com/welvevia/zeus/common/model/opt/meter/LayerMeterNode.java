package com.welvevia.zeus.common.model.opt.meter;

import java.util.List;

/**
 * A meter node for a layer, with the given name used for both names.
 */
public class LayerMeterNode extends MeterNode {

    public LayerMeterNode(String name, int id, List children) {
        super(name, name, id, children);
    }

	public LayerMeterNode(String name, int id) {
        super(name, name, id);
	}


}
