/*
 * Rebuilds the list's entries from the inherited lists field's ordered labels whenever an observed
 * object sends an update.
 */
package com.welvevia.setupapp;

import java.util.Observable;

public class OrderedListLabelModel extends DefaultListLabelModel
{
	public OrderedListLabelModel()
	{
		super();
	}

	public OrderedListLabelModel(ListSet l)
	{
		super(l);
	}

	public void update(Observable o, Object arg)
	{
		clear();
		addItems(lists.getOrderedLabels());
	}
}
