/*
 * Marker interface for DSP racks; adds no methods to Rack.
 */
package com.welvevia.system.audio.common.racks;

public interface DSPRack extends Rack {
}
