package com.welvevia.util;

import java.util.BitSet;
import java.util.List;
import java.util.ListIterator;

public class BitSetFactory {
    private BitSetFactory() {
    }

    public static BitSet getBitSet(int intValue) {
        // Sized for an int, so all 32 bits can be copied.
        BitSet bits = new BitSet(32);
        populateBitSet(intValue, bits);
        return bits;
    }

    public static BitSet getBitSet(short shortValue) {
        BitSet bits = new BitSet(16);
        populateBitSet(shortValue & 0xFFFF, bits);
        return bits;
    }

    public static BitSet getBitSet(byte byteValue) {
        BitSet bits = new BitSet(8);
        populateBitSet(byteValue & 0xFF, bits);
        return bits;
    }

    private static void populateBitSet(int value, BitSet bits) {
        int pos = 0;
        // Stops once no set bits remain or the set's size is reached; the unsigned shift lets
        // negative values end too.
        while ((value != 0) && (pos < bits.size())) {
            if ((value & 1) == 1) {
                bits.set(pos);
            }
            pos++;
            value >>>= 1;
        }
    }
    /**
     * Converts a list of Booleans to an Integer
     * containing the bit values in list order
     * @param values the list of Booleans
     * @return an Integer
     */
    public static int convertBitSet(List values) {
        BitSet bits = new BitSet();
        ListIterator iter = values.listIterator();
        int pos = 0;
        while(iter.hasNext()) {
            // Every element must be a Boolean; null elements throw and other types cause a
            // ClassCastException.
            Boolean value = (Boolean)iter.next();
            if (value.equals(Boolean.TRUE)) {
                bits.set(pos);
            }
            pos++;
        }
        return convertBitSet(bits);
    }
    /**
     * Converts a BitSet into a bit pattern of type Integer
     * @param bits the bits to convert
     * @return Integer value
     */
    public static int convertBitSet(BitSet bits) {
        int value = 0;
        // Only the first 32 positions fit in an int; higher set bits wrap around because the shift
        // count is taken mod 32.
        for(int pos = 0; pos < bits.size(); pos++) {
            if (bits.get(pos) == true) {
                int bitValue = (1 << pos);
                value = bitValue | value;
            }
        }
        return value;
    }
  

  
}
