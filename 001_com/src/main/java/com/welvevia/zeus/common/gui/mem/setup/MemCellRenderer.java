/*
 * Draws list cells for memories by first letting the default label renderer apply colors and focus
 * for the cell, then replacing the text with the memory's number label and label whenever the
 * value is a Memory or a StackItem that wraps one.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer for lists that contain either Memory or StackItem objects.
 *
 */
class MemCellRenderer extends DefaultListCellRenderer {
    
      //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation
     
    public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
        // Run first so selection colors and fallback text are set; values that are neither type,
        // or a StackItem whose memory is null, keep that default text.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        Memory memory = null;
        
        if (value instanceof StackItem) {
            StackItem stackItem = (StackItem)value;
            memory = stackItem.getMemory();
        } else if (value instanceof Memory) {
            memory = (Memory)value;
        }
     
        // For example, number label "12" and label "Scan" give the cell text "12 Scan".
        if (memory != null) {        
            setText(memory.getNumberLabel() + " " + memory.getLabel()); //$NON-NLS-1$
        }

        // The renderer is itself the label component, so the same instance is reused for every
        // cell.
        return this;
    }
}
