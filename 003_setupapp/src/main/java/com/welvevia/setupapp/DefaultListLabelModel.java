package com.welvevia.setupapp;

import java.util.Observable;
import java.util.Observer;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Used for list labels
 */

public class DefaultListLabelModel extends DefaultComboBoxModel implements ConsoleConstants,
Observer, ComboBoxModel
{
	/**
	 * Combo model of list labels that rebuilds whenever the observed ListSet changes.
	 */
	protected ListSet lists;
	protected String selectedItem;

	/**
	 * Constructor.
	 */

	public DefaultListLabelModel()
	{
		super();
	}

	/**
	 * Constructor.
	 * @param listSet list set to observe
	 */
	  
	public DefaultListLabelModel(ListSet listSet)
	{
		super();
		lists = listSet;
		// Registers first, then fills at once, so the model holds the labels before any change
		// notice comes in.
		lists.addObserver(this);
		update(lists, null);
		selectedItem="";
	}

	/**
	 * Set the list set
	 */

	public void setListSet(ListSet listSet)
	{
		// Like the constructor, this registers as an observer of the new set, and stops observing
		// the old one.
		if (lists != null)
		{
			lists.deleteObserver(this);
		}
		lists = listSet;
		lists.addObserver(this);
		update(lists, null);
	}

	/**
	 * Clear the model
	 */

	public void clear()
	{
		super.removeAllElements();
	}

	/**
	 * Part of Observer pattern.
	 * 
	 * @param obs Observable.
	 * @param obj Object.
	 */
	public void update(Observable obs, Object obj)
	{

		// update data structure
		this.clear();
		// An empty first entry gives a choice of no list ahead of the real labels.
		this.addElement("");
		addItems(lists.getLabels());


	}

	/**
	 * Add an array of items to model
	 * 
	 * @param values String array.
	 */
	public void addItems(String[] values)
	{
		for(int i=0; i<values.length; i++)
		{
			this.addElement(values[i]);
		}
	}

	/**
	 * Check if model contains String label
	 * @param label String
	 * @return True if model contains string.
	 */

	public boolean contains(String label)
	{
		return getIndexOf(label) >= 0;
	}

	/**
	 * From ComboBoxModel sets selected item of model.
	 * 
	 * @param anItem Object.
	 */

	public void setSelectedItem(Object anItem)
	{
		// Selection is kept in a field of its own rather than the superclass one, so no selection
		// events fire.
		selectedItem=(String)anItem;

	}

	/**
	 * From ComboBoxModel. Gets selected item of model.
	 */

	public Object getSelectedItem()
	{
		return selectedItem;
	}

	/**
	 * String representation of list model.
	 */

	public String toString()
	{
		StringBuffer desc = new StringBuffer();
		for(int i=0; i < getSize(); i++)
		{
			desc.append(" ");
			desc.append(getElementAt(i));
		}
		return desc.toString();
	}

}
