package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Swing component whose value, minimum and maximum live in a BoundedRangeModel. Model changes
 * are forwarded to this component's own change listeners.
 */
public class BaseTrimod extends JComponent implements ChangeListener
{

  /**
   * DEFAULT preferred size.
   */
  private static final Dimension PREFERRED_SIZE =
    new Dimension(80, 58);
  /**
   * This widget's own preferred size, starting from PREFERRED_SIZE.
   */
  private final Dimension preferredSize = new Dimension(PREFERRED_SIZE);
  /**
   * BoundedRangeModel enforcing percent state.
   */
  private BoundedRangeModel model;

  /**
   * The trimod message.
   */
  private String message = "000.0";

  /**
   * The top of the widget centred message.
   */
  private String firstRowMsg = null;

  /**
   * Border width from the rounded rectangle inner
   * edge.
   */
  private int trimodDisplacement = 5;

  /**
   * Id of this instance.
   */
  private int TrimodId;

  /**
   * The current trimods UI.
   */
  private BaseTrimodUI baseTrimodUI;

  /**
   * TriMod insets.
   */
  protected Insets trimodInsets =
    new Insets(1, 1, 1, 1);

    /**
   * Cached pointer to the change listener.
   * @see ChangeListener
   */
  protected ChangeListener changeListener = null;

 /**
  * Only one <code>ChangeEvent</code> is needed per instance since the
  * event's only (read-only) state is the source property.  The source
  * of events generated here is always "this".
  */
 protected transient ChangeEvent changeEvent = null;


    /**
     * Smallest value to
     * display.
     */
    protected static final int defaultMinimum = 0;

    /**
     * Biggest value to
     * display.
     */
    protected static final int defaultMaximum = 100;


    private Color trimodColour = Color.white;

  /**
   * Creates a trimod with the default value, minimum and maximum.
   *
   * @param baseTrimodUI the UI delegate of this trimod.
   */
  public BaseTrimod(BaseTrimodUI baseTrimodUI)
    {
      this(defaultMinimum, defaultMinimum, defaultMaximum,
           baseTrimodUI);
    }

  /**
   * Creates a trimod with the specified value, minimum and
   * maximum value.
   *
   * @param value An integer specifying the initial value.
   * @param min An integer specifying the minimum displayed value.
   * @param max An integer specifying the maximum displayed value.
   * @param baseTrimodUI the UI delegate of this trimod.
   */
  public BaseTrimod(int value, int min, int max,
                    BaseTrimodUI baseTrimodUI)
  {
    this.baseTrimodUI = baseTrimodUI;
    // The extent is 0, so the value can reach the maximum; setModel forces the extent to 0 again
    // for any model set later.
    init(new DefaultBoundedRangeModel(value, 0, min, max));
  }

  /**
   * Initalise the model.
   * @param m
   */
  protected void init(BoundedRangeModel m)
  {
    setModel(m);
    // The model is installed before the UI, because installing the UI registers listeners that
    // read it.
    updateUI();
  }

  public void setUI(TrimodUI ui){
      super.setUI(ui);
  }

   public TrimodUI getUI()
   {
     return (TrimodUI)ui;
   }

  public void updateUI()
   {
     // The UI always comes from the delegate passed in, not from the look and feel, so
     // getUIClassID is never used to look one up.
     setUI(baseTrimodUI);

     invalidate();
   }

   public String getUIClassID()
   {
     return "TriModUI";
   }

    public BaseTrimodUI getBaseTrimodUI() {
        return baseTrimodUI;
    }

    public void setBaseTrimodUI(BaseTrimodUI baseTrimodUI) {
        this.baseTrimodUI = baseTrimodUI;
    }

