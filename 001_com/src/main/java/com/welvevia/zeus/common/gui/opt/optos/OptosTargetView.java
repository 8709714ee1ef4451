/*
 * Builds the target half of the opto page: a panel holding an InputsListView whose port table is
 * an OptosTargetTable, with three list buttons each mapped to a table model class and the data
 * passed to it. setModel must be called before jbInit, because initialise puts targetModel into
 * the mapping data. One shared listener is registered on both the model and the target table. It
 * refreshes the visible table on an OPTOS_TARGET model event and re-applies button and selection
 * state when the table's model is swapped; activate and deactivate simply pass through to the list
 * view.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.IOListView;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class OptosTargetView
		extends JPanel implements Activateable {

	static ResourceBundle res =
			ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

	private InputsListView ioListView = new InputsListView();
	private OptosTargetTable targetTable;
	private OptosModel targetModel;

	/**
	 * Passed unchanged as the third item of the Auto Fade mapping data, after the count 3 and the
	 * model; AutoFadeTableModel decides what each of the six flags means.
	 */
	private boolean[] autoColumns =
	{
		true, true, true, true, false, false };
	/**
	 * Listener to the model.
	 */
	private EventListener modelListener = new EventListener(){
		public void eventGenerated(EventType event, Object closure, Object source){
		    // The same listener instance gets both model and table events, so the branch is chosen
		    // by event type and any other event is ignored.
		    if(event.equals(OptosModel.OPTOS_TARGET)){
				// Fire a change for all data in the table.
				((AbstractTableModel)ioListView.getTable().getModel()).fireTableDataChanged();
		    }else if(event.equals(OptosTargetTable.TABLE_MODEL_CHANGED)){
		    	// This event arrives through targetTable, which initialise registers this listener
		    	// on.
		    	tableChanged();
		    }
		}
	};
	/**
	 * Enable the model. Also enables the table and buttons.
	 */
	public void activate() {
		ioListView.activate();
	}

	/**
	 * Deactivate the model. Also deactivates the table and buttons.
	 */
	public void deactivate() {
		ioListView.deactivate();
	}

	public void setModel(OptosModel model){
	    targetModel = model;
	    // From here on model events reach modelListener; this must happen before jbInit, since
	    // initialise reads targetModel when building the mapping data.
	    targetModel.addListener(modelListener);
	}

	/**
	 * Initialise the view.
	 */
	public void jbInit() {
		this.setLayout(new BorderLayout(0, 0));
		add("Center", ioListView);
		// The mappings and port table are set up before the list view's own jbInit runs.
		initialise();
		ioListView.jbInit();
	}

    /**
     * Get the top level view.
     * @return IOListView - the top level view.
     */
    public IOListView getIOListView()
    {
        return ioListView;
    }

	public OptosModel getModel() {
	    return targetModel;
	}

	/**
	 * Initialise the listviews.
	 */
	private void initialise() {
	    targetTable = new OptosTargetTable();
	    targetTable.addListener(modelListener);
		// Rows are picked whole rather than single cells; tableChanged repeats these two calls
		// after each model swap.
		targetTable.setCellSelectionEnabled(false);
		targetTable.setRowSelectionAllowed(true);

		// String cells are edited in a centred field built on a MaxLengthDocument of 6 that
		// selects its text on focus, so typing replaces the old label.
		DefaultCellEditor labelEditor = new DefaultCellEditor(new LabelEditor());
		targetTable.setDefaultEditor(String.class, labelEditor);

		// Button labels are added in the same order as the mappings below, and each label is also
		// the key of its mapping.
		List buttonNames = new ArrayList();

		buttonNames.add(res.getString("miscFunc"));
		buttonNames.add(res.getString("chanCut"));
		buttonNames.add(res.getString("AutoFade"));

		// Opto Functions
		ioListView.addMapping(res.getString("miscFunc"),
				OptosFunctionTableModel.class,
				new Object[] {targetModel});

		// Channel Cuts
		ioListView.addMapping(res.getString("chanCut"),
				OptosChannelTableModel.class,
				new Object[] {OptosModel.CHAN_CUT, targetModel});

		// Auto Fade
		ioListView.addMapping(res.getString("AutoFade"),
				AutoFadeTableModel.class,
				new Object[] {new Integer(3), targetModel, autoColumns});

		ioListView.setPortTable(targetTable);
		ioListView.initialise(buttonNames, false);
	}

    /**
     * The table model has changed. Update the list buttons and selection mode.
     */
    public void tableChanged() {
        TableModel tableModel = ioListView.getTable().getModel();

		// The flag is true only while the shown model is an OptosChannelTableModel, so the list
		// buttons follow the channel-cut view.
		ioListView.enableAllListButtons(
				tableModel instanceof OptosChannelTableModel);

        targetTable.setCellSelectionEnabled(false);
        targetTable.setRowSelectionAllowed(true);
    }

	/**
	 * Text field used as the label cell editor; selecting everything on focus gain lets a new
	 * value overwrite the old one.
	 */
	private static final class LabelEditor extends JTextField {

	    private FocusAdapter fa = new FocusAdapter() {

	        @Override
	        public void focusGained(FocusEvent e) {
	            selectAll();
	        }
	    };

	    public LabelEditor() {
	        super(new MaxLengthDocument( 6 ), "", JTextField.CENTER);
	        addFocusListener(fa);
	    }
	}
}
