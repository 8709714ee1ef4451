package com.welvevia.zeus.common.gui.network.edit;

import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * EditFieldsPanel shows the IP addresses, name and node id of the current device. The node id is only editable
 * in FE debug mode.
 * <p>
 * 
 */
public class EditFieldsPanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.edit.Res");

	// INTERFACE ELEMENTS
	private RemoteDevice currentDevice = null;

	private JLabel ipPort1Label = new JLabel();
	private JTextField ipPort1TF = new JTextField();

	private JLabel ipPort2Label = new JLabel();
	private JTextField ipPort2TF = new JTextField();

	private JLabel ipFriendlyNameLabel = new JLabel();
	private JTextField ipFriendlyNameTF;

	private JLabel nodeLabel = new JLabel();
	private JTextField nodeTF = new JTextField();


	// Layout
	private GridLayout gridLayout1 = new GridLayout();

	private EditNetworkModel model;


	public EditFieldsPanel(EditNetworkModel model) {
		this.model = model;
		jbInit();
	}

	private void jbInit() {

		ipPort1Label.setText(res.getString("IP_Address"));
		// Both IP fields are disabled as well as read-only, so they can only be changed through
		// setElement or clearForm.
		ipPort1TF.setEnabled(false);
		ipPort1TF.setEditable(false);
		ipPort1TF.setColumns(16);

		ipPort2Label.setText(res.getString("IP_Address_port2"));
		ipPort2TF.setEnabled(false);
		ipPort2TF.setEditable(false);
		ipPort2TF.setColumns(16);

		ipFriendlyNameLabel.setText(res.getString("Name_"));

		// The name is limited to four characters, while the field is six columns wide.
		ipFriendlyNameTF = new JTextField(new MaxLengthDocument(4), "", 6);

		nodeLabel.setText(res.getString("Node_Number")); //$NON-NLS-1$
		nodeTF.setColumns(4);

		this.setLayout(gridLayout1);
		this.setBorder(new EmptyBorder(0, 5, 0, 0));
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(5);
		// Five rows of two columns, but only four label/field pairs are added.
		gridLayout1.setRows(5);
		gridLayout1.setVgap(5);

		add(ipPort1Label, null);
		add(ipPort1TF, null);
		add(ipPort2Label, null);
		add(ipPort2TF, null);
		add(ipFriendlyNameLabel, null);
		add(ipFriendlyNameTF, null);		
		add(nodeLabel, null);
		add(nodeTF, null);

		// The node field is editable only when the console is in FE debug mode at build time.
		updateRestrictedUse(ConsoleState.getConsoleState().getTechModeModel().getTechMode() == TechMode.FE_DEBUG);

	}

	public RemoteDevice getDevice() {
		return currentDevice;
	}

	/**
	 * @param device The Object associated with the current element.
	 */
	public void setElement(RemoteDevice device) {
		currentDevice = device;
		// Throws NullPointerException if device is null; clearForm is the way to empty the form.
		ipPort1TF.setText(currentDevice.getIPAddresses().getIPPort1HostAddr());
		ipPort2TF.setText(currentDevice.getIPAddresses().getIPPort2HostAddr());
		ipFriendlyNameTF.setText(currentDevice.getIPFriendlyName());
		Integer node = device.getNodeId();
		// With no node id the node field is cleared.
		if (node != null) {
			nodeTF.setText(node.toString());
		} else {
			nodeTF.setText("");
		}
	}

	public void resetNode(Integer node) {
		if (node != null) {
			nodeTF.setText(node.toString());
		}
	}

	/**
	 * @return The Node Id of the element
	 */
	public Integer getNodeId() throws NumberFormatException {
		// Empty or non-numeric text throws NumberFormatException, which callers must handle.
		return new Integer(nodeTF.getText()); 
	}

	/**
	 * 
	 * @return The IP name entered in the name field.
	 */
	public String getIPFriendlyName() {
		return (ipFriendlyNameTF.getText());
	}

	/**
	 * Clear all the fields in the EditFieldsPanel and set the current Element to be null.
	 */
	public void clearForm() {
		// Afterwards getDevice returns null until setElement is called.
		currentDevice = null;
		ipPort1TF.setText("");
		ipPort2TF.setText("");
		ipFriendlyNameTF.setText("");
		nodeTF.setText("");
	}

	/**
	 * @param enabled whether the Node Address field should be editable or not.
	 */
	void updateRestrictedUse(boolean enabled) {
		nodeTF.setEditable(enabled);
		nodeTF.setEnabled(enabled);
	}
}
