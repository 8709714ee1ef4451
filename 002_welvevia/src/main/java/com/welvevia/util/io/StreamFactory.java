package com.welvevia.util.io;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Get the type of stream dependent on the application and system types.
 * 
 */
public class StreamFactory
{
    /**
     * Is the OE build?
     */
    private static final boolean OFFLINE_ENABLED =
            AudioSystem.getAudioSystem().isOfflineEditorEnabled();

    private StreamFactory()
    {
        super();
    }

    /**
     * Get an ordinary INPUT stream which can be used anywhere by anyone
     *
     * @param in the InputStream to read from
     * @return a new DataInput
     */
    public static WelveviaDataInput getInputStream(InputStream in)
    {
        return getInputStream(in, true);
    }

    /**
     * Get an ordinary INPUT stream which can be used anywhere by anyone
     * providing endianSwap is false, even if the app is OE and not a TB
     * application.
     *
     * @param in         the InputStream to read from
     * @param endianSwap TRUE if swap required (swap required for TB)
     * @return a new DataInput
     */
    public static WelveviaDataInput getInputStream(InputStream in, boolean endianSwap)
    {
        WelveviaDataInput dataInput = null;
        // Little-endian reading needs all three: an offline-editor build, an offline-editor app
        // and a caller asking for the swap.
        if (OFFLINE_ENABLED && AppType.isOfflineEditor() && endianSwap)
        {
            // Passing endianSwap false always gives the plain stream, whatever the build.
            dataInput = new LEDataInputStream(in);
        }
        else
        {
            dataInput = new WelveviaDataInputStream(in);
        }
        return dataInput;
    }


    /**
     * Get an ordinary OUTPUT stream which can be used anywhere by anyone
     *
     * @param out the OutputStream to write to
     * @return a new DataOutput
     */
    public static WelveviaDataOutput getOutputStream(OutputStream out)
    {
        WelveviaDataOutput dataOutput = null;
        // Unlike input, output has no opt-out: every stream in an offline-editor app on an
        // offline-editor build is little-endian.
        if (OFFLINE_ENABLED && AppType.isOfflineEditor())
        {
            dataOutput = new LEDataOutputStream(out);
        }
        else
        {
            dataOutput = new WelveviaDataOutputStream(out);
        }
        return dataOutput;
    }


}
