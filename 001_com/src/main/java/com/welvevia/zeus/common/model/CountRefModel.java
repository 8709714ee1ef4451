package com.welvevia.zeus.common.model;

/**
 * Activation is counted, so the model stays active until every activateModel has been matched by a
 * deactivateModel.
 */
public abstract class CountRefModel extends BaseModel implements CountRef
{
	/*
	 * This is a class used whenever the Model must have a count reference.
	 * In otherwords if a certain model is created in numerous places
	 * then this Model can keep track of how many times having been
	 * created.  Meaning if Model A object has been instantiated 7 times
	 * then when 6 of those objects state that they then do not require
	 * any more of the fields/data of model A then Model A will still
	 * function as normal, it is only when the count finally becomes 0
	 * will Model A actual become inactive.  
	 */

	private int countRef;

	public CountRefModel(String name)
	{
		this(name, true);
	}

	public CountRefModel(String name,boolean useSwingEventThread)
	{
		super(name, useSwingEventThread);
	}
	
	/**
	 * Final and inert: it prints a stack trace and changes nothing, so activation goes through
	 * activateModel only.
	 */
	public final void setActive(final boolean active)
    {
		try
		{
			throw new Exception();
		}
		catch (Exception e)
		{
			System.out.println("Incorrect use of set active. activateModel() should be used in CountRefModel only ");
			e.printStackTrace();
		}
    }
	
	
	public void activateModel()
	{
		countRef++;
		// Only the first activation registers listeners; later ones just resend a snapshot.
		if (countRef == 1)
		{
			super.setActive(true);
		}
		else
		{
			sendSnapShot();
		}
	}
	
	public void deactivateModel()
	{
		// The count never goes below zero, so an extra deactivate only calls setActive(false)
		// again, which does nothing.
		if (countRef > 0)
		{
			countRef--;
		}
		if (countRef == 0)
		{
			super.setActive(false);
		}
	}
	
	public int getCountRef()
	{
		return countRef;
	}
	
	/**
	 * Setting the count directly skips the activate and deactivate transitions.
	 */
	public void setCountRef(int countRef)
	{
		this.countRef = countRef;
	}
	
	public abstract void sendSnapShot() ;

	
}
