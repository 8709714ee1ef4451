/*
 * Shows six surround channels as a reorderable list and reports their order as channel IDs. The
 * inner model starts from a fixed LEFT, RIGHT, CENTRE, LFE, LS, RS list. It rebuilds itself from
 * IDs or elements in setOrder and swaps neighbours for moveUp and moveDown, while ChanList moves
 * the selection to follow the moved channel.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.zeus.common.model.opt.meter.ChanElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class ChanList extends WelveviaList {


	private ChanListModel chanListModel = new ChanListModel();

	public ChanList() {
		setModel(chanListModel);
	}

	/**
	 * With no selection (-1) or the first row selected, the model does nothing and the selection
	 * stays where it is.
	 */
	public void moveUp() {
		chanListModel.moveUp(getSelectedIndex());
		if (getSelectedIndex() > 0) {
			setSelectedIndex(getSelectedIndex() - 1);
		}
	}

	/**
	 * Moves the selected channel down one place, then moves the selection with it unless it is
	 * already on the last row.
	 */
	public void moveDown() {
		chanListModel.moveDown(getSelectedIndex());
		if (getSelectedIndex() < (chanListModel.getSize()-1)) {
			setSelectedIndex(getSelectedIndex() + 1);
		}
	}

	public List getListOrder() {
		return chanListModel.getListOrder();
	}


	public void setOrder(List elements) {
		chanListModel.setOrder(elements);
	}

	private class ChanListModel extends AbstractListModel {
		private List chanElements;

		/**
		 * Fixed reference list in channel order. setOrder looks channels up in it by position, so
		 * index 0 is LEFT and index 5 is RS.
		 */
		private List initialElements = new LinkedList();

		public ChanListModel() {
			initialElements.add(ChanElement.LEFT);
			initialElements.add(ChanElement.RIGHT);
			initialElements.add(ChanElement.CENTRE);
			initialElements.add(ChanElement.LFE);
			initialElements.add(ChanElement.LS);
			initialElements.add(ChanElement.RS);
			chanElements = new LinkedList();
			resetList();
		}


		public void resetList() {
			chanElements.clear();
			chanElements.addAll(initialElements);
			fireContentsChanged(this, 0, 0);
		}

		/**
		 * Accepts ChanElements, Integer IDs or a mix of both. Each ID is used as an index into
		 * initialElements, so it must be 0 to 5 or get throws. A repeated ID adds that channel
		 * twice.
		 */
		public void setOrder(List order) {
			chanElements.clear();
			Iterator iter = order.iterator();
			while (iter.hasNext()) {
				Object orderElement = iter.next();
				Integer id;
				if (orderElement instanceof ChanElement) {
					id = ((ChanElement)orderElement).getID();
				} else {
					id = (Integer)orderElement;
				}

				ChanElement element = (ChanElement)initialElements.get(id.intValue());
				chanElements.add(element);
			}
			fireContentsChanged(this, 0, chanElements.size());

		}

		public void clear() {
			int size = chanElements.size();
			chanElements.clear();
			fireContentsChanged(this, 0, size);
		}

		public Object getElementAt(int pos) {
			return chanElements.get(pos);
		}

		public void moveDown(int pos) {
			if (pos < 0) {
				return;
			}
			if (pos == getSize()-1) {
				return;
			}
			// Removing and re-inserting one place later swaps the element with its neighbour; for
			// example, moving index 2 in L,R,C,LFE gives L,R,LFE,C.
			Object elem = chanElements.remove(pos);
			chanElements.add(pos+1, elem);
			fireContentsChanged(this, 0, 0);
		}

		public void moveUp(int pos) {
			if (pos <=0) {
				return;
			}
			Object elem = chanElements.remove(pos);
			chanElements.add(pos-1, elem);
			fireContentsChanged(this, 0, 0);
		}

		public int getSize() {
			return chanElements.size();
		}

		/**
		 * Returns a fresh unmodifiable list of IDs, so callers cannot change the model through it.
		 */
		public List getListOrder() {
			List orderList = new ArrayList();
			Iterator iter = chanElements.iterator();
			while (iter.hasNext()) {
				ChanElement element = (ChanElement)iter.next();
				orderList.add(element.getID());

			}
			return Collections.unmodifiableList(orderList);
		}


	}
}
