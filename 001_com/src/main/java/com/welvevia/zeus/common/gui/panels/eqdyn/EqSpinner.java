/*
 * Shows a labelled number with down and up arrow buttons that change it repeatedly while held. A
 * press starts a background thread that takes the current text rounded to one decimal, asks the
 * IncrementInterface helper for the next or previous value with a step that grows the longer the
 * button is held, and posts each result to the event thread, which updates the text and fires
 * VALUE_CHANGED. Releasing either button clears the shared pressed flag, ending the loop and
 * making still-queued updates skip themselves.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.button.PanelPushButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** A widget for increasing/decreasing a value while a button is held. */
public class EqSpinner extends JPanel implements EventNotifierInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");


    static final Logger logger = Logger.getLogger(EqSpinner.class);

    /** Event notifier */
    private EventNotifier notifier = new EventNotifier();
    /** When the value has changed.*/
    public static final EventType VALUE_CHANGED = new DefaultEventType();

    /** Increment value to get to 'one' */
    private static final int ONE = 1;
    /** Increment value to get to 'two' */
    private static final int TWO = 2;
    /** Increment value to get to 'five' */
    private static final int FIVE = 5;
    /** Increment value to get to 'ten' */
    private static final int TEN = 10;

    /** Increasing the value */
    protected IncrementInterface incHelper;

    /** Increasing the value up*/
    private static final int UP = 1;
    /** decreasing the value down*/
    private static final int DOWN = -1;

    /**
     * The thread currently driving the value; a new press stops the previous one before replacing
     * it.
     */
    private Spinner spin;
    /**
     * Set and cleared on the event thread by press and release, and read by the spinner thread,
     * which loops only while it is true.
     */
    private boolean buttonPressed = false;

    protected PanelPushButton downButton = new PanelPushButton();

    protected PanelPushButton upButton = new PanelPushButton();


    protected JTextField spinTF = new JTextField();
    private JLabel spinLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public EqSpinner(IncrementInterface incHelper, String desc) {
        this.incHelper = incHelper;
        spinLabel.setText(desc);
        jbInit();
    }

    /**
     * Add an event listener
     * @param listener the listener to add.
     */
    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    /**
     * Remove an event listener
     * @param listener  the listener to remove.
     */
    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    /**
     * Both buttons are held at 40x30 through preferred, minimum and maximum size. A press on a
     * disabled button starts nothing.
     */
    private void jbInit() {
        upButton.setPreferredSize(new Dimension(40,30));
        downButton.setPreferredSize(new Dimension(40,30));


        upButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (upButton.isEnabled()) {
                    startSpinning(UP);
                }
            }

            public void mouseReleased(MouseEvent e) {
                button_mouseReleased(e);
            }
        });
        downButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (downButton.isEnabled()) {
                    startSpinning(DOWN);
                }
            }

            public void mouseReleased(MouseEvent e) {
                button_mouseReleased(e);
            }
        });


        Dimension btnSize = new Dimension(40,30);
        upButton.setMinimumSize(btnSize);
		upButton.setMaximumSize(btnSize);
		downButton.setMinimumSize(btnSize);
		downButton.setMaximumSize(btnSize);

        // Row 0 holds the label across three columns; row 1 holds the stretching text field, then
        // the down button, then the up button.
        setLayout(gridBagLayout1);
        spinTF.setColumns(6);
        spinTF.setDisabledTextColor(Color.black);
        spinTF.setEnabled(false);
        this.add(spinLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        this.add(spinTF, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		this.add(upButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
		this.add(downButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 0, 0));
        addIcons();
    }

        protected void addIcons(){
        upButton.setIcon(ImageMgr.getImageIcon("upArrow"));
        downButton.setIcon(ImageMgr.getImageIcon("downArrow"));
        }






    /**
     * Set the min and max numeral values.
     * @param min
     * @param max
     */
    public void setMinMax(int min, int max) {
        incHelper.setMinMax(min, max);
    }

    /**
     * Set the text field to a value.
     * @param value the value to show.
     */
    public void setSpinValue(double value) {
        spinTF.setText(String.valueOf(value));
    }

    /**
     * Set the text field to a value.
     * @param value the value to show.
     */
    protected void setSpinValue(Object value) {
        spinTF.setText(String.valueOf(value));
    }

    /**
     * Get the value of the text field.
     * @return the value shown.
     */
    public double getSpinValue() {
        return Double.parseDouble(spinTF.getText());
    }

    /**
     * The running spinner leaves its loop on its next check, and updates already queued are
     * dropped.
     */
    private void button_mouseReleased(MouseEvent e) {
        buttonPressed = false;
    }

    /**
     * Get the inital valye to incrment/decrement.
     * @return the start value.
     */
    protected Object getInitialValue() {
        // Half-even rounding to one decimal: text 2.35 becomes 2.4 and 2.25 becomes 2.2.
        // Non-numeric text makes the BigDecimal constructor throw, so no spinner starts.
        return new BigDecimal(spinTF.getText()).setScale(1, BigDecimal.ROUND_HALF_EVEN);
    }

    /**
     * The flag is set before the thread starts so its loop runs at least once; stopping the
     * earlier spinner makes its queued updates skip themselves.
     */
    private void startSpinning(int direction) {
        buttonPressed = true;
        if (spin != null) {
            spin.setStop();
        }
        spin = new Spinner(direction, getInitialValue());
        spin.start();
    }


    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        upButton.setEnabled(enable);
        downButton.setEnabled(enable);
        spinTF.setEnabled(enable);
    }






    /**
     * Each press gets its own thread, named eqSpinner, with its own running value and stop flag.
     */
    private class Spinner extends Thread {

        private int direction;
        private Object value;
        private boolean stop = false;

        public Spinner(int direction, Object initialValue) {
             super("eqSpinner");

            this.direction = direction;
            value = initialValue;
        }

        public void setStop() {
            stop = true;
        }

        /**
         * Up to 400 ms held steps by 1, up to 600 ms by 2, up to 1000 ms by 5, and beyond that by
         * 10.
         */
        private int calcInc(long pressedTime) {
            int inc;
            if (pressedTime <= 400L) {
                inc = ONE;
            } else if (pressedTime <= 600L) {
                inc = TWO;
            } else if (pressedTime <= 1000L) {
                inc = FIVE;
            } else {
                inc = TEN;
            }
            return inc;
        }

        /**
         * Each pass takes about 300 ms because setValue sleeps, so steps land near 0, 300, 600,
         * 900 and 1200 ms with increments 1, 1, 2, 5 and 10. The value is carried in the thread,
         * not re-read from the field.
         */
        public void run() {
            long startTime = new Date().getTime();
            while (buttonPressed && !stop) {
                long pressedTime = new Date().getTime() - startTime;
                int incToSend = calcInc(pressedTime);
                if (direction == DOWN) {

                    value = incHelper.getPrev(value, incToSend);
                } else {
                    value = incHelper.getNext(value, incToSend);
                }
                setValue(value);
            }
        }

        /**
         * The update is queued to the Swing event thread, which rechecks both flags so a value
         * computed before release or replacement is neither shown nor announced. The sleep here
         * paces the loop; an interrupted sleep is logged and the loop continues.
         */
        private void setValue(Object value) {
            try {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        if (buttonPressed && !stop) {
                            setSpinValue(value);
                            notifier.fireEventChanged(VALUE_CHANGED);
                        }
                    }

                });
                sleep(300);
            }
            catch (Exception ex) {
                logger.error("spinning", ex);
            }
        }

    }

}
