/*
 * Maps tab names to IOListViewModel classes and builds a fresh model for the chosen tab on each
 * request. Only one model is live at a time, because each request tears down the previous model
 * before creating the next one by reflection through its no-argument constructor. The new model's
 * initModel then receives the IO list and the arguments stored with the mapping.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.IOList;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class IOViewModelFactory {
    private static final Logger logger = Logger.getLogger(IOViewModelFactory.class);

    private Map classMapping = new HashMap();
    private IOListViewModel currentModel = null;

    public void addMapping(String tabName, Class theClass) {
        addMapping(tabName, theClass, null);
    }

    public void addMapping(String tabName, Class theClass, Object[] args) {
        // Adding the same tab name again replaces the earlier mapping.
        classMapping.put(tabName, new Holder(theClass, args));
    }

    public IOListViewModel getIOListViewModel(String selButtonName,
                                              IOList list) {
        IOListViewModel result = null;
        // A null or empty name returns null and leaves the current model untouched.
        if (selButtonName == null || selButtonName.length() == 0) {
            return result;
        }

        if (currentModel != null) {
            currentModel.tearDown();
        }
        currentModel = null;
        try {
            // An unmapped name leaves holder null, so the resulting NullPointerException is caught
            // and logged, and null is returned. If only initModel fails, the new but uninitialised
            // instance is returned instead.
            Holder holder = (Holder)classMapping.get(selButtonName);
            Class modelClass = holder.getTheClass();
            currentModel = (IOListViewModel)modelClass.newInstance();
            currentModel.initModel(list, holder.getArgs());
        }
        catch (Exception ex) {
            logger.fatal("Could not construct the IOListViewModel for " + selButtonName, ex);
        }
        return currentModel;
    }

    private static class Holder {
        Class theClass;
        Object[] args;

        public Holder(Class theClass, Object[] args) {
            this.theClass = theClass;
            this.args = args;
        }

        public Class getTheClass() {
            return theClass;
        }
        public Object[] getArgs() {
            return args;
        }
    }
}