  /**
   * Sets the model that handles the trimods minimum, maximum
   * and current values.
   * @post the model state set.
   * @param newModel
   */
  public void setModel(BoundedRangeModel newModel)
  {
    BoundedRangeModel oldModel = getModel();

    // Setting the same model again does nothing, so its listener is never registered twice.
    if (newModel != oldModel) {
      if (oldModel != null) {
        // The forwarding listener is removed from the old model so that model stops driving this
        // component's events.
        oldModel.removeChangeListener(changeListener);
        changeListener = null;
      }

      model = newModel;

      if (newModel != null) {
          changeListener = createChangeListener();
          newModel.addChangeListener(changeListener);
      }

      if (model != null) {
          // The extent is kept at 0 so the value alone sets the position in the range.
          model.setExtent(0);
      }

      repaint();
    }
  }


  /**
   * Returns the trimods current model.
   * @return Boundedrangemodel
   */
  public BoundedRangeModel getModel()
  {
    return model;
  }


  /**
   * Resets the cursor to the left.
   */
  public void resetToMinimum()
    {
      model.setValue(model.getMinimum());
    }

  /**
   * Resets the cursor to the right.
   */
  public void resetToMaximum()
    {
      model.setValue(model.getMaximum());
    }

  /**
   * Paint the widget.
   *
   * @param e A ChangeEvent
   */
  public void stateChanged(ChangeEvent e) {
    repaint();
  }


  /**
   * @return a dimension representing the MIN_WIDTH and HEIGHT of each widget.
   */
  public Dimension getMinimumSize() {
      return getPreferredSize();
  }

 /**
  *  @return an unbounded width and the preferred height of each widget.
  */
 public Dimension getMaximumSize() {
     // The width can grow without bound, while the height stays at the preferred height.
     return new Dimension(Short.MAX_VALUE, (int) getPreferredSize().getHeight());
 }

 /**
   * Returns the given widgets preferred size, initially PREFERRED_SIZE.
  * @return the preferred size
  */
 public Dimension getPreferredSize() {
      return preferredSize;
  }

  public void changeSize(int width)
  {
    Dimension pref = getPreferredSize();
    pref.width = width;
  }
  /**
   * Sets the id of this trimod.
   * @param TrimodId
   */
  public void setTrimodID(int TrimodId)
    {
      this.TrimodId = TrimodId;
    }
  /**
   * Returns the id of this trimod.
   * @return trimod id
   */
 public int getTrimodID()
   {
     return TrimodId;
   }

  /**
   * Returns the trimods minimum value.
   * @return minimum int.
   */
  public int getMinimum() {
    return model.getMinimum();
  }

  /**
   * Sets the trimods min value.
   * @param m
   */
  public void setMinimum(int m) {
    getModel().setMinimum(m);
  }

  /**
  * Returns the trimods max value.
  * @return max int.
  */
  public int getMaximum() {
    return model.getMaximum();
  }

  /**
   * Sets the trimods max value.
   * @param m
   */
  public void setMaximum(int m) {
    getModel().setMaximum(m);
  }

  /**
   * Returns the trimods current value.
   * @return current value int.
   */
  public int getValue() {
    return model.getValue();
  }

  /**
   * Sets the trimod current value.
   * @param v
   */
  public void setValue(int v) {
   BoundedRangeModel brm = getModel();
   brm.setValue(v);
  }

  public void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  protected ChangeListener createChangeListener() {
  return new ModelListener();
  }

  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * Return what percent complete.
   * eg getPercentComplete() == 0.30
   * means 30%.
   * @return percent
   */
  public double getPercentComplete(){
    // The span is held as a long, and the value as a double, so the division is done in floating
    // point. For example, min 0, max 100 and value 30 give 0.30.
    long span =model.getMaximum() - model.getMinimum();
    double currentValue = model.getValue();
    return (currentValue - model.getMinimum()) / span;

}

  private class ModelListener
  implements ChangeListener, Serializable
  {
    public void stateChanged(ChangeEvent e) {
    fireStateChanged();
    }
  }

    protected void fireStateChanged() {
      Object[] listeners = listenerList.getListenerList();

      // Listener entries are stored as class and listener pairs, so the loop steps by two from the
      // end and notifies the most recently added listener first.
      for (int i = listeners.length-2; i>=0; i-=2) {
          if (listeners[i] == ChangeListener.class) {
            // One event is created on first use and reused, because its only state is its source.
            if (changeEvent == null) {
              changeEvent = new ChangeEvent(this);
            }
          ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
        }
      }
    }

