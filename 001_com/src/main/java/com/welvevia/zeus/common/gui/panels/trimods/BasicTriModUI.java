package com.welvevia.zeus.common.gui.panels.trimods;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;

/**
 * Basic UI for the TriMod.
 */
public class BasicTriModUI extends TrimodUI {

    private static final Dimension PREFERRED_SIZE = new Dimension(70, 40);
    
    private static final int TRIANGLE_WIDTH = 8;
    
    private static final int TIMER_DELAY = 1500;
    
    private static final int REDUCE_LCD = 6;
    
    private int mode;
    
    private TriMod triMode; // the trimod this UI paints

    private int cachedPercent; // supposed to be read only but needs to be set in the ChangeHandler
                               // of the inner class
    
    private Rectangle2D.Double triModRect;
    
    /** The change listener */
    private ChangeListener changeListener;

    private PropertyChangeListener propertyListener;

    private int barRectWidth;
    private int barRectHeight;
    
    private int barRectX = 0;
    private int barRectY = 0;
    
    private int displacement;
    
    private Insets insets;
    
    private Timer updateTrimod = null;
    
    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public ChangeListener getChangeListener() {
        return changeListener;
    }

    /**
     * @param propertyListener the propertyListener to set
     */
    public void setPropertyListener(PropertyChangeListener propertyListener) {
        this.propertyListener = propertyListener;
    }

    /**
     * @return the propertyListener
     */
    public PropertyChangeListener getPropertyListener() {
        return propertyListener;
    }
    
    public static ComponentUI createUI(JComponent c) {
        return new BasicTriModUI();
    }

    /**
     * Installs this UI for the TriMod provided.
     */
    public void installUI(JComponent c) {
        triMode = (TriMod) c;
        
        triMode.setOpaque(true);

        changeListener = new ChangeHandler();
        triMode.addChangeListener(changeListener);
        
        propertyListener = new PropertyChangeHandler();
        triMode.addPropertyChangeListener(propertyListener);
    }

    /**
     * Uninstalls this UI.
     */
    public void uninstallUI(JComponent c) {
        triMode = (TriMod) c;

        triMode.removeChangeListener(changeListener);
        triMode.removePropertyChangeListener(propertyListener);
        triMode = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Each mode draws independently; an unrecognised mode paints nothing at all, not even the
        // outline.
        if (mode == TriMod.LCD_BLANK) {
            paintLCDBlanck(g,c);
        } else if (mode == TriMod.LCD_TEXT) {
            paintLCDText(g, c);
        } else if (mode == TriMod.LCD_BAR_14) {
            paintLCDBar14(g, c);
        } else if (mode == TriMod.LCD_BAR_8) {
            paintLCDBar8(g, c);
        }else if(mode == TriMod.LCD_TEXTFIELD){
            paintLcdWithTextField(g, c);
        }else if(mode == TriMod.LCD_AUX){
            paintLCDAux(g,c);
        }
    }
   /**
     * Paints the LCD as blank 
     * 
     * @param g The Graphics to paint with
     * @param c The component to paint
     */
    protected void paintLCDBlanck(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;

        Insets b = triMode.getTriModeInsets();
        int barRectWidth = triMode.getWidth() - (b.right + b.left);
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;
        
        g2d.setColor(new Color(192,192,192));
        
        // The outer outline starts at 0,0 ignoring the insets, while the inner one is shrunk by
        // the left and top insets on both sides.
        RoundRectangle2D rr = new RoundRectangle2D.Double(0, 0, barRectWidth,
                        barRectHeight, 20.0, 20.0);
        g2d.draw(rr);

        g2d.setColor(Color.gray);

        g2d.draw(new RoundRectangle2D.Double(barRectX, barRectY,
                        barRectWidth - 2 * barRectX, barRectHeight - 2 * barRectY, 20.0, 20.0));
    }

