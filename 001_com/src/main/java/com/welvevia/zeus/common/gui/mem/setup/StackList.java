/*
 * Shows the memory stack as a Swing list. Each public method forwards to a private list model that
 * keeps the items in a linked list and fires list-data events so the view repaints, and
 * MemCellRenderer draws each item. Callers address rows by list index, and nextElement drops the
 * top row and then selects the new first row.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;

public class StackList extends JList {

    private StackListModel stackListModel = new StackListModel();

    public StackList() {
        super();
        setModel(stackListModel);
        setCellRenderer(new MemCellRenderer());
    }

    public void addElements(List elements) {
        stackListModel.addElements(elements);
    }


    public void insertElement(int pos, StackItem element) {
        stackListModel.insertElement(pos, element);
    }

    public void removeElement(int pos) {
        stackListModel.removeElement(pos);
    }

    public void nextElement() {
        stackListModel.nextElement();
        setSelectedIndex(0);   //select the new first element in stack
    }


    public void addFirstElement(StackItem item) {
        stackListModel.addFirstElement(item);
    }

    public void addLastElement(StackItem item) {
        stackListModel.addLastElement(item);
    }

    public void clear() {
        stackListModel.clear();
    }


    public int getStackSize() {
        return stackListModel.getSize();
    }


    /**
     * Holds the stack items in display order; removeElement and clear fire an interval-removed
     * event, every other change a contents-changed event over the touched range.
     */
    private class StackListModel extends AbstractListModel {
        private List stackElements = new LinkedList();

        public StackListModel() {
        }

        public void clear() {
            int size = stackElements.size();
            stackElements.clear();
            // Reports the old rows as removed, so the list drops its selection; an empty stack
            // has no rows to report.
            if (size > 0) {
                fireIntervalRemoved(this, 0, size - 1);
            }
        }


        public void addElements(List elements) {
            // Appends the given items and then reverses the whole list, existing items included;
            // starting from empty, adding [a, b, c] gives rows c, b, a.
            stackElements.addAll(elements);
            Collections.reverse(stackElements);
            fireContentsChanged(this, 0, stackElements.size());
        }


        public void insertElement(int pos, StackItem element) {
            // A position equal to the size appends at the end; a position above the size or below
            // zero makes LinkedList throw IndexOutOfBoundsException.
            if (pos == stackElements.size()) {
                stackElements.add(element);
            }
            else {
                stackElements.add(pos, element);
            }

            fireContentsChanged(this, pos, pos);
        }

        public void removeElement(int pos) {
            // pos must be an existing row; the removed row is then reported as an interval of one.
            stackElements.remove(pos);
            fireIntervalRemoved(this, pos, pos);
        }


        public void addFirstElement(Object element) {
            // Pushes the item onto the top of the stack as row 0, moving every other row down by
            // one.
            stackElements.add(0, element);
            fireContentsChanged(this, 0, 0);
        }


        public void addLastElement(Object element) {
            stackElements.add(element);
            fireContentsChanged(this, stackElements.size() - 1, stackElements.size() - 1);
        }


        public void nextElement() {
            // Pops the top item; an empty stack is left unchanged and fires no event.
            if (stackElements.size() == 0) {
                return;
            }
            stackElements.remove(0);

            fireContentsChanged(this, 0, 0);
        }

        public Object getElementAt(int pos) {
            // Model positions and list rows are the same indexes, so pos comes straight from the
            // JList.
            return stackElements.get(pos);
        }


        public int getSize() {
            return stackElements.size();
        }
    }

}
