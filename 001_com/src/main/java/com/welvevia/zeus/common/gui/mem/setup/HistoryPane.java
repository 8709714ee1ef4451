package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFileException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Side panel for the directory chooser that keeps up to five recently visited directories and lets
 * the user jump back to one of them or to the memories home directory.
 */
public class HistoryPane extends JPanel implements PropertyChangeListener {

    //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation
    
    private BorderLayout borderLayout1 = new BorderLayout();
    private JLabel lblHistory = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private DefaultListModel listModel = new DefaultListModel();
    private JList historyList = new JList(listModel);
    private JButton btHome = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Static, so every pane shares the home path last computed by any constructor.
     */
    private static String MEM_HOME = null;
    private String lastSelected = null;
    private javax.swing.JFileChooser chooser;

    public HistoryPane() {
    	
    	// Get the current customer path for a starting point.
    	try {
			// The home path ends in a separator so a file name can be appended directly.
			MEM_HOME = PathIni.instance().getCustPath()
					+ "memories" + File.separator;
			// The UI is built only when the path lookup succeeds; if it throws, the pane keeps its
			// empty components and the home falls back to the drive root.
			jbInit();
		} catch (IniFileException ex) {
			MEM_HOME = "C:\\";
		}
		catch (IOException ioex) {
			MEM_HOME = "C:\\";
		}
    }

  private void jbInit() {
      lblHistory.setText(res.getString("Directory_Selection_History")); //$NON-NLS-1$
      this.setLayout(borderLayout1);
      btHome.setText(res.getString("Home")); //$NON-NLS-1$
      btHome.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btHome_actionPerformed(e);
        }
      });
      jPanel1.setLayout(gridBagLayout1);
      historyList.setBorder(border1);
      this.add(lblHistory, BorderLayout.NORTH);
      this.add(jPanel1, BorderLayout.EAST);
      
      jPanel1.add(btHome, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
      this.add(jScrollPane1, BorderLayout.CENTER);
      historyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      historyList.addListSelectionListener(new HistorySelectionHandler());
      jScrollPane1.getViewport().add(historyList, null);
      this.setSize(new Dimension(250, 400));
      this.setPreferredSize(new Dimension(250, 400));      
    }
    private Border border1;
    
    {
        border1 =     BorderFactory.createEmptyBorder(0,10,0,0);    
    }


	/**
	 * Will return a reference to the history list model.
	 * 
	 * @return -
	 *            the list model being used.
	 */
	public ListModel getModel() {
		return listModel;
	}

	/**
	 * Adds a new directory to the history list. If there are already 5 items in
	 * the list then the oldest one gets dropped. If the item is already in the
	 * list the new one is not added.
	 * 
	 * @param dir -
	 *            the new directory to add to the list.
	 */
	public void addNewDirToHistory(String dir) {
		// Drop the oldest entry only when a new directory is about to be added, so a repeated
		// directory never costs an older entry its place.
		if (listModel.size() == 5 && !listModel.contains(dir)) {
			listModel.remove(0);
		}
		if (listModel.contains(dir)) {
			return;
		}

		listModel.addElement(dir);

		historyList.revalidate();

  }

	/**
	 * This method fires off from the jFileChooser when a change in selection
	 * occurs. This method will react to a change in the directory selection and
	 * add that directory to the list if it is not already there.
	 * 
	 * @param evt - the events property change.
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		// The source is cast without a check, so this listener may only be registered on a
		// JFileChooser; any other source throws ClassCastException.
		chooser = (javax.swing.JFileChooser) evt.getSource();

		if (chooser != null) {
			if (evt.getPropertyName().equals(
					javax.swing.JFileChooser.DIRECTORY_CHANGED_PROPERTY)) {
				File newFile = chooser.getSelectedFile();
				if (newFile != null) {
					String dir = newFile.getAbsolutePath();

					// Same five-entry rule as addNewDirToHistory: the sixth distinct directory
					// evicts index 0, and a duplicate returns before anything changes.
					if (listModel.size() == 5 && !listModel.contains(dir)) {
						listModel.remove(0);
					}
					if (listModel.contains(dir)) {
						return;
					}

					listModel.addElement(dir);

					historyList.revalidate();

				}
			}

		}
		// Any chooser event except a duplicate directory clears the remembered list choice, so the
		// next lookup falls back to the home directory.
		lastSelected = null;
	}

	/*
	 * Method to set the jFileChooser to the newly selected directory if a
	 * history item is selected from the list.
	 */
	void selectNewDir(String newDirectory) {

		// The chooser is set only by propertyChange, so calling this before any event from a
		// chooser throws NullPointerException.
		chooser.setSelectedFile(new File(newDirectory));
		chooser.setCurrentDirectory(new File(newDirectory));

	}




	/**
	 * Returns the home directory when the history is empty or no list item was picked since the
	 * last chooser event; it never returns null.
	 */
	public File getLastSelectedDirector() {

		File selected = new File(MEM_HOME);

		if (listModel.size() == 0) {
			return selected;
		}

		if (lastSelected != null) {
			selected = new File(lastSelected);
		}
		return selected;
	}

	/**
	 * This class handles selection of a user choice in the History list that is
	 * supplied. The directory is selected as it is in the list, but the actual
	 * selection of that directory is delegated to the selectNewDir() method in the
	 * enclosing class.
	 * 
	 */
	private final class HistorySelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			JList theList = (JList) e.getSource();

			int selectionIndex = theList.getSelectedIndex();

			// An index of -1 means the selection was cleared, so there is nothing to navigate to.
			if (selectionIndex != -1) {

				String dir = (String) listModel.get(selectionIndex);

				selectNewDir(dir);
				// Recorded after navigating, because the navigation itself fires a chooser event
				// that clears this field.
				lastSelected = dir;
			}

		}
	}

    void btHome_actionPerformed(ActionEvent e) {
       
        // Navigates through the same path as a list pick but does not set the remembered choice.
        selectNewDir(MEM_HOME);
    }
}
