/*
 * Shows one button for each list on the current panel of the PortListModel, stacked in a column,
 * with a "View n" label above and a "More Lists" button below. Clicking a list button clears the
 * previous button's highlight, highlights the new one and fires LIST_SELECTED to listeners added
 * through addListener. Listeners can then read getSelectedList and getSelectedPanel. "More Lists"
 * moves selectedPanel forward and wraps back to zero. setBtns then rebuilds the buttons from the
 * model and selects the first one, which fires the event again.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *  GUI panel that consists of several buttons representing lists. One button at a time
 *  can be selected, causing an event to be fired. The next panel button allows the panels
 *  to be flipped through and thus switch between sets of lists.
 */
public class ListBtnPanel
	extends JPanel
	implements ActionListener, EventNotifierInterface
{
	// creates this event
	public static final EventType LIST_SELECTED = new DefaultEventType();

	private EventNotifier eventNotifier = new EventNotifier();

	/**
	 * Button shown as selected; it stays null until the first selectBtn call, so getSelectedList
	 * returns null before any selection.
	 */
	private IOListBtn selectedBtn;
	/**
	 * Zero-based index of the panel whose lists are shown; the label shows it plus one, so index 0
	 * reads "View 1".
	 */
	private int selectedPanel = 0;

	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel btnPanel = new JPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private PushButton moreListsBtn = new PushButton();
	private PortListModel portListModel;
	private GridBagLayout gridBagLayout3 = new GridBagLayout();
	private JLabel viewLabel = new JLabel("View");
	private JPanel fillerPanel = new JPanel();

	public ListBtnPanel(PortListModel portListModel)
	{
		this.portListModel = portListModel;
		jbInit();
	}

	public void addListener(EventListener listener)
	{
		eventNotifier.addListener(listener);
	}

	public void removeListener(EventListener listener)
	{
		eventNotifier.removeListener(listener);
	}

	private void jbInit()
	{
		viewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		viewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		this.setLayout(gridBagLayout3);
		moreListsBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				nextBtn_actionPerformed(e);
			}
		});
		moreListsBtn.setText("<html><font face=\"Dialog\">More<br>Lists</html>");
		moreListsBtn.setMinimumSize(new Dimension(50, 35));
		moreListsBtn.setPreferredSize(new Dimension(50, 35));
		this.setBorder(BorderFactory.createEtchedBorder());
		this.add(viewLabel, new GridBagConstraints(0,0,1,1, 1,0, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0,0));
		this.add(btnPanel, new GridBagConstraints(0,1,1,1, 1,0, GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL, new Insets(2,2,2,2), 0,0));
		this.add(fillerPanel, new GridBagConstraints(0,2,1,1, 0,1, GridBagConstraints.CENTER,GridBagConstraints.VERTICAL, new Insets(0,0,0,0), 0,0));
		this.add(moreListsBtn, new GridBagConstraints(0,3,1,1, 1,0, GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, new Insets(0,2,2,2), 0,0));
		btnPanel.setLayout(gridBagLayout1);
	}

	public void addBtn(IOList ioList)
	{
		// The row is the current component count, so each new button goes below the earlier ones;
		// this assumes btnPanel holds only list buttons.
		int ypos = btnPanel.getComponentCount();
		IOListBtn btn = new IOListBtn(ioList);
		btn.addActionListener(this);
		// Zero weights and NONE fill keep each button at its 50x30 preferred size, and the top
		// inset of 5 spaces the buttons apart.
		btnPanel.add(btn, new GridBagConstraints(0,ypos,1,1, 0,0, GridBagConstraints.NORTH,GridBagConstraints.NONE, new Insets(5,0,0,0), 0,0));
	}

	/**
	*  Handle the button being selected. Fires an event informing components which list
	*  was selected.
	*/
	public void actionPerformed(ActionEvent event)
	{
		// addBtn registers this panel on each IOListBtn, so the source is expected to be one of
		// those buttons.
		selectBtn((IOListBtn)event.getSource());
	}

	/**
	 *  Remove the currently selected button, which corresponds to removing a list from
	 *  the model
	 */
	public void removeBtn()
	{
		// After the selected button is removed, the top remaining button is selected, which fires
		// LIST_SELECTED again if any button is left.
		btnPanel.remove(selectedBtn);
		selectFirstBtn();
	}

	public void selectFirstBtn()
	{
		if (btnPanel.getComponentCount() > 0)
		{
			// Component 0 is the top button, because addBtn uses the component count as the row.
			selectBtn((IOListBtn)btnPanel.getComponent(0));
		}
	}

	private void selectBtn(IOListBtn btn)
	{
		// Clearing the old highlight first keeps at most one button shown as selected.
		if (selectedBtn != null)
		{
			selectedBtn.setSelected(false);
		}
		selectedBtn = btn;
		selectedBtn.setSelected(true);
		// Fires even when btn is already the selected button.
		eventNotifier.fireEventChanged(LIST_SELECTED);
	}

	public void resetBtns()
	{
		selectedPanel = 0;
		setViewLabel();
		setBtns();
	}

	private void setViewLabel()
	{
		viewLabel.setText("View " + (selectedPanel+1));
	}

	public int getSelectedPanel()
	{
		return selectedPanel;
	}

	public IOList getSelectedList()
	{
		IOList selectedList = null;
		if (selectedBtn != null)
		{
			selectedList = selectedBtn.getIOList();
		}
		return selectedList;
	}

	private void setBtns()
	{
		// Discards all old buttons before adding one per list that the model returns for
		// selectedPanel.
		btnPanel.removeAll();

		List btns = portListModel.getLists(selectedPanel);
		Iterator btnIter = btns.iterator();
		while(btnIter.hasNext())
		{
			IOList ioList = (IOList)btnIter.next();
			addBtn(ioList);
		}
		selectFirstBtn();
		// Components changed after layout, so the panel must lay out and paint again for the new
		// buttons to appear.
		this.revalidate();
		this.repaint();
	}

	private void nextBtn_actionPerformed(ActionEvent e)
	{
		int newSelectedPanel;
		// With 3 panels, index 2 wraps to 0; index 0 or 1 steps to the next one.
		if (selectedPanel == portListModel.getNumPanels() - 1)
		{
			newSelectedPanel = 0;
		}
		else
		{
			newSelectedPanel = selectedPanel + 1;
		}

		// With a single panel the new index equals the old one (0 to 0), so the buttons are not
		// rebuilt and no event fires.
		if (newSelectedPanel != selectedPanel)
		{
			selectedPanel = newSelectedPanel;
			setViewLabel();
			setBtns();
		}
	}

	/**
	 * PanelButton that keeps the IOList it stands for and shows the list's name as its text.
	 */
	private static class IOListBtn
		extends PanelButton
	{
		private IOList ioList;

		public IOListBtn(IOList ioList)
		{
			this.ioList = ioList;
			setMinimumSize(new Dimension(50,30));
			setPreferredSize(new Dimension(50, 30));
			setText(ioList.getName());
		}

		public IOList getIOList()
		{
			return ioList;
		}
	}
}
