package com.welvevia.setupapp;

/*
 *  This is the interface that the screen based wrapper panels should implement - basically this is used to keep status
 * 	bar text up to date.
 */
public interface PortsInterface {
	/**
	 * Shows the text on the status bar of the owning panel.
	 */
	public void setStatusText( String text );
}
