package com.welvevia.util.network;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Static helpers that convert between dotted IPv4 strings, packed ints and zero-padded file names.
 */
public final class NetworkUtils {
    private static final Logger logger = Logger.getLogger(NetworkUtils.class);

    /**
     * private constructor
     */
    private NetworkUtils() {
    }

    /**
     * Converts IP Address Strings to Integers.
     * <p/>
     * Converts IP strings into integers for welvevia network short descripts, one byte per dotted part. Fast
     * routine also performs simple validation.
     *
     * @param ip String
     * @return int
     */
    public static int convertIP(String ip) {
        int b        = 0;
        int IP       = 0;
        int hitDots  = 0;

        char[] data = ip.toCharArray();
        for (int i = 0; i < data.length; i++) {
            char c = data[i];
            b = 0;

            // The inner loop leaves i on the dot, or at the end, so the outer i++ steps past it.
            while (c != '.') {
                b = (b * 10) + (c - '0');
                if (++i >= data.length) {
                    break;
                }
                c = data[i];
            }
            IP = (IP << 8) + b;
            hitDots++;
        }
        if (hitDots != 4 || ip.endsWith(".")) {
            logger.error("Invalid IP string " + ip);
        }

        return IP;
    }

    /**
     * Returns IP as a string
     *
     * @param address int
     * @return String
     */
    public static String getHostAddress(int address) {
        return ((address >>> 24) & 0xFF) + "." + ((address >>> 16) & 0xFF) + "." + ((address >>> 8) & 0xFF) + "." + ((address >>> 0) & 0xFF);
    }

    /**
     * Returns IP as a string
     *
     * @param address Integer
     * @return String
     */
    public static String getHostAddress(Integer address) {
        // A null address throws NullPointerException on unboxing.
        return getHostAddress(address.intValue());
    }

    /**
     * Converts IP to a filename of zero padded parts
     * <p/>
     * Filenames look like this: 192.168.1.1 would look like 192168001001.ini
     *
     * @param ip - String
     * @return String
     */
    public static String convertIpToFilename(String ip) {
        String next;
        String filename;
        List parts = new ArrayList();

        // StringTokenizer drops empty tokens, so doubled dots add no part; a part of three or more
        // digits is kept as is.
        StringTokenizer headers = new StringTokenizer(ip, ".");

        while (headers.hasMoreTokens()) {
            next = headers.nextToken();
            while (next.length() < 3) {
                next = "0" + next;
            }
            parts.add(next);
        }
        filename = "";
        for (int index = 0; index < parts.size(); index++) {
            String part = (String) parts.get(index);
            filename = filename + part;
        }
        filename = filename + ".ini";
        return filename;
    }

    /**
     * Splits a string IP into its component parts
     *
     * @param ip - String
     * @return String []
     */
    public static String[] splitIP(String ip) {
        int partIndex;
        String next;

        // Fewer than four parts leave null entries at the end of the array.
        String[] splitIP = new String[4];
        partIndex = 0;

        StringTokenizer headers = new StringTokenizer(ip, ".");

        while (headers.hasMoreTokens()) {
            next = headers.nextToken();
            splitIP[partIndex++] = next;
        }
        return splitIP;
    }
}
