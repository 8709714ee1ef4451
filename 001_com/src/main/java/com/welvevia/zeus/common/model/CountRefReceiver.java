package com.welvevia.zeus.common.model;

public abstract class CountRefReceiver extends BaseMsgReceiver implements CountRef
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

	public CountRefReceiver(BaseMsgHandler msgHandler)
	{
		super(msgHandler);
	}
	
	/**
	 * Final and inert like CountRefModel.setActive; use activateModel and deactivateModel.
	 */
	public final void setActive(final boolean active)
    {
		try
		{
			throw new Exception();
		}
		catch (Exception e)
		{
			System.out.println("Incorrect use of set active. activateModel() should be used in CountRefReceiver only ");
			e.printStackTrace();
		}
    }
	
	
	public void activateModel()
	{
		countRef++;
		// The first activation joins the handler and registers listeners; later ones only send a
		// snapshot.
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
		// Clamped at zero; deactivating when the count is zero only makes a call that does
		// nothing.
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
	
	public void setCountRef(int countRef)
	{
		this.countRef = countRef;
	}
	
	public abstract void sendSnapShot() ;

	
}
