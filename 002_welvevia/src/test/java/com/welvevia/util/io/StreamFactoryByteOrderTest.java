/*
 * Writes an int and a short through StreamFactory under two app types, compares the exact bytes,
 * and then reads them back. Class setup switches the offline-editor flag on, so only the app type
 * decides the byte order.
 */
package com.welvevia.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * StreamFactory gives little-endian streams only to the offline editor on an offline-editor build
 * (reading may opt out); every other app talks big-endian to the core.
 */
public class StreamFactoryByteOrderTest {

    /**
     * BIG is 0x01020304 followed by 0x0506, high byte first; LITTLE has each value's bytes
     * reversed.
     */
    private static final byte[] BIG = {1, 2, 3, 4, 5, 6};
    private static final byte[] LITTLE = {4, 3, 2, 1, 6, 5};

    /** config.ini's "offline editor" flag, as loadConfiguration sets it, before StreamFactory reads it. */
    @BeforeClass
    public static void offlineEditorBuild() throws Exception {
        // The flag is private, so reflection sets it on the AudioSystem singleton.
        Field enabled = AudioSystem.class.getDeclaredField("offlineEditorEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(AudioSystem.getAudioSystem(), true);
    }

    @After
    public void noApp() {
        // Clears the app type so that one test's choice does not carry into the next.
        AppType.setAppType(null);
    }

    private static byte[] write() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WelveviaDataOutput out = StreamFactory.getOutputStream(bytes);
        out.writeInt(0x01020304);
        out.writeShort(0x0506);
        // Four bytes for the int plus two for the short.
        assertEquals(6, out.size());
        return bytes.toByteArray();
    }

    @Test
    public void offlineEditorIsLittleEndian() throws Exception {
        AppType.setAppType(AppType.OFFLINE_EDITOR);
        byte[] written = write();
        assertArrayEquals(LITTLE, written);
        WelveviaDataInput in = StreamFactory.getInputStream(new ByteArrayInputStream(written));
        // The default reader swaps the bytes back, so the little-endian bytes return the written
        // values.
        assertEquals(0x01020304, in.readInt());
        assertEquals(0x0506, in.readUnsignedShort());
        // Without the swap the same bytes read big-endian.
        assertEquals(0x04030201, StreamFactory.getInputStream(new ByteArrayInputStream(written), false).readInt());
    }

    @Test
    public void frontEndIsBigEndian() throws Exception {
        AppType.setAppType(AppType.FRONT_END);
        byte[] written = write();
        assertArrayEquals(BIG, written);
        WelveviaDataInput in = StreamFactory.getInputStream(new ByteArrayInputStream(written));
        assertEquals(0x01020304, in.readInt());
        // 0x0506 fits in a positive short, so readShort equals the written value here.
        assertEquals(0x0506, in.readShort());
    }
}