    /**
     * Paints the LCD component in text mode with message set.
     * 
     * @param g The Graphics to paint with
     * @param c The component to paint
     */
    protected void paintLCDText(Graphics g, JComponent c) {
        paintLCDBlanck(g, c);
        Graphics2D g2d = (Graphics2D) g;

        String msg = triMode.getMessage();

        // An empty message yields no tokens, so only the blank outline is drawn.
        StringTokenizer token = new StringTokenizer(msg, "\n");

        int displacement = triMode.getTriModeDisplacement();

        Insets b = triMode.getTriModeInsets();
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;

        g2d.setFont(triMode.getFont());

        FontMetrics metrics = g2d.getFontMetrics();
        g2d.setColor(triMode.getForeground());
        int w = triMode.getWidth() - (b.left + b.right);

        String line1 = null;

        if (token.hasMoreTokens()) {
            line1 = token.nextToken().trim();
        }


        if (line1 != null) {
            int width = metrics.stringWidth(line1);

            // Line one is centred horizontally and placed a quarter of the way down; line two goes
            // at three quarters. Lines after the second are ignored.
            g2d.drawString(line1, w / 2 - width / 2, barRectHeight / 4
                            + (displacement + barRectY));
        }

        // if another on line two
        String line2 = null;
        if (token.hasMoreTokens()) {
            line2 = token.nextToken().trim();
        }
        if (line2 != null) {
            int width = metrics.stringWidth(line2);
            g2d.drawString(line2, w / 2 - width / 2, 3 * barRectHeight / 4
                            + (displacement + barRectY));
        }
    }

    /**
     * Paints the LCD in the bar_14 mode with a pointer at the current
     * position and the message below it.
     * 
     * @param g The Graphics to paint with
     * @param c The component to paint
     */
    protected void paintLCDBar14(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        
        Insets b = triMode.getTriModeInsets();
        int barRectWidth = triMode.getWidth() - (b.right + b.left);
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;
        
        paintLCDBlanck(g,c);
        Insets t = triMode.getTriModeInsets();

        int displacement = triMode.getTriModeDisplacement();
        
        // drawTriMod must run before triModRect is read below, since it sets that field.
        drawTriMod(g,c);
        
        // The pointer range is the inner width minus displacement+inset on each side, so 0% lands
        // on the left edge of the trimod rectangle.
        int amountFull = getAmountFull(t, barRectWidth - 2
                        * (displacement + barRectX));
        
        g2d.setColor(triMode.getForeground());
        
        // draw the pointer
        Line2D vert = new Line2D.Double(amountFull + (displacement + barRectX), triModRect.getY(), 
                        amountFull + (displacement + barRectX), triModRect.getY() + triModRect.getHeight()); 
                        
        g2d.draw(vert);
        
        // The pointer width is made odd so it centres on the one-pixel vertical line; for example
        // height 12 gives 4, bumped to 5.
        int pWidth = (int)triModRect.getHeight() / 3;
        int remain = pWidth % 2;
        
        if (remain == 0) {
            pWidth++;
        }
        
        
        // The pointer cap covers three eighths of the rectangle height, starting at its top.
        Rectangle2D.Double pointerTop = new Rectangle2D.Double( 
                        amountFull + (displacement + barRectX) - pWidth / 2, triModRect.getY(), 
                        pWidth, (triModRect.getHeight() / 2) / 4 * 3);
        
        g2d.fill(pointerTop);
        
        String msg = triMode.getMessage();
        
        g2d.setFont(triMode.getFont());

        FontMetrics metrics = g2d.getFontMetrics();
        g2d.setColor(triMode.getForeground());
        
        int width = metrics.stringWidth(msg);
        
        g2d.drawString(msg, barRectWidth / 2 - width / 2, 3 * barRectHeight / 4 + (displacement + barRectY));
    }
    
