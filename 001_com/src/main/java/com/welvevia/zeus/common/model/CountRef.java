package com.welvevia.zeus.common.model;

public interface CountRef
{
	/**
	 * Called every time a GUI element is instantiated.
	 * So for example, the count could go 0 1 2 3 4 5
	 * and then only when the count returns to 0 will the Model be 
	 * told to become inactive
	 */
	public void activateModel();
	/**
	 * Called every time a GUI element is removed
	 */
	public void deactivateModel();
	
	/**
	 * Called when a further user activates an already active model, so it gets the current state.
	 */
	public void sendSnapShot();
}
