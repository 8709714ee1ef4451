/*
 * Holds one heading's items in a sorted map for lookup and in a list in order of first setting,
 * which writing and the checksum walk; every change updates both.
 */
package com.welvevia.util.inifile;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class IniFileHeading implements Comparable
{
    private String headingName;
    private Map itemMap;
    private List itemList;

    public IniFileHeading(String headingName)
    {
        this.headingName = headingName;
        itemMap = new TreeMap();
        itemList = new LinkedList();
    }

    public String getName()
    {
        return headingName;
    }

    public Collection getItems()
    {
        return itemMap.values();
    }

    public void removeItem(String item)
    {
        itemMap.remove(item);
        itemList.remove(item);
    }

    public void clearItems()
    {
        itemMap.clear();
        itemList.clear();
    }

    /**
     * Only a new item is appended to the list, so setting an existing item again keeps its
     * position.
     */
    public void setValue(String item, String value)
    {
        if (!itemMap.containsKey(item))
        {
            itemList.add(item);
        }

        itemMap.put(item, value);
    }

    public String getValue(String item)
    {
        return (String) itemMap.get(item);
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this heading.
     */
    public List entryList()
    {
        return itemList;
    }

    public Set entrySet()
    {
        return itemMap.entrySet();
    }

    public boolean entryExists(String item)
    {
        return itemMap.containsKey(item);
    }

    /**
     * Orders headings by name; any other argument type throws ClassCastException.
     */
    public int compareTo(Object o)
    {
        IniFileHeading otherHeading = (IniFileHeading) o;
        return headingName.compareTo(otherHeading.getName());
    }
}
