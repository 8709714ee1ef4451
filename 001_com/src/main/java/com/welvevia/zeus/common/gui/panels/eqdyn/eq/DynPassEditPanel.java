/*
 * Editing panel for a pass-type EQ band. To the base frequency and level spinners it adds a Q
 * spinner and buttons that choose the curve: shelf, wide bell and, except on Alpha desks, narrow
 * bell. setEqData copies a band from EqData into the controls and sets which button is selected
 * and whether Q shows. The button handlers change curveType, clear the other buttons and fire
 * VALUE_CHANGED through valuesChanged, and listeners then read the edited values back with
 * getEqBand and getCurveType.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.button.PushButton;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class DynPassEditPanel extends BaseEditPanel {

  
    private JPanel btnPanel = new JPanel();
    private GridLayout gridLayout = new GridLayout();
    private PushButton shelf = new PushButton();
    private EditBtn wideBell = new EditBtn();
    private EditBtn narrowBell = new EditBtn();
    
    /**
     * Invisible filler that holds a grid cell; see the button order in the constructor.
     */
    private EditBtn dummyBtn = new EditBtn();
    /**
     * Stays SHELF until setEqData or a button changes it.
     */
    private CurveTypes curveType = CurveTypes.SHELF;
    private QSpinner qSpinner = new QSpinner();

    
    public DynPassEditPanel(CoeffTypes coeff, GraphType graphType) {
       
        super(coeff, graphType);
        // The Q spinner reports through the same listener as the base spinners, so Q changes also
        // fire VALUE_CHANGED.
        qSpinner.addListener(spinListener);
        
        wideBell.setIcon(ImageMgr.getImageIcon("bell"));
        narrowBell.setIcon(ImageMgr.getImageIcon("narrowBell"));
        // The grid has 2 rows, so GridLayout works out the columns from the number of buttons.
        // Except on Alpha desks, the LMF band adds shelf, dummy, wide bell and narrow bell, which
        // puts the shelf alone on the top row and both bells below. Other bands add wide bell,
        // narrow bell and shelf, which puts the bells on top and the shelf below. On Alpha desks
        // the two buttons fill a single column.
        if(coeff == CoeffTypes.LMF)  {
            shelf.setIcon(ImageMgr.getImageIcon("shelfL"));
            btnPanel.add(shelf, null);
            if (!DeskType.isAlpha())  btnPanel.add(dummyBtn);
            btnPanel.add(wideBell, null);
            if (!DeskType.isAlpha())     btnPanel.add(narrowBell);
           
        } else  {
            shelf.setIcon(ImageMgr.getImageIcon("shelfR"));
            btnPanel.add(wideBell, null);
            if (!DeskType.isAlpha()) {
            btnPanel.add(narrowBell);
            }
            btnPanel.add(shelf, null);
          
        }
        // Runs after the buttons are in btnPanel; the base constructor does not call jbInit.
        jbInit();
    }
    
   
    /**
     * Replaces the base layout rather than calling it: the spinners fill their row width, the Q
     * spinner takes row 1 above them and the buttons take row 4.
     */
    protected void jbInit() {
      this.setLayout(gridBagLayout1);
        editLabel.setFont(new java.awt.Font("Dialog", 3, 14));
        this.add(editLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 2, 10, 0), 0, 0));
        this.add(freqSpinner,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 2, 10, 0), 0, 0));
        this.add(levelSpinner,
                 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 2, 10, 0), 0, 0));
        btnPanel.setLayout(gridLayout);
        // With rows set to 2, GridLayout ignores this column count and derives it from the number
        // of components.
        gridLayout.setColumns(2);
        gridLayout.setRows(2);
        gridLayout.setHgap(5);
        gridLayout.setVgap(5);
        shelf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shelf_actionPerformed(e);
            }
        });
        wideBell.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                wideBell_actionPerformed(e);
            }
        });
        narrowBell.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                narrowBell_actionPerformed(e);
            }
        });
        this.add(btnPanel,
                 
                 
                 new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 5, 10, 5), 0, 0));

         this.add(qSpinner,
                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.HORIZONTAL,
                                         new Insets(0, 2, 10, 0), 0, 0));
    // Hidden but still counted by GridLayout, so its cell stays blank.
    dummyBtn.setVisible(false);
    }



   
    
    /**
     * The shelf is selected exactly when neither bell is set. The base setDisabled receives the
     * data's flag, and curveType follows the selected curve, with the wide bell checked first.
     */
    public void setEqData(EqData data) {
        EqBand eqBand = data.getEqBand(getCoeff());
        freqSpinner.setSpinValue(new Integer(eqBand.getFreqIndex()));
        levelSpinner.setSpinValue(eqBand.getLevel());
        boolean narrowBellSelected = data.isNarrowBell(getCoeff());
        boolean wideBellSelected = data.isWideBell(getCoeff());
        wideBell.setSelected(wideBellSelected);
        shelf.setSelected(!wideBellSelected && !narrowBellSelected);
        narrowBell.setSelected(narrowBellSelected);
        setDisabled(data.isEQDisabled());
        qSpinner.setSpinValue(eqBand.getQ());
        if(wideBellSelected) {
            curveType = CurveTypes.WIDE_BELL;
            // The Q spinner shows for a bell only on Alpha desks; other desks fix the Q by the
            // bell width, and a shelf has no Q.
            qSpinner.setVisible(DeskType.isAlpha());
        } else if(narrowBellSelected) {
            curveType = CurveTypes.NARROW_BELL;
            qSpinner.setVisible(DeskType.isAlpha());
        } else {
            qSpinner.setVisible(false);
            curveType = CurveTypes.SHELF;
        }
    }
    
    
    protected void disableComponents(boolean disable) {
        // Reads the field this.disabled rather than the parameter; BaseEditPanel sets the field
        // before calling this method.
        wideBell.setEnabled(!disabled);
        narrowBell.setEnabled(!disabled);
        shelf.setEnabled(!disabled);
        qSpinner.setEnabled(!disabled);
    }
    
    
    /**
     * Builds a new band from the spinners on each call, taking Q from its spinner even while that
     * spinner is hidden.
     */
    public EqBand getEqBand() {
        EqBand eqBand = new EqBand();
        eqBand.setValues(levelSpinner.getSpinValue(), freqSpinner.getSpinValue(),
                         freqSpinner.getFreqIndex(),qSpinner.getSpinValue());
        return eqBand;
    }
    
    
    
    public CurveTypes getCurveType() {
        return curveType;
    }
    
    
    
    
    
    
    
    /**
     * Both bells are cleared here.
     */
    private void shelf_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.SHELF;
        wideBell.setSelected(false);
        narrowBell.setSelected(false);
        valuesChanged();
    }

    /**
     * Clears the other two buttons so only one curve stays selected, then notifies listeners, who
     * can read the new type from getCurveType.
     */
    private void wideBell_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.WIDE_BELL;
        shelf.setSelected(false);
        narrowBell.setSelected(false);
        valuesChanged();
    }

    private void narrowBell_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.NARROW_BELL;
        shelf.setSelected(false);
        wideBell.setSelected(false);
        valuesChanged();
    }
    
    // Selects on press; on release stays selected only if it already was before the press.
    private static final class EditBtn extends PushButton {

        private boolean state = false;

        
        protected void PushButton_mousePressed(MouseEvent event) {
            // Recorded even when disabled; a disabled press leaves the selection unchanged, so the
            // release has nothing to undo.
            state = isSelected();
            if(isEnabled()) {
                setSelected(true);
            }
        }
        
        
        protected void PushButton_mouseReleased(MouseEvent event) {
            if(!state) {
                setSelected(false);
            }
        } 
     
        

    }

}
