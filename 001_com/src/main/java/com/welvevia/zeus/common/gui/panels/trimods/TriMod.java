/*
 * Swing component showing a value from a BoundedRangeModel, painted by the BasicTriModUI instance
 * it owns, which can also host a small rounded panel with an editable text field, a hidden string
 * field and a units label. Every constructor sets the blank mode, attaches the model and then
 * installs the delegate. Model changes reach a private ModelListener, which passes them on, with
 * this component as source, to listeners added through addChangeListener. Mode, message and the
 * aux values are bound properties that fire PropertyChangeEvents.
 */
package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TriMod extends JComponent implements ChangeListener {

    private   BoundedRangeModel model;
    private   int               mode            = LCD_BLANK;
    /**
     * Copied into triModText only when showTextAndLbl(true) runs; later setMessage calls leave the
     * field's text alone.
     */
    private   String            message         = "000.0";
    private   int               auxLcdLblVal    = 1;
    private   int               auxNumber       = 0;
    private   int               triModeDisplacement = 5;
    private int               TrimodId;
    /**
     * Initial units label text used by showTextAndLbl; setUnits changes the label but not this
     * field.
     */
    String unitString = "mS";

    /**
     * One delegate per component; updateUI reinstalls this same instance instead of looking one
     * up, so getUIClassID does not decide which delegate is used.
     */
    private BasicTriModUI basicTriModUI = new BasicTriModUI();
    private Insets triModeInsets = new Insets(1,1,1,1);
    /**
     * The ModelListener registered on model, or null while no model is set.
     */
    protected ChangeListener changeListener = null;
    /**
     * Built on first notification and reused for every later one; transient, so it is not
     * serialized.
     */
    protected transient ChangeEvent changeEvent = null;
    private static final int defaultMinimum = 0;
    private static final int defaultMaximum = 100;
    
    public static int LCD_BLANK     = 0;
    public static int LCD_TEXT      = 1;
    public static int LCD_BAR_14    = 2;
    public static int LCD_BAR_8     = 3;
    public static int LCD_TEXTFIELD = 4;
    public static int LCD_AUX       = 5;
    
    private Color triModColour = Color.white;
    private JTextField  triModText = new JTextField();
    private JTextField  triModString = new JTextField();
    private JLabel      triModLbl = new JLabel();
    private JPanel      displayPan = new RoundBasePanel();
    
    private boolean showingTextBox = false;
   

    
    /**
     * Default model: value 0, extent 0, range 0 to 100.
     */
    public TriMod() {
        // mode already starts at LCD_BLANK, so this call fires no property change.
        setMode(LCD_BLANK);
        init(new DefaultBoundedRangeModel(defaultMinimum, 0,
                                          defaultMinimum,
                                          defaultMaximum));
    }
    
    public TriMod(final BoundedRangeModel m) {
        setMode(LCD_BLANK);
        init(m);
    }
    
    /**
     * Arguments arrive as min, max, value but DefaultBoundedRangeModel takes value, extent, min,
     * max; it throws IllegalArgumentException unless min <= value <= max.
     */
    public TriMod(final int min, final int max, final int value) {
        setMode(LCD_BLANK);
        init(new DefaultBoundedRangeModel(value, 0, min, max));
    }
    
    public TriMod(int min, int max, int value, boolean show) {
        setMode(LCD_BLANK);
        init(new DefaultBoundedRangeModel(value, 0, min, max));
        showTextAndLbl(show);
    }
    
    protected void init(BoundedRangeModel m) {
        
        setModel(m);
        updateUI();
    }
    
    /**
     * Sets the UI delegate.
     *
     * @param ui The new TrimodUI.
     * @see #updateUI
     * @see com.welvevia.zeus.common.gui.panels.trimods.TrimodUI
     */
    public void setUI(TrimodUI ui) {
        super.setUI(ui);
    }
    
    /**
     * Installs the BasicTriModUI delegate held by this trimod and invalidates the component.
     */
    public void updateUI() {
        setUI(basicTriModUI);
        this.invalidate();
    }
    
    public BasicTriModUI getBasicTriModUI() {
        return basicTriModUI;
    }
    
    /**
     * Returns the UI class id for the UI delegate
     *
     * @return the string TriModUI
     */
    public String getUIClassID() {
        return "TriModUI";
    }
    
    public void setModel(BoundedRangeModel newModel) {
        BoundedRangeModel oldModel = getModel();
        // Passing the current model does nothing; passing null detaches the old listener and
        // leaves model null, after which the value getters throw NullPointerException.
        if (newModel != oldModel) {
            if (oldModel != null) {
                oldModel.removeChangeListener(changeListener);
                changeListener = null;
            }
            model = newModel;
            if (newModel != null) {
                changeListener = createChangeListener();
                newModel.addChangeListener(changeListener);
            }
            if (model != null) {
                // Extent is forced to 0 so the value can reach the maximum: a model passed in with
                // extent 10 and maximum 100 would otherwise cap the value at 90.
                model.setExtent(0);
            }
            repaint();
        }
    }
    
    
    
    public BoundedRangeModel getModel() {
        return model;
    }
    
    public void resetToMinimum() {
        model.setValue(model.getMinimum());
    }
    
    public void resetToMaximum() {
        model.setValue(model.getMaximum());
    }
    
    /**
     * Any ChangeEvent delivered here only repaints; model events go through ModelListener instead.
     */
    public void stateChanged(ChangeEvent e) {
        repaint();
    }
    
    public void setTrimodID(int TrimodId){
        this.TrimodId = TrimodId;
    }
    
    public int getTrimodID(){
        return TrimodId;
    }
    
    public int getMinimum() {
        return model.getMinimum();
    }
    
    public void setMinimum(int m) {
        // DefaultBoundedRangeModel raises the value and maximum if needed to keep minimum <= value
        // <= maximum.
        getModel().setMinimum(m);
    }
    
    public int getMaximum() {
        return model.getMaximum();
    }
    
    public void setMaximum(int m) {
        getModel().setMaximum(m);
    }
    
    public int getValue() {
        return model.getValue();
    }
    
    public void setValue(int v) {
        BoundedRangeModel brm = getModel();
        
        // DefaultBoundedRangeModel clamps into the range: with range 0 to 100, setValue(150)
        // stores 100.
        brm.setValue(v);
        
    }
    
    public void addChangeListener(ChangeListener l) {
        // Listeners live in the component's listenerList, not on the model; fireStateChanged
        // relays model changes to them.
        listenerList.add(ChangeListener.class, l);
    }
    
    
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }
    
    public double getPercentComplete() {
        // Example: minimum 20, maximum 120, value 45 gives 25 / 100 = 0.25; when minimum equals
        // maximum the result is 0.0 / 0, which is NaN.
        long span = model.getMaximum() - model.getMinimum();
        double currentValue = model.getValue();
        return (currentValue - model.getMinimum()) / span;
    }
    
    protected ChangeListener createChangeListener() {
        return new ModelListener();
    }
    
    
    private class ModelListener implements ChangeListener, Serializable {
        public void stateChanged(ChangeEvent e) {
            fireStateChanged();
        }
    }
    
    protected void fireStateChanged() {
        // The array alternates listener class and listener, so it is walked in pairs from the end,
        // notifying the most recently added listener first and skipping entries of other listener
        // types.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i >= 0; i -= 2) {
            if (listeners[i] == ChangeListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
            }
        }
       
    }
    
    /**
     * Switches the display to the live colours: green on black, text not editable.
     */
    public void setLiveMode() {
        displayPan.setBackground(Color.black);
        triModLbl.setBackground(Color.black);
        triModLbl.setForeground(DeskColours.GREEN_ON);

        triModText.setBackground(Color.black);
        triModText.setForeground(DeskColours.GREEN_ON);
        triModText.setEditable(false);
        triModString.setBackground(Color.black);
        triModString.setForeground(DeskColours.GREEN_ON);

    }
    
    /**
     * this supplies the text box within the trimod.
     */
    
    public void showTextAndLbl(boolean flag) {
        // false does nothing and removes nothing; a repeat call with true re-adds the same
        // children, which AWT moves instead of duplicating.
        if (flag) {
            setSize(80, 53);
            FlowLayout flowL = new FlowLayout(FlowLayout.LEFT);
            flowL.setVgap(1);
            // Absolute bounds hold here because a JComponent has no layout manager by default.
            displayPan.setBounds(3,18,73,22);
            displayPan.setLayout(flowL);
            displayPan.setBackground(Color.lightGray);
            triModText.setBackground(DeskColours.EDITABLE_TRIMOD_BG);
            triModText.setForeground(Color.black);
            triModText.setHorizontalAlignment(SwingConstants.CENTER);
            triModText.setBorder(BorderFactory.createLoweredBevelBorder());
            triModText.setText(message);
            triModText.setFont(new Font("Dialog", 1, 11));
            // displayPan's FlowLayout replaces these bounds when it lays out, so the 40 by 20
            // preferred size is what sets the field's size.
            triModText.setBounds(4, 18, 40, 20);
            Dimension d = new Dimension(40, 20);
            triModText.setPreferredSize(d);
            
            triModString.setBackground(DeskColours.EDITABLE_TRIMOD_BG);
            triModString.setForeground(Color.black);
            triModString.setHorizontalAlignment(SwingConstants.LEFT);
            triModString.setBorder(BorderFactory.createLoweredBevelBorder());
            triModString.setFont(new Font("Dialog", 1, 11));
            triModString.setPreferredSize(d);
            triModString.setBounds(4, 18, 40, 20);
            triModString.setEditable(false);
            // Hidden at first; FlowLayout skips invisible children, so the label sits right after
            // triModText.
            triModString.setVisible(false);
            triModLbl.setHorizontalAlignment(SwingConstants.CENTER);
            triModLbl.setBackground(displayPan.getBackground());
            triModLbl.setForeground(getForeground());
            triModLbl.setFont(new Font("Dialog", 1, 11));
            triModLbl.setText(unitString);
            
            add(displayPan);
            displayPan.add(triModText);
            displayPan.add(triModString);
            displayPan.add(triModLbl);
            showingTextBox=true;
            
        }
    }
    
    public String getMessage() {
        return message;
    }
    
    /**
     * Only the field changes; triModText keeps its old text, and no event fires if the old and new
     * strings are equal.
     */
    public void setMessage(String msg) {
        String oldMessage = getMessage();
        message = msg;
        firePropertyChange("message",oldMessage, message);

    }
    
    public int getAuxLcdLblVal() {
        return auxLcdLblVal;
    }
    
    public void setAuxLcdLblVal(int val) {
        int oldAuxLcdLblVal = getAuxLcdLblVal();
        auxLcdLblVal = val;
        // The int overload fires nothing when the old and new values are equal.
        firePropertyChange("auxLcdLblVal",oldAuxLcdLblVal, auxLcdLblVal);
    }
    
    public int getAuxNumber() {
        return auxNumber;
    }
    
    public void setAuxNumber(int val) {
        int oldAuxLcdLblVal = getAuxNumber();
        auxNumber = val;
        firePropertyChange("auxNumber",oldAuxLcdLblVal, auxNumber);
    }
    
    /**
     * Uses the parameter, which hides the field of the same name: 1 gives O/P, while 0, 2 or any
     * other value gives DIR.
     */
    public String getAuxDisplay(int auxLcdLblVal) {
        String lcdLbl = null;
        if(auxLcdLblVal == 1) {
            lcdLbl = "O/P";
        }
        else {
            lcdLbl = "DIR";
        }
        return lcdLbl;
    }
    

    
    public Insets getTriModeInsets() {
        // Returns the held Insets object itself, so changing it changes this component's insets
        // value.
        return triModeInsets;
    }
    
    public void setTriModeInsets(Insets triModeInsets) {
        this.triModeInsets = triModeInsets;
    }
    
    public int getTriModeDisplacement() {
        return triModeDisplacement;
    }
    
    public void setTriModeDisplacement(int triModeDisplacement) {
        this.triModeDisplacement = triModeDisplacement;
    }
    
    public int getMode() {
        return mode;
    }
    
    public void setMode(int newMode) {
        int oldMode = mode;
        mode = newMode;
        firePropertyChange("mode",oldMode, mode);
    }
    
    public Color getTriModColour() {
        return triModColour;
    }
    
    public void setTriModColour(Color triModColour) {
        this.triModColour = triModColour;
    }
    
    public JTextField getLcdTextField() {
        return triModText;
    }
    
    public JTextField getLcdStringField() {
        return triModString;
    }
    
    
    public JLabel getLcdLabel() {
        return triModLbl;
    }
    
    
    public void setUnits(String units) {
        // unitString is untouched, so a later showTextAndLbl(true) puts its text back on the
        // label.
        getLcdLabel().setText(units);
    }
    
    /**
     * Cuts the text field's value off after the first character following the decimal point.
     * Returns "0.0" when the text is empty or only a decimal point.
     * @param triMod
     * @return String
     */
    public String validateText(TriMod triMod) {
        StringBuffer sb = new StringBuffer();
        // Reads the field of the TriMod passed in, which need not be this one; the text is not
        // checked to be numeric, so abc comes back unchanged.
        String textFieldTxt = triMod.getLcdTextField().getText().trim();
        if (!textFieldTxt.equals("")) {
            int i = 0;

            while (i < textFieldTxt.length()) {
                sb.append(textFieldTxt.charAt(i));
                // Trace: 12.345 gives 12.3; 12. stays 12. because the index cannot advance past
                // the end and the point is not appended twice; 1..5 gives 1.
                if (textFieldTxt.charAt(i) == '.') {
                    if (i + 1 < textFieldTxt.length()) {
                        i++;
                    }
                    //append the first character after the dec point
                    if (textFieldTxt.charAt(i) != '.') {
                        sb.append(textFieldTxt.charAt(i));
                    }
                    break;
                }
                i++;
            }

            if (sb.toString().equals(".")) {
                return "0.0";
            }
            else {
                return sb.toString();
            }

        }

        return "0.0";
        
    }

    private class RoundBasePanel extends JPanel {
        /**
         * Fills a rounded rectangle with 15-pixel arcs, then the top half as a plain rectangle, so
         * only the bottom corners look rounded; super.paintComponent is not called, so this fill
         * is the whole background.
         */
        public void paintComponent(Graphics g) {
            Graphics2D g2d = (Graphics2D)g;
            
            g2d.setPaint(getBackground());
            RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(),15,15);
            g2d.fill(rr);
            
            Rectangle2D topRect = new Rectangle2D.Double(0,0,getWidth(),getHeight()/2);
            g2d.fill(topRect);
            
        }
        
        public void setBackground(Color bg) {
            super.setBackground(bg);
        }
    }
}
