/*
 * Accepts a value only when it is a String in the registered set of list names. While no names are
 * registered it accepts everything, including non-strings.
 */
package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.table.DataFilter;

import java.util.HashSet;
import java.util.Set;

class ListFilter implements DataFilter
{
    private Set lists = new HashSet();

    public ListFilter(boolean acceptVisible)
    {
    }

    public void removeLists()
    {
        lists.clear();
    }

    /**
     * Names accumulate across calls and duplicates collapse; only removeLists clears them.
     */
    public void addList(String[] names)
    {
        for (int index = 0; index < names.length; index++) {
            lists.add(names[index]);
        }
    }

    public boolean accept(Object o)
    {
        boolean ok = false;
        if (lists.size()> 0) {
            if (o instanceof String) {
                String list = (String) o;
                ok = lists.contains(list);
            }
        }
        else
        {
            ok = true;
        }
        return ok;

    }
}
