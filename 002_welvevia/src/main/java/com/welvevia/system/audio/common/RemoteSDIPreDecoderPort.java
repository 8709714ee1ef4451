/*
 * A remote port subtype that adds only constructors, so its signal type still comes from its card.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.AudioCard;

public class RemoteSDIPreDecoderPort  extends RemotePort{
    public RemoteSDIPreDecoderPort(int id, AudioCard card) {
        super(id, card);
    }

    public RemoteSDIPreDecoderPort(LocalPort port) {
        super(port);
    }


}
