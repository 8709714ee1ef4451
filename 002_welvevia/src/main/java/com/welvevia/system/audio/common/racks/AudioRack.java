/*
 * Racks that can report each card's first port number, both system-wide for input and output and
 * within the rack.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;

public interface AudioRack extends Rack {
    public int getSystemFirstPortNumber(AudioCard card);

    public int getSystemFirstInputPortNumber(AudioCard card);

    public int getSystemFirstOutputPortNumber(AudioCard card);

    public int getRackFirstPortNumber(AudioCard card);
}
