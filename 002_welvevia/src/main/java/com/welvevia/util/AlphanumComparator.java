package com.welvevia.util;

import java.util.Comparator;

/**
 * Compares strings the way people read them: runs of digits compare by their value, the rest
 * character by character, so "In2" comes before "In10". Null comes first.
 */
public class AlphanumComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        if (o1 == null || o2 == null)
        {
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        String s1 = o1.toString();
        String s2 = o2.toString();
        int i = 0;
        int j = 0;
        while (i < s1.length() && j < s2.length())
        {
            int end1 = chunkEnd(s1, i);
            int end2 = chunkEnd(s2, j);
            String c1 = s1.substring(i, end1);
            String c2 = s2.substring(j, end2);
            int result;
            if (Character.isDigit(c1.charAt(0)) && Character.isDigit(c2.charAt(0)))
            {
                // Same value when leading zeros are left off: the longer run is the larger.
                String n1 = c1.replaceFirst("^0+(?=.)", "");
                String n2 = c2.replaceFirst("^0+(?=.)", "");
                result = n1.length() != n2.length() ? n1.length() - n2.length() : n1.compareTo(n2);
            }
            else
            {
                result = c1.compareTo(c2);
            }
            if (result != 0)
            {
                return result;
            }
            i = end1;
            j = end2;
        }
        return (s1.length() - i) - (s2.length() - j);
    }

    /**
     * The end of the run of digits, or of non-digits, starting at start.
     */
    private static int chunkEnd(String s, int start)
    {
        boolean digit = Character.isDigit(s.charAt(start));
        int end = start + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digit)
        {
            end++;
        }
        return end;
    }
}
