package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;

public abstract class AbstractEditableTrimod extends BaseTrimod
{
  /**
   * The units string appended to all editable
   * widgets bottom right.
   */
  public static final String UNITS = "dB";


  /**
   * The editable area wherein
   * the user enters a value
   * if applicable. Each
   * widget may exhibit
   * a behaviour specific to
   * itself.
   */
  protected JTextField triModText = new JTextField();


  /**
   * Bottom right label indicating units.
   * For example, dB.
   */
  protected JLabel rightLbl = new JLabel();


  /**
   * Bottom left label if applicable.
   */
  protected JLabel leftLbl = new JLabel();


  /**
   * The left bottom message.
   */
  protected String bottomLeftMsg = null;


  /**
   * Delegates with value 0 and the default range of 0 to 100.
   */
  public AbstractEditableTrimod(BaseTrimodUI baseTrimodUI)
  {
    this(0, defaultMinimum, defaultMaximum, baseTrimodUI);
  }

  public AbstractEditableTrimod(int value, int min, int max,
      BaseTrimodUI baseTrimodUI)
  {
    super(value, min, max, baseTrimodUI);
  }

    /**
     * Returns the editable LCD TextField component.
     * @post $none
     * @return the editable LCD TextField component.
     */
    public JTextField getLcdTextField()
    {
      return triModText;
    }


  /**
   * Returns the label attached
   * to the LCD JTextField plus
   * any attached units repsenting
   * the logical state of the widget.
   * For example, dB, %, XPan etc.
   * @post none
   * @return the units label.
   */
  public JLabel getLcdLabel()
  {
    return rightLbl;
  }

  /**
   * Sets the editable widgets units.
   * For example, dB etc.
   * @param units A string representing the units.
   */
  public void setUnits(String units)
  {
    getLcdLabel().setText(units);
  }

  /**
   * Left lbl - sometimes there is required
   * a left hand subscript.
   * @return lbl JLabel
   */
  public JLabel getLeftLbl()
  {
    return leftLbl;
  }

  /**
   * Override the parent set foreground, to
   * also set the foreground colour of the
   * units label and the LCD.
   * @param colour
   */
  public void setForeground(Color colour){
      super.setForeground(colour);
      getLcdLabel().setForeground(colour);
      getLcdTextField().setForeground(colour);
  }

  /**
   * Sets the bottom left string message to be painted.
   * @param msg Bottom left message String.
   */
  public void setBottomLeftMessage(String msg)
  {
    // The previous value is read before the assignment so the property change event carries both
    // the old and new text.
    String old = getBottomLeftMessage();
    bottomLeftMsg = msg;
    firePropertyChange("bottomLeftMsg", old, bottomLeftMsg);
  }

  /**
   * Returns the bottom left string message to be painted.
   * @return bottom left message String.
   */
  public String getBottomLeftMessage()
  {
    return bottomLeftMsg;
  }

  /**
   * Resize the widget to the specific width
   * whilst keeping the correct aspect and height.
   * @param width  destination width.
   */
  public void changeSize(int width)
  {
    // The base call runs first so the common sizing is applied before the subclass resizes its
    // editable area.
    super.changeSize(width);
    changeEditableSize(width);
  }

  /**
   * Recalculates the editable area size.
   * @param width to make the editable widgets entire area.
   */
  public abstract void changeEditableSize(int width);


  /**
   * Sets the editable widget into offline mode, clearing all
   * labels and text areas. Basically darkness.
   */
  public abstract void setOffLineMode();

  /**
   * Validate the text input by the user, keeping
   * at most one digit after the decimal point.
   * Applies a default value of 0.0 if there is no input
   * or the input is only a decimal point.
   *
   * @param triMod An EditableTrimod.
   * @return String
   */
  public String validateText(EditableTrimod triMod)
    {

      StringBuffer sb = new StringBuffer();
      String textFieldTxt = triMod.getLcdTextField().getText().trim();

      // Surrounding whitespace has already been trimmed, so blank input takes the "0.0" branch.
      if (!textFieldTxt.equals(""))
      {
        for (int i = 0; i < textFieldTxt.length(); i++)
        {

          sb.append(textFieldTxt.charAt(i));
          if (textFieldTxt.charAt(i) == '.')
          {
            //then store the char after decp
            // and exit loop
            if (i + 1 < textFieldTxt.length())
            {
              i++;
            }

            // When the point was the last character, the index still points at it, so this check
            // stops it from being appended twice.
            if (textFieldTxt.charAt(i) != '.')
            {
              sb.append(textFieldTxt.charAt(i));
            }

            break;
          }
        }
        // A lone point has no digits, so the same default as empty input is returned.
        if ((sb.toString()).equals("."))
        {
          return "0.0";
        }

        return sb.toString();
      }
      else
      {
        return "0.0";
      }
    }
}
