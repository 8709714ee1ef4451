/*
 * Panel with a pair of on and off buttons that switch partial memory saving, plus a caption above
 * them. Pressing a button only sends a control value to the console's partial-memory model. The
 * buttons' selection and text change only when that model fires events back to this pane's
 * listener. The same events rename the shared save button between a plain save and a partial save.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.mem.partial.PartialMemoryModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PartMemStatusPane extends JPanel{

    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private PushButton partMemOff = new PushButton();
	private PushButton partMemOn = new PushButton();
    private JLabel lblPartMem = new JLabel();
    /**
     * Holds the last enabled state received from the model; it is false until the first enable
     * event arrives.
     */
    private boolean enable;
    private PartialMemoryModel model;
    private PanelButton saveButton;
    private String saveButtonText = res.getString("Save");

    private EventListener partialMemoryControlListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source){
            // Selection is driven from the model's event, so the two buttons always show opposite
            // states.
            if (event.equals(PartialMemoryModel.PART_MEM_ENABLED)){
                enable = ((Boolean)closure).booleanValue();
                partMemOn.setSelected(enable);
                partMemOff.setSelected(!enable);
            } else if (event.equals(PartialMemoryModel.PART_MEM_ACTIVATED)){
                boolean activated = ((Boolean)closure).booleanValue();
                // Activation events are read against the last cached enable state. While partial
                // memory is disabled, the save button reverts to plain "Save" whatever the
                // activation flag says.
                if (enable){
                    if (activated){
                        saveButtonText = res.getString("Save_Part");
                        partMemOn.setText(res.getString("ENABLED"));
                        saveButton.setText(saveButtonText);
                    } else {
                        saveButtonText = res.getString("Save_Part");
                        // Enabled but not activated changes only the on-button caption; the save
                        // button still offers a partial save.
                        partMemOn.setText(res.getString("ENABLED_NO"));
                        saveButton.setText(saveButtonText);
                    }
                } else{
                    saveButtonText = res.getString("Save");
                    partMemOn.setText(res.getString("ENABLED"));
                    saveButton.setText(saveButtonText);
                }
            }
        }
    };

    public PartMemStatusPane(PanelButton saveButton){
        // The save button must be stored before jbInit registers the listener, because later
        // activation events write its text.
        this.saveButton =  saveButton;
		jbInit();
    }


	private void jbInit() {
        // Registers with the console-wide partial memory model, so this pane follows changes made
        // from anywhere, not just its own buttons.
        model = ConsoleState.getConsoleState().getPartialMemoryModel();
        model.addListener(partialMemoryControlListener);

		partMemOn.setText(res.getString("ENABLED_NO"));
		partMemOn.setMinimumSize(new Dimension(30, 39));
		partMemOn.setPreferredSize(new Dimension(90, 40));
		partMemOff.setText(res.getString("DISABLED"));
		partMemOff.setMinimumSize(new Dimension(30, 39));
		partMemOff.setPreferredSize(new Dimension(90, 40));
		setLayout(gridBagLayout1);
		partMemOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				partMemOff_actionPerformed(e);
			}
		});
		partMemOn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				partMemOn_actionPerformed(e);
			}
		});
		lblPartMem.setText(res.getString("Part_Mem_Save"));
		// The on button spans two rows under the caption, which sits in row 0 across both columns,
		// and the off button takes column 1 of row 1.
		add(
			partMemOn,
			new GridBagConstraints(
				0,
				1,
				1,
				2,
				0,
				0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5),
				0,
				0));

		add(
			partMemOff,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0,
				0,
				GridBagConstraints.NORTHEAST,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5),
				0,
				0));
		add(
			lblPartMem,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0,
				0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 10, 0),
				0,
				0));
	}

    void partMemOn_actionPerformed(ActionEvent e) {
        // Sends 1 to request partial memory on; the visible state updates only when the model
        // answers with an event.
        model.sendPartialMemoryControl(1);
    }

    void partMemOff_actionPerformed(ActionEvent e) {
        model.sendPartialMemoryControl(0);
    }

    public String getSaveButtonText(){
        return saveButtonText;
    }
}
