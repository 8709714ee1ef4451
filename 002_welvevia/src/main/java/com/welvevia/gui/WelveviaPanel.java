/*
 * Abstract CJPanel that builds its contents on the first activation only, then refreshes values
 * and activates its Activateable children on every activation.
 */
package com.welvevia.gui;

public abstract class WelveviaPanel
    extends CJPanel
    {
    private boolean init          = false;

    public abstract void createPanel();
    public abstract void updateValues();

    public void activate() {
        if (!init) {
        	init = true;
        	createPanel();
        }

        updateValues();

        super.activate();
    }

    protected boolean isInit() {
    	return(init);
    }

}
