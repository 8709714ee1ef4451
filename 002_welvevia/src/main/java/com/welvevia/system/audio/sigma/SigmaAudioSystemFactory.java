/*
 * Overrides the inherited fader counts so this system reports four main faders and an actual count
 * of two.
 */
package com.welvevia.system.audio.sigma;

import com.welvevia.system.audio.alpha.AlphaAudioSystemFactory;

public class SigmaAudioSystemFactory extends AlphaAudioSystemFactory
{

    protected int getNumberOfMainFaders() {
        return 4;
    }

    protected int getActualNumberOfMainFaders() {
        return 2;
    }

}
