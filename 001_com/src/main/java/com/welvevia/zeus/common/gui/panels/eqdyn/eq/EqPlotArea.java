/*
 * Paints an EQ response curve and, optionally, its edit points. update stores parallel lists of
 * frequencies and per-point level rows, plus optional filter frequency and gain arrays, and then
 * asks for a repaint. paintComponent places each frequency on a logarithmic x axis and each level
 * on a y axis whose top is yEnd. It then joins the points in the level column picked by the
 * coefficient id. A flat HF or LF filter is drawn as a fixed horizontal line instead.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffBoundsFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EqPlotArea extends EqBaseGraph {


    protected static final int BLOB_SIZE = 4;
    /**
     * Each entry is a Double frequency, and it lines up by position with a double[] row in levels;
     * each row is read at the current coefficient's id.
     */
    protected List  frequencies ;
    private List levels;
    /**
     * Both arrays are indexed by coefficient id, and drawEditPoint reads them only while
     * filterFreq is set and the id is below filterGain's length.
     */
    protected double[] filterFreq;
    protected double[] filterGain;
    private boolean drawEqPoints;
    private Color color;
    protected Stroke drawingStroke = new BasicStroke (2);
    protected EqModel eqModel;

    public  EqPlotArea (CoeffTypes coeff, GraphType graphType, double graphYstart, double graphYend,
                        Color c, boolean drawEqPoints, EqModel eqModel ){
        super(coeff, graphType, graphYstart, graphYend);
        this.eqModel = eqModel;
        this.drawEqPoints = drawEqPoints;
        color = c;
    }

    public void setStroke(Stroke stroke){
        drawingStroke = stroke;
    }

    /**
     * Stores the filter arrays first so that the repaint requested by the one-argument update
     * already sees them.
     */
    public void update (CoordHolder eqCoords, double[] filterFreq, double[] filterGain) {
        this.filterFreq = filterFreq;
        this.filterGain = filterGain;
        update(eqCoords);
    }

    public void update (CoordHolder eqCoords ) {
        frequencies =  eqCoords.getXcoords();
        levels =  eqCoords.getYcoords();
        repaint();
    }

    @Override
    public void paintComponent(Graphics g){
        super.paintComponent(g);

        // Nothing is drawn until update has supplied coordinates, or while the coefficient is
        // NONE.
        if( frequencies != null && getCoeff() != CoeffTypes.NONE){
            Dimension size = this.getSize();
            // Unlike the grid, the plot uses its full size with no border: a 400 pixel width over
            // an xRange of 3 decades gives about 133 pixels per decade.
            double xInterval =  size.getWidth() / xRange;
            double yInterval =  size.getHeight() / yRange;
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(color);
            g2d.setStroke(drawingStroke);
            double xcoord = (Double) frequencies.get(0);

            double[] levelValues = (double[]) levels.get(0);
            // An id past the end of the row falls back to the last column; for example, id 6 on a
            // 5-value row reads index 4.
            int levelIndex = getCoeff().getId();

            if(levelIndex >= levelValues.length){
                levelIndex = levelValues.length - 1;

            }

            double level =  levelValues[levelIndex];
            double xLogE = Math.log(xcoord)/LOG_10 ;
            int xPixel = (int)((xLogE - xStart) * xInterval);
            // y grows downward, so with height 200, yRange 40 and yEnd 20, a level of 10 lands at
            // (20 - 10) * 5 = 50.
            int yPixel = (int)((yEnd - level ) * yInterval);

            // check fors flat line
            boolean drawNormally = true;
            // The model's flat flags for the graph type override the computed curve for the two
            // filter coefficients.
            if(getCoeff() == CoeffTypes.HF_FILTER && eqModel.getData(graphType).isHFfilterFlat() ){
                drawStrightLine(g);
                drawNormally = false;
            }else if (getCoeff() == CoeffTypes.LF_FILTER && eqModel.getData(graphType).isLFfilterFlat() ){
                drawStrightLine(g);
                drawNormally = false;
            }

            if(drawNormally){
                Iterator xIter = frequencies.iterator();
                Iterator yIter = levels.iterator();

                while( xIter.hasNext() ){
                    xcoord = (Double) xIter.next();
                    levelValues = (double[]) yIter.next();
                    level = levelValues[levelIndex];
                    // When the column is 4 and the LF filter is flat, every point is skipped, so
                    // no segment is drawn.
                    if(levelIndex == 4 && eqModel.getData(graphType).isLFfilterFlat()){
                        continue;
                    }

                    // Out-of-range levels are skipped without moving the pen, so the next visible
                    // point joins directly to the last visible one.
                    if( level <= yEnd && level >= yStart ){
                        xLogE = Math.log(xcoord)/LOG_10 ;
                        int xPixel1 = (int)((xLogE - xStart) * xInterval);
                        int yPixel1 = (int)((yEnd - level ) * yInterval);
                        g2d.drawLine(xPixel, yPixel, xPixel1, yPixel1 );
                        xPixel = xPixel1;
                        yPixel = yPixel1;
                    }
                }
            }


            if(drawEqPoints){

                // For ALL, every coefficient of this graph type gets a point, but graphs other
                // than EQ_CHAN leave out HF and LF. Without filter data, a lone point is tried for
                // ALL, and drawEditPoint rejects it.
                if(getCoeff() == CoeffTypes.ALL && filterFreq != null){
                    Set<CoeffTypes> coeffsForGraph = CoeffBoundsFactory.instance().getCoeffs(graphType);
                    for(CoeffTypes coeff : coeffsForGraph){
                        if(graphType == GraphType.EQ_CHAN){
                            drawEditPoint(coeff, g2d, xInterval, yInterval);
                        }else{
                            if(coeff != CoeffTypes.HF && coeff != CoeffTypes.LF){
                                drawEditPoint(coeff, g2d, xInterval, yInterval);
                            }
                        }
                    }
                }else{
                    drawEditPoint(getCoeff(), g2d, xInterval, yInterval);
                }
            }
        }
    }

    private void drawEditPoint(CoeffTypes coeff, Graphics2D g2d, double xInterval, double yInterval){
        int index = coeff.getId();

        // Skips coefficients the model does not place on this graph, and ids outside the gain
        // array.
        if(eqModel.isCoeffIn(index, graphType) && filterFreq != null &&   index <  filterGain.length ){
            double gain = filterGain[index];
            double freq = filterFreq[index];
            double xLogE = Math.log(freq)/LOG_10 ;
            int xPixel = (int)((xLogE - xStart) * xInterval);
            int yPixel = (int)((yEnd - gain) * yInterval);

            g2d.drawOval(xPixel - (BLOB_SIZE/2) , yPixel - (BLOB_SIZE/2), BLOB_SIZE, BLOB_SIZE);
            g2d.drawString(coeff.toString() ,xPixel - (BLOB_SIZE + 1), yPixel - (BLOB_SIZE * 2));
        }
    }


    /**
     * Draws at a tenth of the height above the middle: for a height of 200, y = 100 - 20 = 80,
     * across the panel.
     */
    private void drawStrightLine(Graphics g){
        Graphics2D g2d = (Graphics2D) g;
        Dimension size = this.getSize();
        int adjust = this.getHeight() / 10 ;
        int height = this.getHeight() / 2  - adjust;
        g2d.drawLine(0 , height , (int) (this.getX() + size.getWidth()),height);
    }


}
