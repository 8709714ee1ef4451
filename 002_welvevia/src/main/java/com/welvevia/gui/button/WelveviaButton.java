package com.welvevia.gui.button;

import com.welvevia.gui.oas.TextUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

/**
 * The base button class for all buttons (Dialogue, Panel, etc)
 *
 */

public class WelveviaButton extends JButton
{
  private int id;

  protected boolean selected;

  private static final String HTML = "<html>";

  public static final String DEFAULT_FONT = "<font face=\"Dialog\">";

  /**
   * Disabled text colour
   */
  private String LIGHTGREY = "<font COLOR=\"D3D3D3\">";

  /**
   * The UI is set before jbInit so the border and font applied there are not reset by a later UI
   * install.
   */
  public WelveviaButton()
  {
    setUI(new WelveviaButtonUI());
    jbInit();
  }

  public WelveviaButton(int id)
  {
    this();
    this.id = id;
  }

  /**
   * Overridden so a look-and-feel change keeps this button on WelveviaButtonUI instead of the
   * default button UI.
   */
  public void updateUI()
  {
    setUI(new WelveviaButtonUI());
  }

  /**
   * Must be called while the button is enabled; if called while it is disabled, the old grey tag
   * stays in the text and is never removed.
   */
  public void setDisabledTextColour(String colour)
  {
    LIGHTGREY = "<font COLOR=\"" + colour + "\">";
  }

  /**
   * Component initialization
   */
  private void jbInit()
  {
    this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    // Style 0 is Font.PLAIN, so the default label is plain Dialog at 12 points.
    this.setFont(new java.awt.Font("Dialog", 0, 12));
    this.setSize(30, 30);
    // selected already starts false, so this call changes nothing; the raised border is set by the
    // line above.
    setSelected(false);
    setFocusPainted(false);
  }

  public void setButtonID(int id)
  {
    this.id = id;
  }

  public int getButtonID()
  {
    return this.id;
  }

  public boolean isSelected()
  {
    return selected;
  }

  /**
   * Sets the selection state and updates the border when it changes.
   * @param s true to select the button
   */
  public final void setSelected(boolean s)
  {
    // Only a real change of state calls select or deselect, so subclasses never see the same
    // transition twice in a row.
    if (selected != s)
    {
      selected = s;

      if (selected)
      {
        select();
      }
      else
      {
        deselect();
      }
    }
  }

  protected void select()
  {
    this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
  }

  protected void deselect()
  {
    this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
  }

  /**
   * Greys disabled HTML labels by putting LIGHTGREY right after the leading "<html>", and strips
   * it again on enable. Plain labels are left alone, and a null text throws here.
   */
  public void setEnabled(boolean b)
  {
    if (b != isEnabled())
    {
      super.setEnabled(b);
      String buttonText = this.getText();

      int htmlIndex = buttonText.indexOf(HTML);

      if (htmlIndex > -1)
      {
        if (b)
        {
          // Rebuild without light grey.
          int greyIndex = buttonText.indexOf(LIGHTGREY);

          if (greyIndex > -1)
          {
            // Whatever comes before LIGHTGREY is dropped and replaced by one "<html>", so this
            // assumes the tag sits directly after the opening "<html>".
            greyIndex = buttonText.indexOf(LIGHTGREY) + LIGHTGREY.length();
            String newText = HTML + buttonText.substring(greyIndex);
            super.setText(newText);
          }
        }
        else
        {
          // Add grey text.
          int greyIndex = buttonText.indexOf(LIGHTGREY);

          if (greyIndex == -1)
          {
            // Assumes "<html>" starts the text; if it appears later, the characters before it are
            // dropped by the substring.
            String newText = HTML + LIGHTGREY +
                    buttonText.substring(HTML.length());
            super.setText(newText);
          }
        }
      }
    }
  }

  public void setText(String s)
  {
    super.setText(TextUtils.convert(s));
  }

  public Color getSelectColor()
  {
    return Color.gray;
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Purpose: Set the button panel icon. Does nothing here; subclasses
  //          that show an icon override it.
  // Params: name - the icon name.
  ///////////////////////////////////////////////////////////////////////////////
  public void setButtonPanelIcon(String name) {}
}
