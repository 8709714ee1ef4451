/*
 * Marker for digital IO racks, inheriting the port-number queries of AudioRack.
 */
package com.welvevia.system.audio.common.racks;

public interface DigitalIORack extends AudioRack {
}
