/*
 * Provides a small panel with an up and a down button that step a fade time held in one cell of an
 * AutoFadeFaderViewTableModel. The selection listener records the row and column reported by
 * AutoFadeView events. Pressing a button reads that cell, parses it as a long and starts a
 * background FadeInOutSpinner thread. The thread steps its own copy of the value every 300 ms and
 * fires SPINNING to the listeners added with addSpinListener. It keeps going until the button is
 * released, a newer spinner replaces it or a limit is reached. setTheModel must be called before
 * the first press, or the press handler has no model to read from.
 */
package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.gui.DeskColours;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.button.PanelPushButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FadeInOutControler extends JPanel {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel jLabel1 = new JLabel();
    private PanelPushButton upButton = new PanelPushButton();
    private PanelPushButton downButton = new PanelPushButton();
    private JPanel jPanel1 = new JPanel();
    private EventNotifier spinnerNotifier = new EventNotifier();
    /**
     * Row and column of the watched cell, written by tableSelctionListener. They are read on press
     * and again each time a spinner fires, so a selection change mid-spin changes the reported
     * coordinates but not the value being stepped.
     */
    private int row;
    private int col;
    private AutoFadeFaderViewTableModel model;
    /**
     * Holds the last {value, row, col} array a spinner fired; each step replaces the reference
     * with a fresh array rather than filling this one.
     */
    private Object[] param = new Object[3];
    /**
     * Set on press and cleared on release; a running spinner checks it before each step and again
     * before firing.
     */
    private boolean buttonPressed = false;
    /**
     * Range the spinner steps within, used together with the literals 100, 1000 and 5000 in
     * FadeInOutSpinner.run to choose the step size.
     */
    public static final long LOWER_END = 10;
    public static final long UPPER_END = 5000;

    public void addSpinListener(EventListener l)
    {
        spinnerNotifier.addListener(l);
    }

    public void setTheModel(AutoFadeFaderViewTableModel model)
    {
        this.model = model;
    }

    public void removeSpinLister(EventListener l)
    {
        spinnerNotifier.removeListener(l);
    }
    /**
     * Fired once per spinner step; the closure is an Object[] of {Long value, Integer row, Integer
     * col} and the source is the spinner thread itself.
     */
    public static final EventType SPINNING = new DefaultEventType();

    public FadeInOutControler() {
        jbInit();
    }

    /**
     * Lays out a single column: the two-line label in row 0, the up and down buttons in rows 1 and
     * 2, and an empty filler panel in row 3. The filler's weighty of 0.8 is the only nonzero
     * weight, so it takes all spare height and keeps the buttons packed at the top.
     */
    void jbInit() {
        jLabel1.setText("<html><font face=\"Dialog\">Fade<p>In/Out</html>");
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setLayout(gridBagLayout1);
        upButton.setMinimumSize(new Dimension(50, 30));
        upButton.setPreferredSize(new Dimension(60, 40));
        upButton.setIcon(ImageMgr.getImageIcon("up"));
        upButton.setBackground(DeskColours.VIEW_BTN_OFF);
        // Only press and release are handled, so it is holding the button, not clicking it, that
        // drives the spinner.
        upButton.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    upButton_mousePressed(e);
                }

                public void mouseReleased(MouseEvent e)
                {
                    upButton_mouseReleased(e);
                }
            });

        downButton.setMinimumSize(new Dimension(50, 30));
        downButton.setPreferredSize(new Dimension(60, 40));
        downButton.setIcon(ImageMgr.getImageIcon("down"));
        downButton.setBackground(DeskColours.VIEW_BTN_OFF);
        downButton.addMouseListener(new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    downButton_mousePressed(e);
                }

                public void mouseReleased(MouseEvent e)
                {
                    downButton_mouseReleased(e);
                }
            });
        this.setMinimumSize(new Dimension(70, 76));
        this.setPreferredSize(new Dimension(70, 76));
        jPanel1.setPreferredSize(new Dimension(35, 76));
        this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 10, 0), 0, 0));
        this.add(upButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                  , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                  new Insets(0, 0, 10, 0), 0, 0));
        this.add(downButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                                    new Insets(10, 0, 0, 0), 0, 0));
        this.add(jPanel1, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.8
                                                 , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                 new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Closures are expected to be Integer indices; any other event type is ignored and leaves row
     * and col as they were.
     */
    private EventListener tableSelctionListener = new EventListener()
        {
            public void eventGenerated(EventType event, Object closure, Object source)
            {
                if (event.equals(AutoFadeView.TABLE_ROW_CHANGED))
                {
                    row = ((Integer)closure).intValue();
                }
                else if (event.equals(AutoFadeView.TABLE_COLUMN_CHANGED))
                {

                    col = ((Integer)closure).intValue();
                }
            }
        };

    public EventListener getSelectionListener()
    {
        return tableSelctionListener;
    }

    AutoFadeFaderViewTableModel getTheModel()
    {
        return model;
    }

    /**
     * Direction codes compared in FadeInOutSpinner.run; a spinner built with any other value would
     * loop without changing or firing its value.
     */
    private static final int UP = 1;
    private static final int DOWN = -1;
    /**
     * Only the latest spinner is held here; a spinner stops once it is replaced or buttonPressed
     * is cleared.
     */
    private volatile FadeInOutSpinner spin;

    /**
     * Steps the fade value up or down every 300ms while a button is held,
     * firing SPINNING with {value, row, col} on each step.
     */
    private class FadeInOutSpinner extends Thread
    {

        int direction;
        long initialValue;

        public FadeInOutSpinner(int direction,
                                long initialValue)
        {

            this.direction = direction;
            this.initialValue = initialValue;
        }

        /**
         * Steps get coarser as the value grows. Going down from 1200 gives 700, 600 ... 100, then
         * 90 ... 10; from 15 it clamps to 10 instead of 5. Going up from 90 gives 100, 200 ...
         * 1000, 1500 ... 5000, and 4800 clamps to 5000. Once the value is 10 going down or 5000
         * going up, or starts outside 10..5000, the thread ends without firing. The first step is
         * taken at once on press, later ones after each 300 ms sleep.
         */
        public void run()
        {
            while (buttonPressed && spin == this)
            {
                if (direction == FadeInOutControler.DOWN)
                {
                    if (initialValue <= LOWER_END)
                    {
                        return;
                    }
                    else if (initialValue > 5000)
                    {
                        return;
                    }
                    else if ((initialValue > LOWER_END) &&
                         (initialValue <= 100))
                    {
                        if (initialValue - LOWER_END >= LOWER_END)
                        {
                            initialValue -= LOWER_END;
                        }
                        else
                        {
                            initialValue = LOWER_END;
                        }
                    }
                    else if ((initialValue > 100) &&
                         (initialValue <= 1000))
                    {
                        initialValue -= 100;
                    }
                    else
                    {
                        initialValue -= 500;
                    }
                }
                else if (direction == FadeInOutControler.UP)
                {
                    if (initialValue < LOWER_END)
                    {
                        return;
                    }
                    else if (initialValue >= UPPER_END)
                    {
                        return;
                    }
                    else if (initialValue < 100)
                    {
                        initialValue += LOWER_END;
                    }
                    else if ((initialValue >= 100) &&
                         (initialValue < 1000))
                    {
                        initialValue += 100;
                    }
                    else if ((initialValue >= 1000) &&
                         (initialValue < 5000))
                    {
                        if (initialValue + 500 <= 5000)
                        {
                            initialValue += 500;
                        }
                        else
                        {
                            initialValue = 5000;
                        }
                    }
                }
                // Re-checked after the step so that a release, or a newer press during the
                // calculation, suppresses this event.
                if (buttonPressed && spin == this)
                {
                    Object[] param = {new Long(initialValue), new Integer(row), new Integer(col)};
                    FadeInOutControler.this.param = param;
                    spinnerNotifier.fireEventChanged(SPINNING, FadeInOutControler.this.param, this);
                }
                // Any exception from the sleep is ignored and the loop goes on to its condition
                // check.
                try
                {
                    this.sleep(300);
                }
                catch (Exception ex)
                {

                }
            }
        }
    }

    /**
     * Sets buttonPressed before parsing. If the cell does not hold a whole number, the method
     * returns with the flag still set and no spinner starts. Assigning the new spinner to spin
     * makes any earlier spinner leave its loop at its next check.
     */
    void upButton_mousePressed(MouseEvent e)
    {
        buttonPressed = true;
        String val = model.getValueAt(row, col).toString();
        long iVal = 0;
        try
        {
            iVal = Long.parseLong(val);
        }
        catch (NumberFormatException nfEx)
        {
            return;
        }
        spin = new FadeInOutSpinner(UP, iVal);
        spin.start();
    }

    /**
     * Same as the up press, but the spinner counts down.
     */
    void downButton_mousePressed(MouseEvent e)
    {
        buttonPressed = true;

        String val = model.getValueAt(row, col).toString();
        long iVal = 0;
        try
        {
            iVal = Long.parseLong(val);
        }
        catch (NumberFormatException nfEx)
        {
            return;
        }
        spin = new FadeInOutSpinner(DOWN, iVal);
        spin.start();
    }

    /**
     * Clearing the flag stops the current spinner at its next check, at most one sleep later; no
     * event is fired for the release itself.
     */
    void downButton_mouseReleased(MouseEvent e)
    {
        buttonPressed = false;


    }

    void upButton_mouseReleased(MouseEvent e)
    {
        buttonPressed = false;


    }
}
