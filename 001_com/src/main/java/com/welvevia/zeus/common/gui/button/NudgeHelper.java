package com.welvevia.zeus.common.gui.button;

/**
 * Does the work of a nudge: direction 1 steps down, any other value steps up, by pressValue, for
 * the item at index. sendMsgToCore resets that item.
 */
public interface NudgeHelper {
    /**
     * Nudger passes UP as 0 and DOWN as 1, with pressValue unsigned.
     */
    void nudge(int direction, int pressValue, int index);

    void sendMsgToCore(int index);
}
