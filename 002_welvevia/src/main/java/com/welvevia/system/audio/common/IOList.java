package com.welvevia.system.audio.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A collection class backed by a List (ordered). Entries (the individually
 * assignable entities, which can be audio inputs or outputs of every type, Mains,
 * IOs, etc.) are tied to the list they are added to (the ListEntity interface
 * enforces this with the setList method). This class is intended to
 * model the lists that are used for assignment to buses; the actual lists that are
 * defined by the user (inputs, output, monitor outputs)
 */
public class IOList {
    public static final String NO_LIST_LABEL = "NO LST";
    private String listName;
    private List entities;

    private boolean screenOnly = false;

    /**
     * Constructs a new IOList. Assigns a name to the list.
     * 
     * @param name List name.
     */
    public IOList(String name) {
        listName = name;
        entities = new ArrayList();
    }

    public void sort(Comparator comparator) {
        Collections.sort(entities, comparator);
    }

    /**
     * Returns the backing list itself, so a caller can bypass addEntity and its duplicate check.
     */
    public List getListEntities() {
        return entities;
    }
    
    /**
     * A flag that tells whether the list is used only for the SCreen - so it is 
     * not actually sent to the DSP. An example of a screen only list is the bus
     * outputs list - Mix minus calculates its list based on the main output list,
     * but that list is the user output list (which is used by the DSP) so the
     * Mix minus list is calculated and ionly used by the UI. The Bus outputs list
     * must not be sent down for this reason. The Bus output list information is
     * obtained in the IO Pairs message.
     * Please be aware that only the above and similar lists are for Screen Only, 
     * the input, output and user output lists are NOT screen only. 
     * @return boolean does this list only exist on the screen and not the DSP.
     */
    public boolean isScreenOnly() {
        return screenOnly;
    }
    
    /**
     * See isScreenOnly docs
     * @param value
     */
    public void setScreenOnly(boolean value) {
        screenOnly = value;
    }
    

    /**
     * Gets the first entity.
     * 
     * @return the first entity
     */
    public ListEntity getFirstEntity() {
        // Throws IndexOutOfBoundsException when the list is empty.
        return (ListEntity)entities.get(0);
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {
        return listName;
    }

   /**
     * Sets the name.
     * 
     * @param name The name to set
     */
    public void setName(String name) {
        this.listName = name;
    }

    /**
     * Adds the entity.
     * 
     * @param p the p
     * 
     * @return true, if adds the entity
     */
    public boolean addEntity(ListEntity p) {
        // Duplicates are rejected before setList, so an entity already in the list is not rebound.
        if (entities.contains(p)) {
            return false;
        }
        // The entity is bound to this list before it is stored; subclasses overriding
        // addEntityToList see it already bound.
        p.setList(this);
        return addEntityToList(p);
    }

    /**
     * Add the entity p to the collection of entities. To be overridden to carry out
     * any necessary bookkeeping.
     * 
     * @param p The IOEntity to add.
     * 
     * @return boolean Effect on collection
     */
    protected boolean addEntityToList(ListEntity p) {
        return entities.add(p);
    }

    /**
     * Removes the entity.
     * 
     * @param p the p
     * 
     * @return true, if successful
     */
    public boolean removeEntity(ListEntity p) {
        boolean removeOK = false;
        if (p == null) {
            return false;
        }
        // The entity's list reference is not cleared when it is removed.
        removeOK = entities.remove(p);
        return removeOK;
    }

    /**
     * Gets the entities.
     * 
     * @return the entities
     */

    public Iterator getEntities() {
        return entities.iterator();
    }

    /**
     * Returns an unmodifiable List with this IOList's entities. This does not return
     * the IOList itself, but a bona fide java.util.List. This is done to stop the
     * caller (most likely the GUI) from getting a reference to the list's elements
     * and then wiping them out (e.g. Groups). The GUI is still able to change the
     * individual Entities, however, which may affect the whole.
     * 
     * @return List containing IOList's entites
     */
    public List getAllEntities() {
        return Collections.unmodifiableList(entities);
    }

    /**
     * Gets the entities.
     * 
     * @param array the array
     * 
     * @return the entities
     */
    public Object[] getEntities(Object[] array) {
        // Follows List.toArray: a larger array is used, otherwise a new one of the same type is
        // made.
        return entities.toArray(array);
    }

    /**
     * Clear.
     */
    public void clear() {
        entities.clear();
    }

    /**
     * Contains.
     * 
     * @param p the p
     * 
     * @return true, if successful
     */
    public boolean contains(ListEntity p) {
        return entities.contains(p);
    }

    /**
     * Checks if is empty.
     * 
     * @return true, if is empty
     */
    public boolean isEmpty() {
        return entities.isEmpty();
    }

    /**
     * Size.
     * 
     * @return the int
     */
    public int size() {
        return entities.size();
    }

    /**
     * Iterator.
     * 
     * @return the iterator
     */
    public Iterator iterator() {
        return entities.iterator();
    }

    /**
     * Equals.
     * 
     * @param other the other
     * 
     * @return true, if successful
     */
    public boolean equals(Object other) {
        // Equality uses only the name; a non-IOList argument throws ClassCastException and null
        // throws NullPointerException.
        IOList ioList = (IOList)other;
        return listName.equals(ioList.listName);
    }

    /**
     * Hash code.
     * 
     * @return the int
     */
    public int hashCode() {
        int result = 17;
        // Hashes the name only, to agree with equals.
        result = 37 * result + listName.hashCode();
        return result;
    }

    /**
     * Prints the list.
     * 
     * @return the string
     */
    public String printList() {
        StringBuffer list = new StringBuffer("IOList ");
        list.append(" <");
        list.append(listName);
        list.append(" > size: ");
        list.append(entities.size());
        list.append(" ");
        Iterator iter = entities.iterator();
        while (iter.hasNext()) {
            list.append(iter.next());
            list.append(" ");
        }

        return list.toString();
    }

    /**
     * To string.
     * 
     * @return the string
     */
    public String toString() {
        return "[IOList <" + listName + ">: " + size() + " entities]";
    }



}
