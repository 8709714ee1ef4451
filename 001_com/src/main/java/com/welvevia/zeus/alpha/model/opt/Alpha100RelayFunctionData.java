/*
 * Extends the shared relay function list with five fixed Alpha 100 entries, each pairing an id
 * with a display name.
 */
package com.welvevia.zeus.alpha.model.opt;

import com.welvevia.zeus.common.model.opt.relay.RelaysFunction;
import com.welvevia.zeus.common.model.opt.relay.RelaysFunctionData;

import java.util.List;

public class Alpha100RelayFunctionData extends RelaysFunctionData {

	public List getRelayFunctions() {
		// The fixed entries are appended after whatever the superclass returns, in table order:
		// ids 32, 33, 34, 37 and 38.
		List functionMap = super.getRelayFunctions();

		for (int i=0; i<FIXED_RELAY_FUNCS.length; i++) {
			RelaysFunction func = new RelaysFunction( (Integer) FIXED_RELAY_FUNCS[i][0], (String) FIXED_RELAY_FUNCS[i][1] );
			functionMap.add(func);
		}

		return functionMap;
	}

	/**
	 * Each row holds an Integer id in column 0 and a label in column 1, which the loop casts in
	 * that order.
	 */
	private final Object[][] FIXED_RELAY_FUNCS = new Object[][]{
			{new Integer( 32 ), "External TB 6"},
			{new Integer( 33 ), "External TB 7"},
			{new Integer( 34 ), "External TB 8"},
			{new Integer( 37 ), "Main 3 fader open"},
			{new Integer( 38 ), "Main 4 fader open"}
		};
}
