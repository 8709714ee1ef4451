/*
 * A remote port that always reports the SDI post-decoder signal type, whatever its card's type. It
 * also carries a patched flag that starts false and is only stored and returned.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.SignalType;

public class RemoteSDIPostDecoderPort extends RemotePort {
    private boolean patched = false;
    public RemoteSDIPostDecoderPort(int id, AudioCard card) {
        super(id, card);
    }

    public RemoteSDIPostDecoderPort(LocalPort port) {
        super(port);
    }

    public boolean isPatched() {
        return patched;
    }

    public void setPatched(boolean patched) {
        this.patched = patched;
    }

    public SignalType getSignalType(){
        return SignalType.SDI_PostDecoder;
    }
}