    /**
     * Paints the LCD in the bar_8 style with a bar filled up to the
     * current position and the message below it.
     * 
     * @param g The Graphics to paint with
     * @param c The component to paint
     */
    protected void paintLCDBar8(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        
        Insets b = triMode.getTriModeInsets();
        int barRectWidth = triMode.getWidth() - (b.right + b.left);
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;
        
        paintLCDBlanck(g,c);
        
        Insets t = triMode.getTriModeInsets();

        int displacement = triMode.getTriModeDisplacement();

        drawTriMod(g,c);
        
        int amountFull = getAmountFull(t, barRectWidth - 2
                        * (displacement + barRectX));
        
        g2d.setColor(triMode.getForeground());
        
        g2d.fillRect(displacement + barRectX,
                           (barRectHeight/2 - (displacement + barRectY)) /2,
                           amountFull + barRectX, 
                           (barRectHeight - 2 * (displacement + barRectY)) / 2);
        

        String msg = triMode.getMessage();
        g2d.setFont(triMode.getFont());
        
        FontMetrics metrics = g2d.getFontMetrics();
        
        g2d.setColor(triMode.getForeground());
        int  w = triMode.getWidth() - (b.left + b.right);
        
        int width = metrics.stringWidth(msg);
        
        g2d.drawString(msg, w / 2 - width / 2, 3 * barRectHeight / 4 + (displacement + barRectY));
    }
    
