/*
 * Abstract editing panel for one EQ coefficient, holding a frequency spinner, a level spinner and
 * a status label. Both spinners report to spinListener, which calls valuesChanged, so any spin
 * reaches listeners registered through addListener as a VALUE_CHANGED event. The constructor sets
 * the spinner ranges for the coefficient and graph type but lays nothing out; subclasses call
 * jbInit or their own layout code. Subclasses move band data in and out through setEqData,
 * getEqBand and getCurveType, and extend setDisabled through disableComponents.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffBoundsFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BaseEditPanel
    extends JPanel implements EventNotifierInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private CoeffTypes coeff;
    private EventNotifier notifier = new EventNotifier();
    /**
     * One event type shared by every instance; listeners receive it whenever any spinner value
     * moves.
     */
    public static final EventType VALUE_CHANGED = new DefaultEventType();
    
    
    
    protected JLabel editLabel = new JLabel();
    protected boolean disabled = false;
    protected FreqSpinner freqSpinner = new FreqSpinner();
    protected EqSpinner levelSpinner = new EqSpinner(new LevelInc(),res.getString("Level"));
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Shared by both spinners here and open to subclasses for their own spinners, so every spinner
     * change ends in valuesChanged.
     */
    protected EventListener spinListener = new EventListener() {
        public void eventGenerated(EventType eventType,
                                   Object object,
                                   Object object1) {
            valuesChanged();
        }
    };
    
    
    

    public BaseEditPanel(CoeffTypes coeff, GraphType graphType) {
        this.setCoeff(coeff, graphType);
        freqSpinner.addListener(spinListener);
        levelSpinner.addListener(spinListener);
    }


    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    protected void valuesChanged() {
        notifier.fireEventChanged(VALUE_CHANGED);
    }
    

    
    protected void jbInit() {
        this.setLayout(gridBagLayout1);
        // Style 3 is bold plus italic (Font.BOLD | Font.ITALIC).
        editLabel.setFont(new java.awt.Font("Dialog", 3, 14));
        this.add(editLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 2, 10, 0), 0, 0));
        // Grid row 1 stays empty here; the frequency and level spinners take rows 2 and 3.
        this.add(freqSpinner,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 2, 10, 0), 0, 0));
        this.add(levelSpinner,
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 2, 10, 0), 0, 0));
    }


    
    
    /**
     * CoeffBoundsFactory returns ranges that depend on both the coefficient and the graph type, so
     * the same coefficient can get different limits on different graphs.
     */
    private void setCoeff(CoeffTypes coeff, GraphType graphType) {
        this.coeff = coeff;
        CoeffBoundsFactory factory = CoeffBoundsFactory.instance();
        freqSpinner.setMinMax(factory.getMinFreq(coeff, graphType),
                              factory.getMaxFreq(coeff, graphType));
        levelSpinner.setMinMax(factory.getMinLevel(coeff, graphType),
                              factory.getMaxLevel(coeff, graphType));
        // Only the two filter coefficients let the frequency spinner show a flat setting, and only
        // they pass the coefficient on to it.
        if(coeff == CoeffTypes.HF_FILTER || coeff == CoeffTypes.LF_FILTER) {
            freqSpinner.setCanShowFlat(true);
            freqSpinner.setCoeff(coeff);
        }
    }
    
    
    public CoeffTypes getCoeff() {
        return coeff;
    }

    public abstract void setEqData(EqData data);
    public abstract EqBand getEqBand();
    public abstract CurveTypes getCurveType();
    protected abstract void disableComponents(boolean disable);
    
    /**
     * Acts only on a real change, so repeated calls with the same value neither reset the label
     * nor call disableComponents again. When disabled, both spinners are greyed and the label
     * shows the master-settings notice; disableComponents then greys the subclass's own controls,
     * and by then the disabled field already holds the new value.
     */
    void setDisabled(boolean disabled) {
        if(this.disabled != disabled) {
            this.disabled = disabled;
            freqSpinner.setEnabled(!disabled);
            levelSpinner.setEnabled(!disabled);
            if(disabled) {
                editLabel.setText("<html><b><i><center>Using Master<br>Settings");
            } else {
                editLabel.setText("");
            }   
            disableComponents(disabled);
        }   
    }
}
