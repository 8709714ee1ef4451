/*
 * Shows a modal dialog where the user picks memories from a list and a target directory, then
 * presses Go or Cancel. The constructor builds the layout, and in BACKUP mode fills the list with
 * the model's valid memories and sets backup captions. Because the dialog is modal, the caller's
 * setVisible(true) blocks until Go or Cancel hides it. After that the caller reads isOk,
 * getSelectedValues and getPathText. Button enabling follows the list selection, and a custom
 * renderer turns memory rows into number, label and description text.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MemorySelectionDlg extends JDialog {

	/**
	 * Every caption and button label is looked up here by key, and getString throws
	 * MissingResourceException for a key the bundle lacks.
	 */
	static ResourceBundle res =
		ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

	/**
	 * This is the only mode value the constructors act on; any other value keeps the generic
	 * captions and the single placeholder row.
	 */
	public static final int BACKUP = 0;

	private JPanel mainPanel = new JPanel();
	private WelveviaScrollPane listScrollPane = new WelveviaScrollPane();
	private JList memoryList = new JList();
	private javax.swing.JLabel selectText = new javax.swing.JLabel();
	private JPanel buttonPanel = new JPanel();
	private javax.swing.JButton goButton = new javax.swing.JButton();
	private javax.swing.JButton cancelButton = new javax.swing.JButton();
	private JPanel dirPanel = new JPanel();
	private JTextField pathSelect = new JTextField();
	private JLabel pathText = new JLabel();
	private JPanel selectionPanel = new JPanel();
	private JButton selectAllButton = new JButton();
	private JButton clearButton = new JButton();
	private JButton changeButton = new JButton();
	/**
	 * jbInit installs this model on memoryList, and later code gets it back through
	 * memoryList.getModel() with a cast, which only works while a DefaultListModel stays
	 * installed.
	 */
	private DefaultListModel listModel = new DefaultListModel();

	private int mode;
	private MemoryModel memoryModel;
	/**
	 * Only the Go handler sets this to true, and Cancel sets it back to false, so a caller reading
	 * isOk after the modal call knows which button closed the dialog.
	 */
	boolean OK = false;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private BorderLayout borderLayout1 = new BorderLayout();
	private BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Static, so one pane is shared by every instance of the dialog rather than created per
	 * dialog.
	 */
	private static HistoryPane history = new HistoryPane();

	/**
	 * Get the history pane
	 * @return the history
	 */
	public static HistoryPane gethistoryPane() {
		return history;
	}

	/**
	 * The true flag makes the dialog modal, which is what lets callers read the result straight
	 * after showing it.
	 */
	public MemorySelectionDlg(JFrame parent, MemoryModel memModel) {
		super(parent, true);
		memoryModel = memModel;
		jbInit();
		setLocationRelativeTo(parent);

	}

	public MemorySelectionDlg(
		JFrame parent,
		MemoryModel memModel,
		int mode,
		String path) {
		// The layout is built first so that the mode-specific captions set below overwrite the
		// generic ones jbInit assigned.
		this(parent, memModel);
		this.mode = mode;
		if (this.mode == BACKUP) {
			selectText.setText(res.getString("Select_memories_to"));
			goButton.setText(res.getString("Backup"));
			pathText.setText(res.getString("Directory_to_backup"));
			pathSelect.setText(path);
			// Clearing removes the blank placeholder row added in jbInit before the memories go
			// in.
			DefaultListModel model = (DefaultListModel)memoryList.getModel();
			model.clear();
			List memories = memoryModel.getMemoryList();
			for (Iterator memIter = memories.iterator(); memIter.hasNext();) {
				Memory memory = (Memory)memIter.next();
				// Only valid memories are listed, so an invalid memory can never be selected for
				// backup.
				if (memory.isValid()){
					model.addElement(memory);
				}
			}
			// Select All is enabled only when at least one memory was added.
			if (model.isEmpty()){
				selectAllButton.setEnabled(false);
			} else {
				selectAllButton.setEnabled(true);				
			}
		}

	}

	private void jbInit() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(380, 500);
		setVisible(false);
		mainPanel.setLayout(gridBagLayout1);
		borderLayout2.setHgap(20);
		borderLayout2.setVgap(20);
		borderLayout1.setHgap(20);
		borderLayout1.setVgap(20);
		goButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				goButton_actionPerformed(e);
			}
		});
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		selectAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				selectAllButton_actionPerformed(e);
			}
		});
		clearButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				clearButton_actionPerformed(e);
			}
		});
		changeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				changeButton_actionPerformed(e);
			}
		});
		getContentPane().add("Center", mainPanel);

		listScrollPane.setOpaque(true);
		// The list sits at column 0, row 1, with weight 1.0 in both directions, so it absorbs all
		// extra space when the dialog is resized.
		mainPanel.add(
			listScrollPane,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 0, 5),
				0,
				0));
		listScrollPane.getViewport().add(memoryList);
		memoryList.setModel(listModel);
		selectText.setText(res.getString("Select"));
		mainPanel.add(
			selectText,
			new GridBagConstraints(
				0,
				0,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 20, 5, 0),
				0,
				0));

		// Select and Clear buttons share row 1 in column 1 beside the list. Row 2 holds the
		// directory panel and row 3 the Go and Cancel buttons.
		selectText.setForeground(Color.black);
		buttonPanel.setLayout(borderLayout2);
		mainPanel.add(
			buttonPanel,
			new GridBagConstraints(
				0,
				3,
				2,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 5, 10, 10),
				0,
				0));

		goButton.setText(res.getString("Go"));
		goButton.setActionCommand("Go");
		// Go starts disabled and is enabled only by the selection listener once a row is selected.
		goButton.setEnabled(false);
		buttonPanel.add(goButton, "West");
		cancelButton.setText(res.getString("Cancel"));
		cancelButton.setActionCommand("Cancel");
		buttonPanel.add(cancelButton, "East");
		dirPanel.setLayout(gridBagLayout2);
		mainPanel.add(
			dirPanel,
			new GridBagConstraints(
				0,
				2,
				2,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(20, 5, 20, 10),
				0,
				0));

		pathText.setText(res.getString("Directory"));
		dirPanel.add(
			pathText,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(6, 15, 0, 24),
				213,
				1));
		pathText.setForeground(Color.black);
		selectionPanel.setLayout(borderLayout1);
		mainPanel.add(
			selectionPanel,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 10),
				0,
				0));
		selectAllButton.setText(res.getString("Select_All"));
		selectionPanel.add(selectAllButton, "North");
		clearButton.setText(res.getString("Clear"));
		selectionPanel.add(clearButton, "South");
		changeButton.setText(res.getString("Browse_"));
		// This blank placeholder row is drawn as plain text, because the renderer rewrites only
		// Memory and StackItem values.
		listModel.addElement(" ");
		memoryList.setCellRenderer(new MemCellRenderer());
		dirPanel.add(
			changeButton,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 0),
				0,
				0));
		dirPanel.add(
			pathSelect,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.SOUTHEAST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				6));
		// Listening on the selection model means every change, including Select All and Clear,
		// runs the button update.
		memoryList.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				memoryList_valueChanged(event);
			}
		});
	}

	@Override
	public void setVisible(boolean b) {
		// Each time the dialog is shown it moves to (50, 50), which replaces the placement made in
		// the constructor.
		if (b) {
			this.setLocation(50, 50);
		}
		super.setVisible(b);
	}

	private void selectAllButton_actionPerformed(ActionEvent event) {
		DefaultListModel model = (DefaultListModel)memoryList.getModel();
		// Selects every row as one interval; for example, four rows select indices 0 to 3.
		memoryList.setSelectionInterval(0, model.getSize() - 1);
	}

	private void clearButton_actionPerformed(ActionEvent event) {
		memoryList.clearSelection();
	}

	String getPathText() {
		return pathSelect.getText();
	}

	boolean isOk() {
		return OK;
	}

	Object[] getSelectedValues() {
		// In BACKUP mode these are the Memory objects chosen, in list order.
		return memoryList.getSelectedValues();
	}

	class SymWindow extends WindowAdapter {
		@Override
		public void windowClosed(WindowEvent event) {
			Object object = event.getSource();
			if (object == MemorySelectionDlg.this)
				MemorySelectionDlg_windowClosed(event);
		}
	}

	private void MemorySelectionDlg_windowClosed(WindowEvent event) {
		OK = false;
	}

	private void goButton_actionPerformed(ActionEvent event) {
		OK = true;
		setVisible(false);
	}

	private void cancelButton_actionPerformed(ActionEvent event) {
		OK = false;
		setVisible(false);
	}

	private void memoryList_valueChanged(ListSelectionEvent event) {
		// Go, Select All and Clear are enabled together only while at least one row is selected,
		// and disabled together when the selection is empty.
		if (memoryList.isSelectionEmpty()) {
			goButton.setEnabled(false);
			selectAllButton.setEnabled(false);
			clearButton.setEnabled(false);
		} else {
			goButton.setEnabled(true);
			selectAllButton.setEnabled(true);
			clearButton.setEnabled(true);
		}
	}

	private void addFiles(String path) {
		// Adds a separator so the directory path always ends in one.
		if (!path.endsWith(File.separator)) {
			path = path + File.separator;
		}
		File dir = new File(path);

		DefaultListModel model = (DefaultListModel)memoryList.getModel();
		model.clear();
		if (dir.exists()) {
			String[] memFiles = dir.list(new MemoryFileFilter());
			for (int index = 0; index < memFiles.length; index++) {
				model.addElement(memFiles[index]);
			}
			if (model.isEmpty()){
				selectAllButton.setEnabled(false);
			} else {
				selectAllButton.setEnabled(true);				
			}
		}
	}

	private void changeButton_actionPerformed(ActionEvent event) {
		MemFileDlg dia = new MemFileDlg(pathSelect.getText());
		String newDir = new String("");
		newDir = dia.getDirectory(res.getString("Please_select_new"));
		// A null result from the directory chooser leaves the current path text unchanged.
		if (newDir != null){
			pathSelect.setText(newDir);
		}
	}
	private static class MemoryFileFilter implements FilenameFilter {
		public MemoryFileFilter() {
		}

		public boolean accept(File dir, String name) {
			boolean ok = false;
			// Lowercasing first makes the check case-insensitive, so a name such as "SHOW.MEM" is
			// accepted; only names ending in .mem pass.
			name = name.toLowerCase();
			if (name.endsWith(".mem")) {
				ok = true;
			}
			return ok;
		}
	}

	private static class MemCellRenderer extends DefaultListCellRenderer {
		@Override
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
			// The superclass call sets colours, selection highlight and default text from
			// toString. Only StackItem values, unwrapped to their memory, and Memory values get
			// their text replaced.
			super.getListCellRendererComponent(
				list,
					value,
					index,
					isSelected,
					cellHasFocus);
			Memory memory = null;
			if (value instanceof StackItem) {
				StackItem stackItem = (StackItem) value;
				memory = stackItem.getMemory();
			} else if (value instanceof Memory) {
				memory = (Memory) value;
			}
			if (memory != null){
				// For example, number label "3", label "Intro" and description "Opening" render as
				// "3 Intro (Opening )".
				setText(memory.getNumberLabel() + " " + memory.getLabel() + " (" + memory.getDesc() + " )" );
			}
			
			return this;

		}

	}

}