    protected void paintLcdWithTextField(Graphics g, JComponent c) {
        // This mode and aux use the cached fields filled here, so this call must come before
        // drawing the small trimod and reading the widths.
        calcTrimodAttributes();
        Graphics2D g2d = (Graphics2D) g;
        paintLCDBlanck(g, c);

        Insets t = triMode.getTriModeInsets();
        
        // The rectangle is REDUCE_LCD pixels shorter than in the bar modes, leaving room for the
        // triangle below.
        drawSmallTriMod(g, c);

        int amountFull = getAmountFull(t, barRectWidth - 2
                        * (displacement + barRectX));
        g2d.setColor(triMode.getForeground());

        // draw the pointer
        Line2D vert = new Line2D.Double(amountFull + (displacement + barRectX),
                        triModRect.getY(), amountFull + (displacement + barRectX),
                        triModRect.getY() + triModRect.getHeight());

        g2d.draw(vert);

        int pWidth = (int) triModRect.getHeight() / 3;
        int remain = pWidth % 2;

        if (remain == 0) {
            pWidth++;
        }

        Rectangle2D.Double pointerTop = new Rectangle2D.Double(amountFull
                        + (displacement + barRectX) - pWidth / 2,
                        triModRect.getY(), pWidth, (triModRect.getHeight() / 2) / 4 * 3);

        g2d.fill(pointerTop);
    }
    
    
    /**
     * Paints the trimod in aux mode, which shows a style similar to pan.
     * 
     * @param g The Graphics to paint with
     * @param c The component to paint
     */
    protected void paintLCDAux(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        calcTrimodAttributes();
        paintLCDBlanck(g,c);
        
        Insets t = triMode.getTriModeInsets();
        drawSmallTriMod(g,c);
        
        int amountFull = getAmountFull(t, barRectWidth - 2
                        * (displacement + barRectX));
        g2d.setColor(triMode.getForeground());

        g2d.fillRect(displacement + barRectX,
                           (barRectHeight/2 - (displacement + barRectY)) /2,
                           amountFull + barRectX, 
                           (barRectHeight - 2 * (displacement + barRectY)) / 2 - REDUCE_LCD);
        drawTriangle(g, triModRect, calcPositionZero(triMode, barRectX, barRectWidth));
        String msg = triMode.getMessage(); 
         
        // The message must parse as a number in aux mode; a non-numeric message throws
        // NumberFormatException during paint.
        double msgVal = Double.valueOf(msg);
        
        // after the delay, switch back from the level value to the aux name
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                triMode.getLcdTextField().setVisible(false);   
                triMode.getLcdStringField().setVisible(true);
                triMode.getLcdStringField().setText("A"  + triMode.getAuxNumber());
                triMode.getLcdLabel().setText(triMode.getAuxDisplay(triMode.getAuxLcdLblVal()));
            }
        };
        
        triMode.getLcdStringField().setVisible(false);   
        triMode.getLcdTextField().setVisible(true);       
        triMode.getLcdLabel().setText("DB");
        // A value of exactly 0.1 is shown as "OFF" instead of a level; the comparison is exact, so
        // 0.10000001 still shows the number.
        if(msgVal == 0.1) {
            triMode.getLcdTextField().setText("OFF");
        } else {
            triMode.getLcdTextField().setText(msg);
        }
             
        // One timer is created lazily and reused, so repeated paints never stack several pending
        // switch-backs.
        if (updateTrimod == null) {
            updateTrimod = new Timer(TIMER_DELAY, taskPerformer);
            updateTrimod.setRepeats(false);
        } 
         
        if (!updateTrimod.isRunning()) {
            updateTrimod.start();
        }
       // Restarting on every paint pushes the switch-back 1500 ms past the last change, so the
       // level stays visible while the value keeps moving.
       updateTrimod.restart();
    }
    
    protected void drawTriMod(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        
        Insets b = triMode.getTriModeInsets();
        int barRectWidth = triMode.getWidth() - (b.right + b.left);
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;

        // draw a rectangle the edge of which will be the width of the trimod
        
        int displacement = triMode.getTriModeDisplacement();

        g2d.setColor(triMode.getForeground());
        
        /* THIS RECTANGLE DEFINES THE BOTTOM HALF OF OUR TRIMOD */
        triModRect = new Rectangle2D.Double(displacement + barRectX,
                        (barRectHeight/2 - (displacement + barRectY)) /2, 
                barRectWidth - 2 * (displacement + barRectX), (barRectHeight - 2 * (displacement + barRectY)) / 2);

        g2d.draw(triModRect);

        g2d.setColor(triMode.getBackground());

        // THIS LINE DRAWS AN OVERLAP TO MAKE IT LOOK LIKE TRIANGULAR SHAPE
        g2d.draw(new Line2D.Double(
                        displacement + barRectX,
                        (barRectHeight / 2 - (displacement + barRectY)) / 2,
                        barRectWidth - (displacement + barRectX),
                        ((barRectHeight / 2 - (displacement + barRectY)) / 2)));
    }
    
    protected void drawSmallTriMod(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g;
        
        g2d.setColor(triMode.getForeground());
        
        triModRect = new Rectangle2D.Double(displacement + barRectX,
                        (barRectHeight/2 - (displacement + barRectY)) /2, 
                barRectWidth - 2 * (displacement + barRectX), 
                (barRectHeight - 2 * (displacement + barRectY)) / 2 - REDUCE_LCD);

        g2d.draw(triModRect);

        g2d.setColor(triMode.getBackground());

        g2d.draw(new Line2D.Double(
                        displacement + barRectX,
                        (barRectHeight / 2 - (displacement + barRectY)) / 2,
                        barRectWidth - (displacement + barRectX),
                        ((barRectHeight / 2 - (displacement + barRectY)) / 2)));
    }
    
    
    /**
     * Calculates barRectX, barRectY, barRect Width and barRectHeight
     * for use by other paint methods for different trimods.
     */
    public void calcTrimodAttributes() {
        Insets b = triMode.getTriModeInsets();
        barRectWidth = triMode.getWidth() - (b.right + b.left);
        barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        barRectX = 0;
        barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;

        displacement = triMode.getTriModeDisplacement();
    }
    
    /**
     * Calculates the position of 0 for putting the triangle
     * in the trimod
     */
    public int calcPositionZero(TriMod trimod, int barRectX, int barRectWidth) {
        // Value 0, held in the range as the model would hold it, is measured here as getAmountFull
        // measures the value, so painting leaves the model and its listeners alone.
        BoundedRangeModel model = triMode.getModel();
        int range = model.getMaximum() - model.getMinimum();
        int zero = Math.max(model.getMinimum(), Math.min(0, model.getMaximum() - model.getExtent()));
        double zeroPercent = range == 0 ? 0 : (zero - model.getMinimum()) / (double) range;
        // The zero position is the pointer offset for value 0 plus half of displacement+left
        // inset, so the triangle sits about half a margin right of the bar start.
        int zeroPos = ((triMode.getTriModeDisplacement() + barRectX)/2) + (int) Math.round((barRectWidth - 2
                        * (triMode.getTriModeDisplacement() + barRectX)) * zeroPercent);
        return zeroPos;
    }
    
    /**
     * The triangle is TRIANGLE_WIDTH pixels wide at the rectangle's bottom edge, with its apex at
     * mid-height, starting at triXPos.
     */
    protected void drawTriangle(Graphics g, Rectangle2D rectangle, int triXPos) { 
        Graphics2D g2d = (Graphics2D) g;
        
        Insets b = triMode.getTriModeInsets();
        int barRectWidth = triMode.getWidth() - (b.right + b.left);
        int barRectHeight = triMode.getHeight() - (b.top + b.bottom);
        int barRectX = 0;
        int barRectY = 0;

        barRectX += b.left;
        barRectY += b.top;
        
        int displacement = triMode.getTriModeDisplacement();
        
        GeneralPath triangle = new GeneralPath();
        
        triangle.moveTo(triXPos, (int)(rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(triXPos + TRIANGLE_WIDTH, (int)(rectangle.getY() + rectangle.getHeight()));
        triangle.lineTo(triXPos + TRIANGLE_WIDTH / 2, (int)(rectangle.getY() + (rectangle.getHeight() / 2)));
        triangle.closePath();
        
        // XOR mode lets the triangle stay visible over both the filled bar and the background, and
        // it is left set on the Graphics after return.
        g2d.setXORMode(triMode.getBackground());
        g2d.fill(triangle);
        
    }
    
    /**
     * Returns the number of pixels to be filled in for the fillbar, based on
     * the range the "height" left to right" and percent complete, and the size
     * of the arcs
     * 
     * @param b The insets
     * @param width The width
     * @return The amount to be filled in
     */
    protected int getAmountFull(Insets b, int width) {
        int amountFull = 0;

        BoundedRangeModel model = triMode.getModel();

        // A zero-width range would make the percent undefined, so the fill stays 0 pixels.
        if ((model.getMaximum() - model.getMinimum()) != 0) {
            // Example: width 50 and 40% complete gives round(20.0) = 20 pixels.
            amountFull = (int) Math.round(width
                            * triMode.getPercentComplete());
        }

        return amountFull;
    }

    /**
     * Returns the minimum size of the trimod UI.
     * 
     * @param c The component to find the size of.
     * @return The minimum size (in pixels).
     */
    public Dimension getMinimumSize(JComponent c) {
        Dimension pref = getPreferredSize(triMode);
        // Only the width is fixed at 12; the height stays at the preferred height.
        pref.width = 12;
        
        return pref;
    }

    /**
     * Returns the maximum size of the component UI.
     * 
     * @param c The component whose maximum size is being queried
     * @return The maximum size of the component UI.
     */
    public Dimension getMaximumSize(JComponent c) {
        Dimension pref = getPreferredSize(triMode);
        
        // Width may grow without limit while the height is held at the preferred height.
        pref.width = Short.MAX_VALUE;

        return pref;
    }

    /**
     * Returns the preferred size of the trimod UI. This is the default
     * size plus any insets.
     * 
     * @param c The component to find the size of.
     * @return The preferred size (in pixels).
     */
    public Dimension getPreferredSize(JComponent c) {
        // Sizes use the component's ordinary insets, not the trimod insets used for painting.
        Insets border = triMode.getInsets();
        Dimension size = new Dimension(PREFERRED_SIZE);

        size.width += (border.left + border.right);
        size.height += (border.top + border.bottom);

        return size;
    }

    public int getCachedPercent() {
        return cachedPercent;
    }

    public void setCachedPercent(int cachedPercent) {
        this.cachedPercent = cachedPercent;
    }

    public class ChangeHandler implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            BoundedRangeModel model = triMode.getModel();
            int newRange = model.getMaximum() - model.getMinimum();

            // Update our private cache of the percent complete data
            int oldPercent = getCachedPercent();

            int newPercent;
            
            if (newRange > 0) {
                // The 100L multiply keeps large values from overflowing int; for example value 30
                // in range 0..120 gives 3000/120 = 25.
                newPercent = (int) ((100L * model.getValue()) / newRange);
            } else {
                newPercent = 0;
            }

            // The cache is written only when the whole percent changes; nothing here triggers a
            // repaint.
            if (newPercent != oldPercent) {
                setCachedPercent(newPercent);
            }
        }
    }
    class PropertyChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();

            // The mode is copied into this UI only on this event, so paint draws nothing until a
            // "mode" change has been fired.
            if ("mode".equals(prop)) {
                mode = triMode.getMode();
                triMode.repaint();
            }else if ("message".equals(prop)) {
               triMode.repaint();
            }
        }
    }

}
