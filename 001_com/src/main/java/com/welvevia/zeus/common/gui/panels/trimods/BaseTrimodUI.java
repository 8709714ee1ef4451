package com.welvevia.zeus.common.gui.panels.trimods;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;

/**
 * Paint delegate for BaseTrimod. It keeps the geometry of the last paint in fields, which the draw
 * methods reuse.
 */
public class BaseTrimodUI extends TrimodUI
{

    /**
     * Height reduction of the small
     * LCD rectangle.
     */
    public static final int REDUCE_LCD = 12;

    /**
     * Rendering hint switching
     * antialiasing on.
     */
    private RenderingHints AALIASON =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);


    /**
     * Rendering hint switching
     * antialiasing off.
     */
    private RenderingHints AALIASOFF =
            new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);

    private BaseTrimod baseTrimod;

    /**
     * Percentage value currently cached.
     */
    protected int cachedPercent;

    protected PropertyChangeListener propertyListener;

    protected ChangeListener changeListener;


    /**
     * Width of the widgets progrss bar.
     */
    protected int barRectWidth = 0;

    /**
     * Height of the widgets progrss bar.
     */
    protected int barRectHeight = 0;

    /**
     * Placement of the widgets progrss bar X.
     */
    protected int barRectX = 0;

    /**
     * Placement of the widgets progrss bar Y.
     */
    protected int barRectY = 0;

    /**
     * The displacement of this widget
     * border border from its perimeter.
     */
    protected int displacement = 0;


    /**
     * Where self situated on the widget
     * in the Y axis.
     */
    protected int displayBarYPos = 0;


    /**
     * The maximum length possible
     * for any text in the message
     * string.
     */
    protected int maxStrWidth = 0;


    /**
     * Insets representing the placement of
     * this widget on the off screen
     * graphics context.
     */
    protected Insets insets;

    /**
     * The inner Trimod
     * rectangle.
     */
    protected Rectangle2D.Double trimodRect;

    public BaseTrimodUI()
    {
    }

    public void setChangeListener(ChangeListener changeListener)
    {
        this.changeListener = changeListener;
    }

    public ChangeListener getChangeListener()
    {
        return changeListener;
    }

    public void setPropertyListener(PropertyChangeListener propertyListener)
    {
        this.propertyListener = propertyListener;
    }

    public PropertyChangeListener getPropertyListener()
    {
        return propertyListener;
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new BaseTrimodUI();
    }

    public void installUI(JComponent c)
    {
        // The component is stored before listeners are installed, because the handlers reach the
        // model through getTrimod.
        setTrimod((BaseTrimod) c);
        installTrimodUI(getTrimod());
    }

    public void uninstallUI(JComponent c)
    {
        setTrimod((BaseTrimod) c);
        unInstallTrimodUI(getTrimod());
    }

    public void installTrimodUI(BaseTrimod trimod)
    {
        trimod.setOpaque(true);

        // The listener instances are kept so that unInstallTrimodUI can remove the same objects
        // later.
        setChangeListener(new ChangeHandler());
        trimod.addChangeListener(getChangeListener());

        setPropertyListener(new PropertyChangeHandler());
        trimod.addPropertyChangeListener(getPropertyListener());

    }

    public void unInstallTrimodUI(BaseTrimod trimod)
    {
        trimod.removeChangeListener(getChangeListener());
        trimod.removePropertyChangeListener(getPropertyListener());

        trimod = null;
    }

    public BaseTrimod getTrimod()
    {
        return baseTrimod;
    }

    public void setTrimod(BaseTrimod baseTrimod)
    {
        this.baseTrimod = baseTrimod;
    }

    protected void drawTriMod(Graphics g, JComponent c)
    {
        Graphics2D g2d = (Graphics2D) g;

        int barRectWidth = 0;
        int barRectHeight = 0;
        int barRectX = 0;
        int barRectY = 0;

        //note that the width has had the widgets assigned insets
        //subtracted from it, to give the paint width excluding insets.
        Insets b = getTrimod().getTrimodInsets();
        barRectWidth = getTrimod().getWidth() - (b.right + b.left);
        barRectHeight = getTrimod().getHeight() - (b.top + b.bottom);
        barRectX += b.left;
        barRectY += b.top;

        //a convenience
        int displacement = getTrimod().getTrimodDisplacement();

        //draw the widget
        g2d.setColor(getTrimod().getForeground());
        // Draws a rectangle in the upper half of the widget. With an 80x58 widget, insets of 1 and
        // displacement 5, it is at x 6, y 11, with width 66 and height 22.
        trimodRect = new Rectangle2D.Double(displacement + barRectX,
                ((barRectHeight / 2) -
                (displacement + barRectY)) / 2,
                //Top Quarter
                (barRectWidth) -
                2 * (displacement + barRectX),
                (barRectHeight -
                2 * (displacement + barRectY)) / 2);
        g2d.draw(trimodRect);

        //draw the same widget off the same colour as background
        //so only the bottom border showing
        g2d.setColor(getTrimod().getBackground());
        // Redrawing the top edge in the background colour leaves only the sides and bottom of the
        // rectangle visible.
        g2d.draw(new Line2D.Double(displacement + barRectX,
                ((barRectHeight / 2) -
                (displacement + barRectY)) / 2,
                //Top Quarter
                (barRectWidth) -
                (displacement + barRectX),
                ((barRectHeight / 2) -
                (displacement + barRectY)) / 2));
    }

    protected void drawSmallTriMod(Graphics g, JComponent c)
    {
        Graphics2D g2d = (Graphics2D) g;

        //draw the widget
        g2d.setColor(getTrimod().getForeground());
        // This reads the fields set by calcTrimodAttributes, so that method must run first in the
        // same paint.
        trimodRect = new Rectangle2D.Double(displacement + barRectX,
                displayBarYPos,
                (barRectWidth) -
                2 * (displacement + barRectX),
                (barRectHeight -
                2 * (displacement + barRectY)) / 2
                - REDUCE_LCD);
        g2d.draw(trimodRect);

        //draw the same widget off the same colour as background
        //so only the bottom border showing
        g2d.setColor(getTrimod().getBackground());
        // Overdraws the top edge in the background colour so the top border is hidden.
        g2d.draw(new Line2D.Double(trimodRect.getX(), trimodRect.getY(),
                trimodRect.getX() +
                trimodRect.width,
                trimodRect.getY()));

    }


    /**
     * Calculate the trimods attributes.
     */
    protected void calcTrimodAttributes()
    {

        barRectWidth = 0;
        barRectHeight = 0;
        barRectX = 0;
        barRectY = 0;

        //note that the width has had the widgets assigned insets
        //subtracted from it, to give the paint width excluding insets.
        insets = getTrimod().getTrimodInsets();

        barRectWidth = getTrimod().getWidth() - (insets.right + insets.left);
        barRectHeight = getTrimod().getHeight() - (insets.top + insets.bottom);
        barRectX += insets.left;
        barRectY += insets.top;

        displacement =
                getTrimod().getTrimodDisplacement();

        //Point in the widget on the y axis where to display its data.
        displayBarYPos = barRectHeight / 2 -
                (displacement + barRectY) - 2;

        maxStrWidth =
                getTrimod().getWidth() - (insets.left +
                insets.right);
    }

    public void drawFirstRowStr(String firstRowStr, Graphics2D g2d)
    {
        if (firstRowStr != null)
        {
            g2d.setFont(new Font("Dialog", Font.BOLD, 12));
            FontMetrics metrics = g2d.getFontMetrics();
            int width = metrics.stringWidth(firstRowStr);

            // The string is centred on maxStrWidth. Its baseline is 3 pixels below the component
            // font size, even though the text is drawn in a 12 point font.
            g2d.drawString(firstRowStr,
                    (maxStrWidth / 2) - (width / 2),
                    getTrimod().getFont().getSize() + 3);
        }
    }

    public void drawBottomLeftStr(String bottomLeftStr, Graphics2D g2d)
    {
        if (bottomLeftStr != null)
        {
            g2d.setFont(new Font("Dialog", Font.BOLD, 12));
            FontMetrics metrics = g2d.getFontMetrics();
            int height = metrics.getHeight();
            g2d.drawString(bottomLeftStr, 0,
                    baseTrimod.getHeight() - height);
        }
    }


    protected int getAmountFull(int width)
    {
        int amountFull = 0;
        BoundedRangeModel model = getTrimod().getModel();

        // A zero range gives 0 here, so getPercentComplete is never called with a zero span.
        if ((model.getMaximum() - model.getMinimum()) != 0)
        {
            amountFull = (int) Math.round(width * getTrimod().getPercentComplete());
        }

        return amountFull;
    }

    /**
     * The fill getAmountFull(width) gives once value is set, held in the range as the model would
     * hold it, without writing the model.
     */
    protected int getAmountFull(int width, int value)
    {
        BoundedRangeModel model = getTrimod().getModel();
        int range = model.getMaximum() - model.getMinimum();
        int held = Math.max(model.getMinimum(), Math.min(value, model.getMaximum() - model.getExtent()));
        return range == 0 ? 0 : (int) Math.round(width * ((held - model.getMinimum()) / (double) range));
    }

    public int getCachedPercent()
    {
        return cachedPercent;
    }

    public void setCachedPercent(int cachedPercent)
    {
        this.cachedPercent = cachedPercent;
    }

    protected void paintLCDBlank(Graphics g, JComponent c)
    {
        Graphics2D g2d = (Graphics2D) g;
        g2d.addRenderingHints(AALIASON);

        //Fill the whole graphics context with same parent colour
        g2d.setColor(c.getParent().getBackground());
        // The whole bounds are first filled with the parent's colour, so the corners outside the
        // rounded rectangle blend with the parent.
        Rectangle2D rect = new Rectangle2D.Float(0.0f, 0.0f, c.getWidth(), c.getHeight());
        g2d.fill(rect);

        //set the background colour of the widget
        g.setColor(c.getBackground());

        //use background colour to set the inner of the rounded rect
        g.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), 20, 20);

        //now set the tramod border colour
        g2d.setColor(DeskColours.TRIMOD_BORDER);

        //draw the outer border
        RoundRectangle2D rr =
                new RoundRectangle2D.Double(0.0,
                0.0,
                barRectWidth,
                barRectHeight,
                20.0,
                20.0);
        g2d.draw(rr);


        //use gray as the inner border colour
        g2d.setColor(Color.gray);

        //draw the inner border
        g2d.draw(new RoundRectangle2D.Double(barRectX,
                barRectY,
                barRectWidth - (2 * barRectX),
                barRectHeight - (2 * barRectY),
                20.0, 20.0));

        //switch antialiasing back off
        g2d.addRenderingHints(AALIASOFF);
    }

    /**
     * Render a non-progress bar computed widget.
     * @param g
     * @param c
     */
    public void paint(Graphics g, JComponent c)
    {
        Graphics2D g2d = (Graphics2D) g;

        // The geometry fields must be recomputed before painting, because the width and insets can
        // change between paints.
        calcTrimodAttributes();

        paintLCDBlank(g, c);
    }

    /**
     * Fills the rounded background, then paints the widget.
     * @param g
     * @param c
     */
    public void update(Graphics g, JComponent c)
    {
        g.setColor(c.getBackground());
        g.fillRoundRect(0, 0, c.getWidth(), c.getHeight(), 20, 20);
        paint(g, c);
    }


    public class ChangeHandler implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            BoundedRangeModel model = BaseTrimodUI.this.getTrimod().getModel();
            int newRange = model.getMaximum() - model.getMinimum();
            int oldPercent = BaseTrimodUI.this.getCachedPercent();
            int newPercent;

            if (newRange > 0)
            {
                // The multiplication is done in long so a large value times 100 cannot overflow
                // int. The value is not offset by the minimum, so min 0, max 200 and value 50 give
                // 25.
                newPercent = (int) (100L * model.getValue() / newRange);
            }
            else
            {
                newPercent = 0;
            }

            // Only the cached percent is updated here; repaints are started by the message
            // property handler and by the component's own listener.
            if (newPercent != oldPercent)
            {
                BaseTrimodUI.this.setCachedPercent(newPercent);
            }
        }
    }

    class PropertyChangeHandler implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent e)
        {
            String prop = e.getPropertyName();

            if ("message".equals(prop))
            {
                BaseTrimodUI.this.getTrimod().repaint();
            }
        }
    }


}
