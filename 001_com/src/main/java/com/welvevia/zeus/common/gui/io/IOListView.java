/*
 * Builds a panel that shows one IO list as a table, with the list buttons on the east and the view
 * buttons and a Desc button along the south. Choosing a view or list, or activating the panel,
 * runs changeList, which asks the factory for a model built from the selected view button name and
 * the selected IOList, then installs it in the table. Diagnostic models are wrapped in an
 * IOPortTableSorter with sortable headers; all other models go in directly. Ownership and
 * device-name events only refresh the existing rows. jbInit lays the components out and initialise
 * fills the view buttons, and models come only from the classes registered with addMapping.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.SortPortButtonRenderer;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.button.PanelPushButton;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Abstract base class for the Input and Output views
 */
public abstract class IOListView extends JPanel implements Activateable, ListInterface {

	/**
	 * Used here to warn when changeList finds no selected list.
	 */
	static final Logger logger = Logger.getLogger(IOListView.class);
	private ImageIcon icon = ImageMgr.getImageIcon("male");
	private ImageIcon fIcon = ImageMgr.getImageIcon("female");
	/**
	 * These are passed to the female port header renderer in the order normal, down, up, and that
	 * renderer is used on column 3 of the busses model.
	 */
	private ImageIcon fUpIcon = ImageMgr.getImageIcon("femaleUp");
	private ImageIcon fDnIcon = ImageMgr.getImageIcon("femaleDown");
	private WelveviaScrollPane portTableScrollPane = new WelveviaScrollPane();
	private JWelveviaTable portTable = new JWelveviaTable();
	/**
	 * Both names are recorded by changeList each time it builds a model.
	 */
	private String currentListName = "";
	private String currentViewName = "";
	private IOListBtns listPanel;
	private JPanel viewPanel = new JPanel();
	private MutexButtonPanel viewButtonPanel = new MutexButtonPanel();
	private PanelPushButton descBtn = new PanelPushButton();
	private JLabel JLabel2 = new JLabel();
    /**
     * Created only for diagnostic models, so after a plain model is installed this still refers to
     * the last sorter built.
     */
    private IOPortTableSorter tableSorter;
    /**
     * Created lazily by the Desc button; deactivate disposes it and clears the field so the next
     * press builds a fresh frame.
     */
    private DescriptionFrame descFrame = null;
    /**
     * The viewport extent is cached on each resize of the scroll pane and used by jumpToSelection
     * to centre a found row; both stay 0 until the first resize.
     */
    private int viewportHeight;
    private int viewportWidth;
    /**
     * Shared by the view button panel and the list button panel, so a BUTTON_SELECTED from either
     * rebuilds the model.
     */
    private EventListener buttonListener = new EventListener() {
		public void eventGenerated(EventType type, Object closure, Object source) {
			if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
				changeList();
			}
		}
	};

    /**
     * Ownership and device-name changes alter only what the rows display, so rows are redrawn in
     * place (-1 means every row) and the model is not rebuilt.
     */
    private EventListener externalEventsListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type == OwnershipModel.OWNERSHIP ||
                type == RemoteAudioSystem.DEVICE_NAME_CHANGED) {
                updateTableRows(-1);
            }
        }
    };


    /**
     * Maps view button names to model classes and constructor arguments through addMapping.
     */
    private IOViewModelFactory ioViewModelFactory = new IOViewModelFactory();
	private IOListViewModel currentModel;
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Constructor
	 */
	public IOListView() {
		// Registered for the life of the view, unlike the ownership listener, which activate adds
		// and deactivate removes.
		AudioSystem.getAudioSystem().addListener(externalEventsListener);
        listPanel = new IOListBtns(buttonListener, this);
    }

    /**
     * Activate the view
     */
    public void activate() {
        // The ownership model is consulted only when the application is a front end.
        if (AppType.isFrontEnd()) {
            ConsoleState.getConsoleState().getOwnershipModel().addListener(externalEventsListener);
        }
        // The model is rebuilt on every activation so the table matches the current list and view
        // selection.
        changeList();
    }

    /**
     * Deactivate this view
     */
    public void deactivate() {
        if (AppType.isFrontEnd()) {
            ConsoleState.getConsoleState().getOwnershipModel().removeListener(externalEventsListener);
        }

        // Closing the description frame with the view keeps it from showing data for a view that
        // is no longer active.
        if (descFrame != null) {
            descFrame.dispose();
            descFrame = null;
        }
    }

    /**
	 Initialise the view
     */
    public void jbInit() {
        // Refreshes the list buttons before any layout is done.
        listPanel.updateLists();
        this.setLayout(new BorderLayout(0, 0));
        // Because the vertical bar is always present, the viewport width does not change as the
        // row count grows or shrinks.
        portTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        portTableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // The adapter records the viewport extent that jumpToSelection uses for centring.
        portTableScrollPane.addComponentListener(new IOListView.PortTableScrollPaneComponentAdapter(this));
        portTableScrollPane.setOpaque(true);
        portTable.setCellSelectionEnabled(true);
		descBtn.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					descBtn_actionPerformed(e);
				}
			}
		);

        this.add("Center", portTableScrollPane);
        portTableScrollPane.setViewportView(portTable);
        // Overridable, so a subclass can place the list panel somewhere other than the east side.
        addButtonListToPanel();
        viewPanel.setLayout(new BorderLayout(0, 0));
        this.add("South", viewPanel);
        descBtn.setText("Desc");
        descBtn.setMinimumSize(new Dimension(60, 40));
        descBtn.setPreferredSize(new Dimension(60, 40));
        descBtn.setMaximumSize(new Dimension(60, 40));
        viewButtonPanel.setOpaque(false);
        JLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel2.setText("Views");
        viewPanel.add("North", JLabel2);
        JPanel descPanel = new JPanel();
        descPanel.setLayout(gridBagLayout1);
        // NONE fill with 5-pixel insets keeps the Desc button at its fixed 60x40 size, centred on
        // the east side of the view panel.
        descPanel.add(
            descBtn,
            new GridBagConstraints(
                0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5),
                0, 0
            )
        );
        viewButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        viewPanel.add("Center", viewButtonPanel);
        viewPanel.add("East", descPanel);
        this.setPreferredSize(new Dimension(300, 500));
    }

    /**
     * Called when a Search has found to jump to the IOs new location
     * @param listName The list name it is in
     * @param panel The Iolisttpe (I/O)
     * @param selectedAse the selected ASE
     */
    public void jumpToSelection(String listName, int panel, AssignableSetupEntity selectedAse) {
        // The list is selected first and the model rebuilt, so the row lookup below searches the
        // list that holds the found entry.
        listPanel.setToCurrent(listName, panel);
        changeList(); // updates the table to contain the contents of the new list.

        // A result of -1 means the port is not in this list, and in that case nothing is selected
        // or scrolled.
        int modelRow = currentModel.getRowsForId(selectedAse.getPortKey());

        if (modelRow > -1) {
            // The model row is converted to a view row because a sorter may have reordered the
            // rows.
            int tableRow = portTable.getViewIndex(modelRow);

            // The selection is queued with invokeLater so that it runs after the events already
            // waiting, while the scroll below happens at once.
            SwingUtilities.invokeLater(new ChangeRow(tableRow, currentModel.getASEColumns()));

            Rectangle rect = portTable.getCellRect(tableRow, 0, true);

            // Worked example: a cell at y=400 in a viewport 300 high gives a rectangle from 250 to
            // 550, so the row is placed in the middle of the view.
            int viewTop = (int) (rect.getY() - (viewportHeight / 2));
            rect.setLocation(0, viewTop);
            rect.setSize(new Dimension(viewportWidth, viewportHeight));

            portTable.scrollRectToVisible(rect);
        }
    }

    /**
     * Selects the given row and a single column, taken from the model's ASE columns or set to 1
     * when there are none.
     */
    private class ChangeRow implements Runnable {
        private int row;
        private Set aseCols;

        public ChangeRow(int row, Set aseCols) {
            this.row = row;
            this.aseCols = aseCols;
        }

        public void run() {
            if (aseCols.size() > 0) {
                Iterator iter = aseCols.iterator();
                // The column used is whichever one the set's iterator returns first.
                int col = ((Integer) iter.next()).intValue();
                portTable.changeSelection(row, 1, new int[] {col});
            } else {
                portTable.changeSelection(row, 1, new int[] {1});
            }
        }
    }

    protected void addButtonListToPanel() {
		this.add("East", listPanel);
	}

	/**
	 * Get the button list panel
	 */
	public JPanel getButtonListPanel() {
		return listPanel;
	}

	/**
	 * Update the table with the curret model
	 */
	public void updateTableRows(int row) {
		// Does nothing without a model or with an empty model; a row of -1 means every row.
		if (currentModel != null && currentModel.getRowCount() > 0) {
			if (row == -1) {
				currentModel.fireTableRowsUpdated(0, currentModel.getRowCount());
			} else {
				currentModel.fireTableRowsUpdated(row, row);
			}
		}
	}

	/**
	 * Initialise the view
	 */
	public void initialise(List buttonNames, boolean showDescBtn) {

		// Precondition: buttonNames must not be empty, since the first name is selected below.
		descBtn.setVisible(showDescBtn);
		PanelButton pb = new PanelButton();
		pb.setMinimumSize(new Dimension(60, 40));
		pb.setPreferredSize(new Dimension(60, 40));
		// The 60x40 button is passed to initButtonPanel along with the names.
		viewButtonPanel.initButtonPanel(buttonNames, true, MutexButtonPanel.HORIZONTAL, MutexButtonPanel.CENTRE, pb);
		viewButtonPanel.addListener(buttonListener);
		viewButtonPanel.selectButton((String) buttonNames.get(0));
		// With a single view there is nothing to choose, so the whole view strip is hidden, but
		// its one button is still selected so changeList has a view name.
		if (buttonNames.size() == 1) {
			viewPanel.setVisible(false);
		}
	}

	/**
	 * Returns true if the currently selected column contains patchable sources
	 */
	public boolean isSelectedColPatchable() {
		boolean result = false;
		getTable().getSelectedColumnCount();
		// getSelectedColumn returns -1 with no selection, so the result is false unless the
		// patchable set holds -1.
		int col = getTable().getSelectedColumn();
		Set patchCols = getCurrentModel().getPatchableColumns();
		result = patchCols.contains(new Integer(col));
		return result;
	}

	/**
	 * Returns true if this ASE is disabled
	 */
	public boolean isDisabled() {
		// Returns true only when every selected row is empty in the selected column; it stops at
		// the first non-empty cell, and returns false when no rows are selected or there is no
		// model.
		boolean isDisabled = false;
		int[] rows = portTable.getSelectedRows();
		if (currentModel instanceof IOListViewModel) {
			for (int index = 0; index < rows.length; index++) {
				isDisabled = currentModel.isEmptyAse(rows[index], portTable.getSelectedColumn());
				if(!isDisabled) return false;
			}
		}


		return isDisabled;
	}

	/**
	 * Rebuilds the table from the selected view button and list; the table's model and renderers
	 * are swapped only when the factory returns a model.
	 */
	private void changeList() {

		String selButtonName = viewButtonPanel.getSelectedButton();
		IOList list = listPanel.getSelectedList();

		if (list != null) {
			String listName = list.getName();

			// Goes ahead when either the list name or the view name is known.
			if (listName != null || selButtonName != null) {
				currentViewName = selButtonName;
				currentListName = listName;
				currentModel = ioViewModelFactory.getIOListViewModel(selButtonName, list);
				if (currentModel != null) {
					// The scroll pane is hidden while the model and header renderers change, and
					// shown again at the end.
					portTableScrollPane.setVisible(false);
                    // Only the two diagnostic model types get a sorter and sortable headers.
                    if (currentModel instanceof DiagnosticIOListViewModel || currentModel instanceof DiagnosticBussesTableModel) {
                        tableSorter = new IOPortTableSorter(currentModel);
                        portTable.setModel(tableSorter);
                        SortButtonRenderer renderer = new SortButtonRenderer();
                        SortPortButtonRenderer portRen = new SortPortButtonRenderer();
                        SortPortButtonRenderer femalePortRen = new SortPortButtonRenderer(fIcon, fDnIcon, fUpIcon);
                        renderer.setArrowPos(1, 0);
                        JTableHeader header = portTable.getTableHeader();
                        TableColumnModel colModel = portTable.getColumnModel();
                        // On the busses model, column 3 gets the female port header; on the
                        // diagnostic IO list, column 1 gets the port header; every other column
                        // gets the plain sort header.
                        if (currentModel instanceof DiagnosticBussesTableModel) {
                            for (int colNum = 0; colNum < portTable.getColumnCount(); colNum++) {
                                if (colNum == 3) {
                                    colModel.getColumn(3).setHeaderRenderer(femalePortRen);
                                } else {
                                    colModel.getColumn(colNum).setHeaderRenderer(renderer);
                                }
                            }
                        } else if (currentModel instanceof DiagnosticIOListViewModel) {
                            for (int colNum = 0; colNum < portTable.getColumnCount(); colNum++) {
                                if (colNum == 1) {
                                    colModel.getColumn(1).setHeaderRenderer(portRen);
                                } else {
                                    colModel.getColumn(colNum).setHeaderRenderer(renderer);
                                }
                            }
                        }

                        // All three listeners are attached to the same header with their own
                        // renderer and the shared sorter, and each is given column 1 as its
                        // starting sort column.
                        HeaderListener femHeaderListener = new HeaderListener(header, femalePortRen, tableSorter);
                        HeaderListener portHeaderListener = new HeaderListener(header, portRen, tableSorter);
                        HeaderListener basicHeaderListener = new HeaderListener(header, renderer, tableSorter);
                        header.addMouseListener(femHeaderListener);
                        header.addMouseListener(portHeaderListener);
                        header.addMouseListener(basicHeaderListener);
                        int sortCol = 1;
                        femHeaderListener.sortCol(sortCol);
                        portHeaderListener.sortCol(sortCol);
                        basicHeaderListener.sortCol(sortCol);
                    } else {
                        // Plain models go in unwrapped, and subclasses add their own renderers
                        // through the installRenderers hook.
                        portTable.setModel(currentModel);
                        installRenderers();
                    }
                    portTableScrollPane.setVisible(true);
                }
			}
        } else {
			// With no selected list, the previous model stays in place.
			logger.warn("IOList change list = " + list);
		}
	}

	/**
	 * Hook that does nothing by default; changeList calls it only after installing a
	 * non-diagnostic model.
	 */
	protected void installRenderers() {
	}

	/**
	 * Set the table to use
	 */
	public void setPortTable(JWelveviaTable table) {
		// Call this before jbInit, because jbInit is where portTable is put into the scroll pane.
		portTable = table;
	}

	/**
	 * Get the table used
	 */
	public JWelveviaTable getTable() {
		return portTable;
	}

	/**
	 * Enable/disable all the list buttons
	 */
	public void enableAllListButtons(boolean enable) {
		listPanel.enableAllListButtons(enable);
	}

	/**
	 * Adds a default model mapping for the button name
	 */
	public void addMapping(String name, Class theClass) {
		// Registers the class with null constructor arguments.
		addMapping(name, theClass, null);
	}

	/**
	 * Adds a model mapping for the button name and specified args to its constructor
	 */
	public void addMapping(String name, Class theClass, Object[] args) {
		ioViewModelFactory.addMapping(name, theClass, args);
	}

	/**
	 * Get the current model
	 */
	public IOListViewModel getCurrentModel() {
		return currentModel;
	}

	/**
	 * Get the number of ASE's selected
	 */
	public int getSelectedASECols() {
		// Counts the selected columns that are patchable; for example, selected columns {1,2,4}
		// with patchable columns {2,4} give 2. The count is 0 when the unwrapped model is not an
		// IOListViewModel.
		int colCount = 0;
		int[] cols = portTable.getSelectedColumns();
		if (portTable.getModelFromSorter() instanceof IOListViewModel) {
			Set patchable = ((IOListViewModel) portTable.getModelFromSorter()).getPatchableColumns();
			Iterator patchIter;
			for (int i = 0; i < cols.length; i++) {
				patchIter = patchable.iterator();
				while (patchIter.hasNext()) {
					if (cols[i] == ((Integer) patchIter.next()).intValue()) {
						colCount++;
					}
				}
			}
		}
		return (colCount);
	}

	/**
	 * Get the ASE's for the selected ports
	 *
	 * @return return an array of AssignableSetupEntity's
	 */
	public AssignableSetupEntity[] getSelectedASEs() {
		// Each selected row is mapped to its model row. When more than one patchable column is
		// selected, ASEs are read from the first two selected columns, otherwise from the first
		// only, and empty cells are skipped. For example, rows 3 and 5 with patchable columns 2
		// and 4 can yield up to four ASEs.
		ArrayList portSet = new ArrayList();
		int[] rows;
		int[] cols;
		if (currentModel != null) {

			rows = portTable.getSelectedRows();
			cols = portTable.getSelectedColumns();

			// An empty row or column selection gives an empty array rather than null.
			if (cols.length == 0 || rows.length == 0) {
				return new AssignableSetupEntity[0];
			} else {
				for (int i = 0; i < rows.length; i++) {
					int thisRow = rows[i];
					thisRow = portTable.getRealRow(thisRow);
					if (getSelectedASECols() > 1) {
						AssignableSetupEntity firstASE = currentModel.getASE(thisRow, cols[0]);
						if (firstASE != null) {
							portSet.add(firstASE);
						}
						AssignableSetupEntity secondASE = currentModel.getASE(thisRow, cols[1]);
						if (secondASE != null) {
							portSet.add(secondASE);
						}
					} else {
						AssignableSetupEntity firstASE = currentModel.getASE(thisRow, cols[0]);
						if (firstASE != null) {
							portSet.add(firstASE);
						}
					}
				}
			}
		}
		AssignableSetupEntity[] ases = new AssignableSetupEntity[portSet.size()];
		ases = (AssignableSetupEntity[]) portSet.toArray(ases);

		return ases;
	}

	/**
	 * Redraws only the row holding the owner's port, and only when that port is in the current
	 * list.
	 */
	private void ownerChanged(AssignableSetupEntity owner) {
		if (currentModel != null) {
			int row = currentModel.getRowsForId(owner.getPortKey());
			if (row != -1) {
				updateTableRows(row);
			}
		}
	}

	private void descBtn_actionPerformed(ActionEvent e) {
		// The frame is reused between presses; each press re-initialises it with the current list,
		// panel and selected ASEs.
		if (descFrame == null) {
            descFrame = new DescriptionFrame(getIOLists());
        }
        descFrame.initView(this, listPanel.getSelectedListName(), listPanel.getCurrentListPanel(), getSelectedASEs());
		descFrame.setVisible(true);
	}

    /**
     * Stores the visible extent of the viewport, not the size of the whole scroll pane.
     */
    void portTableScrollPane_componentResized(ComponentEvent e) {
        JViewport vp = portTableScrollPane.getViewport();
        Dimension vpExtent = vp.getExtentSize();
        viewportHeight = (int) vpExtent.getHeight();
        viewportWidth = (int) vpExtent.getWidth();
    }

    /**
     * Forwards resize events from the scroll pane to the view.
     */
    class PortTableScrollPaneComponentAdapter extends ComponentAdapter{
        IOListView adaptee;

        PortTableScrollPaneComponentAdapter(IOListView adaptee) {
            this.adaptee = adaptee;
        }

        public void componentResized(ComponentEvent e) {
            adaptee.portTableScrollPane_componentResized(e);
        }
    }
}
