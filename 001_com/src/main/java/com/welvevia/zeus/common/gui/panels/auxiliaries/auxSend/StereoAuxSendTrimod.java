package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

import java.util.ResourceBundle;

public class StereoAuxSendTrimod extends EditableTrimod {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    protected int trianglePos = 0;

    private int rightPanVal = 0;
    private int leftPanVal = 0;

    public StereoAuxSendTrimod(BaseTrimodUI baseTrimodUI){
        this(0, 0, 100, baseTrimodUI);
    }

    public StereoAuxSendTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI){
        super(value, min, max, baseTrimodUI);
    }

    public int getRightPanVal() {
        return rightPanVal;
    }

    /**
     * Sets the right pan value.
     * @param val right pan value.
     */
    public void setRightPanVal(int val) {
        int oldRightPanVal = this.getRightPanVal();
        this.rightPanVal = val;
        firePropertyChange(res.getString("rightPanVal"), oldRightPanVal, this.rightPanVal);
    }

    public int getLeftPanVal() {
        return leftPanVal;
    }

    /**
     * Sets the left pan value.
     * @param val left pan value.
     */
    public void setLeftPanVal(int val) {
        int oldLeftPanVal = this.getLeftPanVal();
        this.leftPanVal = val;
        firePropertyChange(res.getString("leftPanVal"), oldLeftPanVal, this.leftPanVal);
    }



    /**
     * Maps a pan value to a fraction of the model range; with min 0 and max 100, a value of 25
     * gives 0.25.
     */
    public double getStereoAuxInPercentComplete(int panVal){
        long span = this.getModel().getMaximum() - this.getModel().getMinimum();
        double currentValue = panVal;
        return (currentValue - this.getModel().getMinimum()) / span;
    }

    /**
     * Calculates the left and the right levels when the aux is in pair mode.
     * @param levelVal overall level.
     * @return StereoLevels class containing both left and right levels.
     */
    public StereoLevels calcLevelWithPan(int levelVal, int panAngle){
        int leftVal = 0;
        int rightVal = 0;

        if(panAngle < 0){
            //panned towards the left hard left would indicate -90 and 0 indicates center, 90 means
            //hard right.
            leftVal = levelVal + (((Math.abs(panAngle) * 100) / Math.abs(-90)) * 30 / 100);
            rightVal = ((((100 - ((Math.abs(panAngle) * 100) / Math.abs(90))) * (levelVal + 1000) / 100) - 1000));
        }
        else if(panAngle > 0){
            rightVal = levelVal + (((Math.abs(panAngle) * 100) /Math.abs(-90)) * 30 / 100);
            leftVal = (((100 - ((Math.abs(panAngle) * 100) / Math.abs(90))) * (levelVal + 1000) / 100) - 1000);
        }
        else{
            //centre
            leftVal = levelVal;
            rightVal = levelVal;
        }
        return new StereoLevels(leftVal, rightVal);
    }

    /**
     * A class to encapsulate the left and right levels when an aux is in pair mode.
     */
    public class StereoLevels{
        private int leftVal = 0;
        private int rightVal = 0;

        public StereoLevels(int leftVal, int rightVal){
            this.leftVal = leftVal;
            this.rightVal = rightVal;
        }

        public int getLeftVal(){
            return leftVal;
        }

        public int getRightVal(){
            return rightVal;
        }
    }
}
