/*
 * Keeps an INI-style configuration in memory as named headings of item/value strings, reads it
 * from a text file, writes it back, and computes a checksum over its content. Each heading lives
 * both in a map sorted by name for lookup and in a list in order of first addition. Writing and
 * the checksum walk the list, so both must be changed together. loadText turns file lines into
 * setValue calls, saveText writes the same order back under a comment header, and the typed
 * getters parse the stored strings when they are read.
 */
package com.welvevia.util.inifile;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.FileCopyUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class IniFile
{
    private static final Logger logger = Logger.getLogger(IniFile.class.getName());

    /**
     * Maps each heading name to its IniFileHeading, sorted by name, which is the order getHeadings
     * returns.
     */
    private Map headings = new TreeMap();
    /**
     * Holds heading names in order of first addition, each name once; writing and the checksum
     * follow this order.
     */
    private List headingList = new LinkedList();

    /**
     * Always installs a fresh empty heading, so adding a name that already exists drops its items,
     * while the name keeps its first position in headingList.
     */
    public void addHeading(String headingName)
    {
        IniFileHeading heading = new IniFileHeading(headingName);
        headings.put(headingName, heading);

        if (!headingList.contains(headingName))
        {
            headingList.add(headingName);
        }
    }

    public void removeHeading(String headingName)
    {
        headings.remove(headingName);
        headingList.remove(headingName);
    }

    /**
     * Never returns null: a missing name throws an exception that carries the name.
     */
    public IniFileHeading getHeading(String name)
        throws IniFileHeadingException
    {
        IniFileHeading heading = (IniFileHeading) headings.get(name);

        if (heading == null)
        {
            throw new IniFileHeadingException("Could not find heading \"" + name + "\"", name);
        }

        return heading;
    }


    /**
     * An unknown heading throws; an unknown item is simply not found in the heading's map and
     * list.
     */
    public void removeItem(String headingName, String item)
        throws IniFileHeadingException
    {
        IniFileHeading heading = getHeading(headingName);
        heading.removeItem(item);
    }

    /**
     * An unknown heading is created on first use and the call retried; the retry cannot loop
     * because the heading now exists. Trailing blanks are dropped, as loadText's trim drops them,
     * so the checksum of a saved file matches the one computed after loading it.
     */
    public void setValue(String headingName, String item, String value)
    {
        try
        {
            IniFileHeading heading = getHeading(headingName);
            heading.setValue(item, value == null ? null : value.replaceFirst("[\\x00-\\x20]+\\z", ""));
        }
        catch (IniFileHeadingException ex)
        {
            addHeading(headingName);
            setValue(headingName, item, value);
        }
    }

    public void setValue(String heading, String item, int value)
    {
        setValue(heading, item, String.valueOf(value));
    }

    /**
     * Booleans are stored as 1 or 0, and getBooleanValue reads back only 1 as true.
     */
    public void setValue(String heading, String item, boolean value)
    {
        int val;
        if (value)
        {
            val = 1;
        }
        else
        {
            val = 0;
        }

        setValue(heading, item, String.valueOf(val));
    }

    public void setValue(String heading, String item, double value)
    {
        setValue(heading, item, String.valueOf(value));
    }

    public void setValue(String heading, String item, long value)
    {
        setValue(heading, item, String.valueOf(value));
    }

    /**
     * Returns the sorted map's live key view, so names come in alphabetical order rather than file
     * order.
     */
    public Set getHeadings()
    {
        return headings.keySet();
    }


    public Collection getItems(String headingName)
        throws IniFileHeadingException
    {
        Collection items = null;

        IniFileHeading heading = getHeading(headingName);
        if (heading != null)
        {
            items = heading.getItems();
        }

        return items;
    }

    public boolean headingExists(String headingName)
    {
        boolean exists = false;
        try
        {
            IniFileHeading heading = getHeading(headingName);
            exists = (heading != null);
        }
        catch (IniFileException ex)
        {
            exists = false;
        }

        return exists;
    }

    public boolean itemExists(String headingName, String item)
    {
        boolean exists = false;
        try
        {
            IniFileHeading heading = getHeading(headingName);
            if (heading != null)
            {
                exists = heading.entryExists(item);
            }
            else
            {
                exists = false;
            }
        }
        catch (IniFileException ex)
        {
            exists = false;
        }

        return exists;
    }

    /**
     * A missing item gives null, because the heading's map lookup returns null rather than
     * throwing.
     */
    public String getValue(String headingName, String item)
        throws IniFileItemException, IniFileHeadingException
    {
        String value = null;

        IniFileHeading heading = getHeading(headingName);
        if (heading != null)
        {
            value = heading.getValue(item);
        }

        return value;
    }


    /**
     * Parse failures, including a missing item that arrives as null, are rethrown with a message
     * naming the item and heading; the original exception is not kept as the cause.
     */
    public int getIntValue(String heading, String item)
        throws IniFileItemException, IniFileHeadingException, NumberFormatException
    {
        int value;
        try
        {
            value = Integer.parseInt(getValue(heading, item));
        }
        catch (NumberFormatException e)
        {
            throw new NumberFormatException("Value for \"" + item + "\" in heading \"" + heading + "\" is not valid");
        }

        return value;
    }

    public long getLongValue(String heading, String item)
        throws IniFileItemException, IniFileHeadingException, NumberFormatException
    {
        long value;
        try
        {
            value = Long.parseLong(getValue(heading, item));
        }
        catch (NumberFormatException e)
        {
            throw new NumberFormatException("Value for \"" + item + "\" in heading \"" + heading + "\" is not valid");
        }

        return value;
    }

    /**
     * Any integer other than 1 gives false. Text that is not a number is accepted only as exactly
     * true or false, case-sensitive, so "2" gives false and "TRUE" throws.
     */
    public boolean getBooleanValue(String heading, String item)
        throws IniFileItemException, IniFileHeadingException, NumberFormatException
    {
        boolean retVal;
        try
        {
            int value = getIntValue(heading, item);
            retVal = (value == 1);
        }
        catch (NumberFormatException e)
        {
            // A missing item makes value null here, which is reported as an invalid value.
            String value = getValue(heading, item);

            if (Boolean.TRUE.toString().equals(value) || (Boolean.FALSE.toString().equals(value)))
            {
                retVal = Boolean.valueOf(value).booleanValue();
            }
            else
            {
                throw new NumberFormatException("Value for \"" + item + "\" in heading \"" + heading + "\" is not valid");
            }
        }

        return retVal;
    }



    /**
     * Returns false and keeps the current content when the file is absent; otherwise replaces all
     * content with what the file holds. Lines are trimmed, and blank lines and lines starting with
     * ; are skipped, so the header that writeText adds is dropped on reload.
     */
    public boolean loadText(String path)
        throws IOException
    {
        String line;
        boolean success;

        File f = new File(path);
        String canonicalPath = f.getCanonicalPath();

        if (!f.exists())
        {
            return false;
        }

        headings.clear();
        headingList.clear();

        success = false;
        BufferedReader in = null;

        in = new BufferedReader(new FileReader(path));

        logger.info("Reading " + canonicalPath);

        // Items that come before the first heading line go under this name, which setValue creates
        // on demand.
        String lastHeading = "NoHeading";

        do
        {
            line = in.readLine();

            if (line != null)
            {
                line = line.trim();
                if (!line.equals("") && !line.startsWith(";"))
                {
                    // For [Main], the text after the first [ is Main], and the text before ] is
                    // Main; a line with no ] gives an empty heading name.
                    if (line.startsWith("["))
                    {
                        line = end(line, "[");
                        line = start(line, "]");
                        addHeading(line);
                        lastHeading = line;
                    }
                    else
                    {
                        // Splits at the first =, so a=b=c stores item a with value b=c, and a line
                        // with no = gives an empty item and an empty value. For key = value the
                        // item keeps its trailing space, and the value keeps its leading one,
                        // since setValue strips only trailing blanks.
                        String item = start(line, "=");
                        String value = end(line, "=");

                        setValue(lastHeading, item, value);
                    }
                }
            }
        }
        while (line != null);

        success = true;

        in.close();

        return success;
    }

    /**
     * Writes heading names, then each key and value, in list order into one buffer with no
     * separators, using the platform default charset, and passes the bytes to CheckSumHelper. The
     * heading named by checksumHeading is left out, so a checksum stored under that heading does
     * not change the result; null includes every heading.
     */
    public long getChecksum(String checksumHeading)
        throws IOException, IniFileItemException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Iterator headingIter = headingList.iterator();

        while (headingIter.hasNext())
        {
            String headingEntry = (String) headingIter.next();


            if ((checksumHeading == null) || (!checksumHeading.equals(headingEntry)))
            {
                IniFileHeading thisHeading = (IniFileHeading) headings.get(headingEntry);


                baos.write(thisHeading.getName().getBytes());

                List headingItems = thisHeading.entryList();
                Iterator itemsIter = headingItems.iterator();
                while (itemsIter.hasNext())
                {
                    String key = (String) itemsIter.next();
                    String value = thisHeading.getValue(key);
                    // Entries with a null key or value are logged and left out of the bytes.
                    if ((key == null) || (value == null))
                    {
                        logger.error("key: " + key + " value " + value);
                    }
                    else
                    {
                        baos.write(key.getBytes());
                        baos.write(value.getBytes());
                    }
                }
            }
        }

        baos.flush();
        baos.close();

        return new CheckSumHelper().getCheckSum(baos.toByteArray());
    }


    /**
     * Any failure while writing, including one from FileCopyUtil, is logged and rethrown as an
     * IniFileException that carries only the message.
     */
    public void saveText(String path)
        throws IniFileException
    {
        File file = new File(path);

        // Runs the attrib command to clear the read-only flag, and only logs a failure; if the
        // file stays read-only, opening the FileWriter below fails.
        if (file.exists() && !file.canWrite())
        {
            // Clear the read-only attribute so the file can be overwritten
            try
            {
                Process proc = Runtime.getRuntime().exec(new String[] {"attrib", "-R", path});
                proc.waitFor();
            }
            catch (Exception ex)
            {
                logger.error(ex);
            }
        }

        PrintWriter out = null;

        try
        {
            out = new PrintWriter(new BufferedWriter(new FileWriter(path)));


            writeText(out, null);

            // Closing before the copy puts all buffered text on disk first; the close in finally
            // then does nothing, because a second close of a PrintWriter has no effect.
            out.close();

            FileCopyUtil.copyFile(file);
        }
        catch (Exception e)
        {
            logger.error("reading inifile ", e);

            throw new IniFileException(e.getMessage());
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * The header lines begin with ; so loadText skips them. ignore names a heading to leave out,
     * or is null for none.
     */
    protected void writeText(PrintWriter out, String ignore)
        throws IOException, IniFileException
    {
        out.println("; ~~ Welvevia Desk Configuration File ~~");
        out.println("; This file is generated automatically - it must NOT be manually edited.");
        out.println("; Doing so may render the desk inoperable");
        out.println();

        writeToFile(out, ignore);
    }


    /**
     * Writes each heading as [name], then its item=value lines in insertion order, then a blank
     * line, which is the layout loadText parses.
     */
    protected void writeToFile(PrintWriter out, String ignore)
    {
        Iterator headingIter = headingList.iterator();

        while (headingIter.hasNext())
        {
            String headingEntry = (String) headingIter.next();


            if ((ignore == null) || (!ignore.equals(headingEntry)))
            {
                IniFileHeading thisHeading = (IniFileHeading) headings.get(headingEntry);


                out.println("[" + thisHeading.getName() + "]");

                List headingItems = thisHeading.entryList();
                Iterator itemsIter = headingItems.iterator();
                while (itemsIter.hasNext())
                {
                    String item = (String) itemsIter.next();
                    String value = thisHeading.getValue(item);
                    out.println(item + "=" + value);
                }

                out.println();
            }
        }
    }

    /**
     * Returns the text before the first w, or empty if w is absent: start("a=b", "=") gives a.
     */
    private String start(String s, String w)
    {
        String retVal = "";

        if (s.indexOf(w) != -1)
        {
            retVal = s.substring(0, s.indexOf(w));
        }

        return retVal;
    }

    /**
     * Returns the text after the first w, or empty if w is absent: end("a=b=c", "=") gives b=c.
     */
    private String end(String s, String w)
    {
        String retVal = "";

        if (s.indexOf(w) != -1)
        {
            retVal = s.substring(s.indexOf(w) + w.length());
        }

        return retVal;
    }
}
