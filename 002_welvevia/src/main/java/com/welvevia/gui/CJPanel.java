/*
 * A JPanel that keeps the set of its children implementing Activateable and passes each activate
 * or deactivate call on to every one of them. Children are recorded in addImpl, which the standard
 * add methods route through, and the overridden remove methods and removeAll drop them again.
 */
package com.welvevia.gui;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;

/* Activateable version of JPanel */

public class CJPanel
    extends JPanel
    implements Activateable {

    /**
     * Holds only Activateable children; being a HashSet, each child appears once and the
     * activation order is unspecified.
     */
    private Set components = new HashSet();

    public CJPanel() {
    }

    public void activate() {
        activateAllComponents();
    }

    public void deactivate() {
        deactivateAllComponents();
    }

    private void activateAllComponents() {
        Iterator compIter = components.iterator();
        while (compIter.hasNext()) {
            Activateable component = (Activateable) compIter.next();
            component.activate();
        }
    }

    private void deactivateAllComponents() {
        Iterator compIter = components.iterator();
        while (compIter.hasNext()) {
            Activateable component = (Activateable) compIter.next();
            component.deactivate();
        }
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (comp instanceof Activateable) {
            components.add(comp);
        }
    }

    public void remove(int index) {
        // Looked up before super.remove, after which the index no longer names this child.
        Component component = getComponent(index);
        super.remove(index);
        components.remove(component);
    }

    public void remove(Component component) {
        super.remove(component);
        components.remove(component);
    }

    public void removeAll() {
        super.removeAll();
        components.clear();
    }
}
