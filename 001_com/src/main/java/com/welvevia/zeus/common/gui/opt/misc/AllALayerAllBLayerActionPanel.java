/*
 * Shows the All A / All B press behaviour as two selectable buttons and copies the model's brief
 * and long press codes onto them. The constructor subscribes to the model, and ALL_A_ALL_B_UPDATE
 * events run updateValues. createPanel builds the border, labels and buttons. A button press only
 * sends a code pair to the model, so the selection on screen changes when the model reports the
 * update back. Subclasses can replace layoutChoices and the toggle press handler.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class AllALayerAllBLayerActionPanel extends WelveviaPanel
{
   private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

  /**
   * Press code for change layer, shared with subclasses and used both when sending and when
   * matching the model's values.
   */
  protected static  final int LONG_CHANGE = 1;

  /**
   * Press code that the latch button sends as the brief press.
   */
  private static final int LONG_TOGGLE = 3;

  protected PanelButton bothChangeBtn = new PanelButton();
  protected PanelButton toggleLatchButton = new PanelButton();

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private MiscOptModel model;

  private JLabel shortPressLabel = new JLabel("<html><font face=dialog size=-1>Short Press:");
  private JLabel longPressLabel = new JLabel("<html><font face=dialog size=-1>Long Press:");
  protected JLabel changesLayerLabel = new JLabel("<html><font face=dialog size=-1>Changes Layer");

  /**
   * Only ALL_A_ALL_B_UPDATE refreshes the buttons; other event types are ignored.
   */
  private EventListener modelListener = new EventListener()
  {
    public void eventGenerated(EventType eType, Object userArg, Object updateObject)
    {
      if(eType.equals(MiscOptModel.ALL_A_ALL_B_UPDATE))
      {
        updateValues();
      }
    }
  };

  public AllALayerAllBLayerActionPanel(MiscOptModel aModel)
  {
    model = aModel;
    // Subscribing here rather than in createPanel lets model updates set the button selection even
    // before the panel is laid out.
    model.addListener(modelListener);
  }

  public void createPanel()
  {
    jbInit();
  }

  /**
   * Exactly one of the two buttons ends selected. Change Layer is chosen only when both codes
   * equal LONG_CHANGE. Any other pair selects Latch View, for example brief 3 with long 1, or
   * brief 1 with long 3.
   */
  public void updateValues()
  {
    int short_press = model.getAllAAllBBriefPress();
    int long_press = model.getAllAAllBLongPress();

    if(short_press == LONG_CHANGE && long_press == LONG_CHANGE)
    {
      bothChangeBtn.setSelected(true);
      toggleLatchButton.setSelected(false);
    }
    else
    {
      bothChangeBtn.setSelected(false);
      toggleLatchButton.setSelected(true);
    }
  }

  private void jbInit()
  {
    setBorder(new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)), res.getString("All_A_All_B")));
    setLayout(gridBagLayout1);

    initBtns();
    bothChangeBtn.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        bothButton_mousePressed(e);
      }
    });

    toggleLatchButton.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        toggButton_mousePressed(e);
      }
    });

    // Column 0 holds the row titles, with short press on row 0 and long press on row 1, and
    // layoutChoices fills the columns to their right.
    add(shortPressLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
    add(longPressLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 15), 0, 0));

    layoutChoices();
  }

  /**
   * Both buttons go on the short-press row in columns 1 and 2, and the Changes Layer text goes on
   * the long-press row under the first button.
   */
  protected void layoutChoices()
  {
    bothChangeBtn.setText("<html><font face=dialog size=-1>Change Layer");
    toggleLatchButton.setText("<html><font face=dialog size=-1>Latch View");
    add(bothChangeBtn,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
    add(toggleLatchButton,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 15), 0, 0));
    add(changesLayerLabel,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 15), 0, 0));
  }

  private void initBtns()
  {
    bothChangeBtn.setPreferredSize(new Dimension(150, 40));
    bothChangeBtn.setMinimumSize(new Dimension(150, 40));

    toggleLatchButton.setPreferredSize(new Dimension(150, 40));
    toggleLatchButton.setMinimumSize(new Dimension(150, 40));

    bothChangeBtn.setSelectedColour(DeskColours.GREEN_ON);
    toggleLatchButton.setSelectedColour(DeskColours.GREEN_ON);

    bothChangeBtn.setDeselectedColour(DeskColours.GREEN_OFF);
    toggleLatchButton.setDeselectedColour(DeskColours.GREEN_OFF);
  }

  private void bothButton_mousePressed(MouseEvent e)
  {
    sendAllAAllBSelection(LONG_CHANGE, LONG_CHANGE);
  }

  /**
   * Sends LONG_TOGGLE as the brief press and LONG_CHANGE as the long press, which is a pair that
   * updateValues maps to Latch View.
   */
  protected void toggButton_mousePressed(MouseEvent e)
  {
    sendAllAAllBSelection(LONG_TOGGLE, LONG_CHANGE);
  }

  /**
   * Passes the pair on unchanged and sets no selection here; the selection changes with the
   * model's later update event.
   */
  protected void sendAllAAllBSelection(int brief_press, int long_press)
  {
    model.sendAllAAllBSelection(brief_press, long_press);
  }



}