  public String getMessage() {
    return message;
  }

  public void setMessage(String msg) {
    String old = getMessage();
    message = msg;
    firePropertyChange("message", old, message);
  }

  public void setFirstRowMessage(String msg)
  {
    String old = getFirstRowMessage();
    firstRowMsg = msg;
    firePropertyChange("firstRowMsg", old, firstRowMsg);
  }

  public String getFirstRowMessage()
  {
    return firstRowMsg;
  }

  public Insets getTrimodInsets()
  {
    return trimodInsets;
  }

  public void setTrimodInsets(Insets trimodInsets) {
      this.trimodInsets = trimodInsets;
  }

  public int getTrimodDisplacement()
    {
      return trimodDisplacement;
    }

  public void setTrimodDisplacement(int trimodDisplacement)
    {
      this.trimodDisplacement = trimodDisplacement;
    }

    public Color getTrimodColour(){
        return trimodColour;
    }

    public void setTrimodColour(Color trimodColour){
        this.trimodColour = trimodColour;
    }

    /**
     * Maps centibels to a value with a piecewise linear curve, rounded half away from zero. Values
     * at or below -1000 give 6 and values above 100 give 252. For example, -600 gives 19, 0 gives
     * 190 and 100 gives 251.
     */
    public int display_convert_cB_dac(int cB_value)
	{
		double float_value;
		int dac_value;
		if (cB_value <= -1000)
			float_value = 6.0;
		else
			if (cB_value <= -600)
				float_value = (cB_value + 1000.0) * 10.0 / 400.0 + 9.0;
			else
				if (cB_value <= -400)
					float_value = (cB_value + 600.0) * 22.0 / 200.0 + 19.0;
				else
					if (cB_value <= -100)
						float_value = (cB_value + 400.0) * 88.0 / 300.0 + 41.0;
					else
						if (cB_value <= 0)
							float_value = (cB_value + 100.0) * 61.0 / 100.0 + 129.0;
						else
							if (cB_value <= 100)
								float_value = (cB_value + 0.0) * 61.0 / 100.0 + 190.0;
							else
								float_value = 252.0;  /* not check for errors, assume it has been done */

		// Adding or subtracting 0.5 before the int cast, which truncates toward zero, rounds half
		// away from zero.
		if (float_value < 0)
		{
			float_value -= 0.5;
		}
		else
		{
			float_value += 0.5;
		}

		dac_value = (int) float_value;   // converts float to an integer
		return dac_value;

	}

	/**
	 * Uses the same curve shifted down by 100 cB, so 0 gives 251 and -100 gives 190. Above 0 the
	 * result is fixed at 252.
	 */
	public int mn_Display_convert_cB_dac(int cB_value)
	{
		double float_value;
		int dac_value;

		if (cB_value <= -1000)
			float_value = 6.0;
		else
			if (cB_value <= -700)
				float_value = (cB_value + 1000.0) * 10.0 / 300.0 + 9.0;
			else
				if (cB_value <= -500)
					float_value = (cB_value + 700.0) * 22.0 / 200.0 + 19.0;
				else
					if (cB_value <= -200)
						float_value = (cB_value + 500.0) * 88.0 / 300.0 + 41.0;
					else
						if (cB_value <= -100)
							float_value = (cB_value + 200.0) * 61.0 / 100.0 + 129.0;
						else
							if (cB_value <= 0)
								float_value = (cB_value + 100.0) * 61.0 / 100.0 + 190.0;
							else
								float_value = 252.0;  /* not check for errors, assume it has been done */

		if (float_value < 0)
		{
			float_value -= 0.5;
		}
		else
		{
			float_value += 0.5;
		}

		dac_value = (int) float_value;   // converts float to an integer
		return dac_value;

	}



}
