/*
 * Lays out one PanelOfIOList column per model panel, from left to right, followed by a filler. It
 * tracks which panel and list were selected last, and clears the selection in the previously
 * selected panel so that only one panel holds a selection. refreshPanels rebuilds every column and
 * resets the selection to none. listsMoved reloads only the selected panel and selects the same
 * list again.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListPanelDisplay extends JPanel
{
	private PortListModel portListModel;

	/**
	 * A value of -1 means no panel is selected; the constructor's refreshPanels overwrites the
	 * initial 0 with -1.
	 */
	private int selectedPanel = 0;
	private IOList selectedList;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JList panelList = new JList();
	private JLabel panelLabel = new JLabel();
	private JPanel fillerPanel = new JPanel();

	ListSelectionListener listListener = new ListSelectionListener()
	{
		public void valueChanged(ListSelectionEvent e)
		{
			ioListList_valueChanged(e);
		}
	};

	public ListPanelDisplay(PortListModel portListModel)
	{
		this.portListModel = portListModel;

		jbInit();
		refreshPanels();
	}

	private void jbInit()
	{
		this.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setLayout(gridBagLayout1);
	}

	private void addPanel(int panelNumer)
	{
		PanelOfIOList panelList = new PanelOfIOList(panelNumer,
							    portListModel.getLists(panelNumer));
		panelList.addListener(listListener);
		// Columns are added in order 0, 1, 2 and so on, so each column's component index equals
		// its panel number, which getComponent(selectedPanel) relies on.
		this.add(panelList, new GridBagConstraints(panelNumer, 0, 1, 1, 0, 1
												   ,
												   GridBagConstraints.WEST,
												   GridBagConstraints.VERTICAL,
												   new Insets(5, 5, 5, 5), 0,
												   0));
	}


	/**
	*  A list was selected, remember it and clear the selection on the previous panel
	*/

	private void ioListList_valueChanged(ListSelectionEvent event)
	{
		WelveviaList source = (WelveviaList)event.getSource();
		// The list's parent is the PanelOfIOList it belongs to, and it supplies the panel number.
		PanelOfIOList panelList = (PanelOfIOList)source.getParent();
		int newPanel = panelList.getPanelNumber();

		// When the value is -1 after a refresh, there is no previous panel to clear.
		if (selectedPanel > -1)
		{
			if (newPanel != selectedPanel)
			{
				PanelOfIOList previousSelected = (PanelOfIOList)this.getComponent(
					selectedPanel);
				previousSelected.clearSelection();
			}
		}

		selectedPanel = newPanel;
		if (panelList != null)
		{
			selectedList = panelList.getSelectedList();
		}
		else
		{
			selectedList = null;
		}
	}

	public int getSelectedPanel()
	{
		return selectedPanel;
	}

	public IOList getSelectedList()
	{
		return selectedList;
	}

	public void listsMoved()
	{
		IOList currentList = null;
		if (selectedList != null)
		{
			currentList = selectedList;
		}

		// Reloads the selected column from the model and selects the remembered list again, so the
		// selection survives a reorder.
		PanelOfIOList panelIOList = (PanelOfIOList)this.getComponent(selectedPanel);
		panelIOList.refreshPanel(portListModel.getLists(selectedPanel));
		panelIOList.selectIOList(currentList);
	}

	public void refreshPanels()
	{
		this.removeAll();
		// Rebuilding discards the old columns, so any earlier selection no longer applies.
		selectedPanel = -1;
		selectedList = null;
		int numPanels = portListModel.getNumPanels();
		for (int panelIndex = 0; panelIndex < numPanels; panelIndex++)
		{
			addPanel(panelIndex);
		}
		// The filler sits in the column after the last panel, and its weightx of 1 takes up the
		// spare width so the panel columns stay packed on the left.
		this.add(fillerPanel,
				 new GridBagConstraints(numPanels, 0, 1, 1, 1, 1
										,
										GridBagConstraints.WEST,
										GridBagConstraints.BOTH,
										new Insets(5, 5, 5, 5), 0, 0));
		this.revalidate();
		this.repaint();

	}


}
