/*
 * Holds the insert list labels read from the setup file, plus a display order over them. Observers
 * are notified after each change. Labels keep their load position, and order maps display position
 * to load position, which is how getOrderedLabels reads them. getOrder and getLabels return the
 * live arrays, so callers see later setter changes.
 */
package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.util.Observable;

public class ListSet extends Observable implements ConsoleConstants {
  private String[] listLabels;
  private int[] order;
  private InsertDoc doc;
  private int io;
  private int size;

  public ListSet(InsertDoc doc, IniFile setup, int numLists, int use)
    throws IniFileHeadingException, IniFileItemException {
    listLabels = new String[numLists];
    order = new int[numLists];
    size = 0;
    this.io = use;
    this.doc = doc;
    constructListSet(setup);
  }

  private void constructListSet(IniFile setup)
    throws IniFileItemException, IniFileHeadingException {
    for (int listIndex = 0; listIndex < listLabels.length; listIndex++) {
      // Labels come from heading "Insert List Labels", items "Insert list 0" upward. Observers are
      // notified once for each label added.
      addList(setup.getValue("Insert List Labels", "Insert list "+listIndex));
    }
  }

  private void addList(String label) {
    listLabels[size] = label;
    // The initial order is the identity; three lists give {0,1,2}.
    order[size] = size;
    size++;
    setChanged();
    notifyObservers();
  }

  public int[] getOrder() {
    return order;
  }

  public String[] getLabels() {
    return listLabels;
  }

  public String[] getOrderedLabels() {
    String[] labels = new String[size];
    for (int i = 0; i < size; i++) {
      labels[i] = listLabels[order[i]];
    }
    return labels;
  }

  public void setLabel(String oldLabel, String newLabel) {
    // If oldLabel is absent, indexOf gives -1 and this write throws
    // ArrayIndexOutOfBoundsException.
    listLabels[indexOf(oldLabel)] = newLabel;
    setChanged();
    notifyObservers();
  }

  public void setOrder(Object[] newOrder) {
    for (int i = 0; i < newOrder.length; i++) {
      // Each label is mapped to its load position. For example, labels {A,B,C} with newOrder
      // {C,A,B} give order {2,0,1}. Positions beyond newOrder.length keep their old values.
      order[i] = indexOf(newOrder[i]);
    }
    setChanged();
    notifyObservers();
  }

  public void setOrder(int[] newOrder) {
    for (int i = 0; i < newOrder.length; i++) {
      order[i] = newOrder[i];
    }
    setChanged();
    notifyObservers();
  }

  public int indexOf(Object label) {
    int index;
    for (index = 0; index < size; index++) {
      // On duplicate labels the first match wins; -1 means not found.
      if (listLabels[index].equals(label)) {
	return index;
      }
    }
    return -1;
  }

  public String toString() {
    // StringBuffer(int) treats io as the initial capacity, not text, so the result is only the
    // labels, each preceded by a space.
    StringBuffer desc = new StringBuffer(io);
    for (int index = 0; index < listLabels.length; index++) {
      desc.append(" ");
      desc.append(listLabels[index]);
    }
    return desc.toString();
  }
}
