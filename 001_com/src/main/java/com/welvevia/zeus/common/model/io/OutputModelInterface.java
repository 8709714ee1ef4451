/*
 * Implemented by output models that send a buss-connect request for a destination entity.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;

public interface OutputModelInterface
{
    void sendBussConnect( int pathto, AssignableSetupEntity destination );
}
