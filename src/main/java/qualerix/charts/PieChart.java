package qualerix.charts;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Flat pie chart with its legend drawn below the pie. Slices start at 20 degrees and advance by
 * each item's arc.
 */
public class PieChart extends Chart {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/PieChart.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    private ChartDataSet dataSet;
    private double sumOfValues = 0;
    private int xOffset = 5;
    private int yOffset = 5;
    
    // diamater will be the width and height of the chart notwithstanding the
    // need for some additional pixels to buffer the edges of the image for
    // neatness when drawn to screen, pdf, etc.
    private int diameter;
    // legend generated based on data set
    private Legend legend;
    
    
    /**
     * processPieChartData must run before the Legend is built. Legend renders in its constructor
     * and prints getPercentageOfTotal, which would still be 0 otherwise.
     */
    public PieChart(int diameter, ChartDataSet dataSet) {
        this.diameter = diameter;
        this.dataSet = dataSet;
        // This fills each item's whole percent and arc-degree values, which are used by both the
        // legend and render.
        processPieChartData();
        // instantiate a new legend now so it can be used to calculate the width
        // and height of this chart... the height is the sum of the legend,
        // the pie height and the yOffset
        legend = new Legend(dataSet);
        // set the width and height of the image now that the pie chart
        // parameter and the chart legend is now known
        // Note: If the space occupied by the legend is less than the
        // chart width a minimum (PIE_LEGEND_MIN_WIDTH) then set
        // it to this minimum width.... the reason that the legend's
        // length can't be the determinate factor for the chart length,
        // is because the length will be calculated based on the number
        // of data set items, which have a varying length
        int calculatedChartWidth;
        // Width is the larger of diameter + 10 and PIE_LEGEND_MIN_WIDTH. For example, a diameter
        // of 100 gives 110, which is raised to 160, while a diameter of 200 gives 210.
        if ( diameter + (xOffset * 2) < Legend.PIE_LEGEND_MIN_WIDTH )
            calculatedChartWidth = Legend.PIE_LEGEND_MIN_WIDTH;
        else
            calculatedChartWidth = diameter + (xOffset * 2);
        // grow the chart height to accomodate the legend dataset
        int calculatedChartHeight = diameter + legend.getImageHeight() +
                yOffset + 5;
        // Height matches legendY in render, which is diameter + yOffset + 5, plus the legend
        // height. The legend therefore ends exactly at the bottom edge of the image.
        super.setImageWidth( calculatedChartWidth );
        super.setImageHeight( calculatedChartHeight );
        super.constructNewImage();
    }
    
    
    private void processPieChartData() {
        
        // sum the data item values
        sumDataItemValues();
        
        // compute the percentage of total and slice arc angles draw for each of
        // the pie slices and for data set items
        computePercentages();
        
    }
    
    
    protected void render() {
        // c -- center
        // smallest -- width or height... smallest is a relation not a measurable
        // diameter -- a given width or height for a chart to be drawn
        // radius -- (diameter / 2)
        // 2*theta = slice angle
        // r -- slice radius line segment length ( r = diameter / 2 )
        
        // extend the BufferedImage to become Graphics2D so that anti-aliasing can
        // be turned on for smoother looking graphics
        Graphics2D g = (Graphics2D)getImage().getGraphics();
        // turn-on anti-aliasing for smoother rendering of the chart
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // degree offset is initialized at the slice of the pie (theta region
        // given by the pie chart data item )
        double sliceAngle = 20;
        
        // draw legend
        // the legend image is placed centered horizontally at half the image
        // width; in the y direction, it is placed 5 pixels beneath the pie
        // drawing area in order to provide some buffer for visual appeal
        int legendX = (super.getImageWidth() / 2) - ( legend.getImageWidth() / 2);
        // The legend sits 5 px below the pie's bounding box. If the legend is wider than the
        // image, legendX comes out negative.
        int legendY = diameter + yOffset + 5;
        g.drawImage( legend.getImage(), legendX, legendY, this);
        
        // get the data items
        ArrayList tempDataArray = dataSet.getChartDataItems();
        
        // create the slices for each piece in the pie chart
        for (int i = 0; i < tempDataArray.size(); i++) {
            // get the current pie chart dataset item (slice data)
            PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
            
            // set the slice color
            g.setColor(curItem.getSliceColor());
            // render the pie chart item slice from its start angle up to the
            // end of the full turn that began at 20 degrees; later slices
            // paint over the remainder
            g.fill( new Arc2D.Double(xOffset, yOffset,
                    diameter, diameter,
                    sliceAngle, (380.0 - sliceAngle),
                    Arc2D.PIE));
            // advance the slice angle
            sliceAngle += curItem.getPercentageOfPie();
        }
        
        // set the endpoint angle for the first segment
        double endPointTheta  = 20.0;
        // set color to render the radii lines...draw a radius line for each dataItem
        // from the first's start point to the current's end point (namely
        // subtotal the details from all the individual dataItem pieces)
        g.setColor( getForegroundColor() );
        // make the radial segment lines fatter than the default line width (1.0f)
        // the slanted line seems to come out too sharp in comparison
        g.setStroke( new BasicStroke(1.5f) );
        // cycle through the dataItems calculating each successive endPoint angle
        // from the last and the radius
        for (int i = 0; i < tempDataArray.size(); i++) {
            // get the current pie chart dataset item (slice data)
            PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
            // incrementally add the data percentages around the circle
            endPointTheta = endPointTheta + curItem.getPercentageOfPie();
            // convert the degrees of the angle into radians
            double rEpRecord = degree2Rad( endPointTheta );
            // determines the location of the end point on the circumference of the circle
            double xR = Math.cos( rEpRecord );
            // Angles are in degrees counter-clockwise from 3 o'clock, matching Arc2D, so each
            // radius lands on a slice boundary. The first line is at 20 + the first slice's arc.
            double yR = Math.sin( rEpRecord );
            double rEpR = xR * (diameter / 2.0);
            // get the negative of the y value to invert the line
            double rEpD = -( yR * ( diameter / 2.0 ) );
            // Both center coordinates are the pie's bounding-box origin plus the radius.
            double ssZero = diameter / 2.0 + xOffset;
            double ssTwo = diameter / 2.0 + yOffset;
            g.draw( new Line2D.Double( ssZero, ssTwo,
                    ssZero + rEpR , ssTwo + rEpD) );
        }
        // draw the large outer/enclosing circle
        g.draw( new Ellipse2D.Double( xOffset-1.0, yOffset-1.0,
                diameter+1.0, diameter+1.0) );
        g.dispose();
        
    }
    
    
    /**
     * This accumulates into the field without resetting it, so it must run only once per chart.
     * The constructor is its only caller.
     */
    private void sumDataItemValues() {
        // get the data items
        ArrayList tempDataArray = dataSet.getChartDataItems();
        
        // iterate through the array and sum the values of all items in
        // the data set
        for (int i = 0; i < tempDataArray.size(); i++) {
            PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
            sumOfValues += curItem.getValue();
        }
        
    }
    
    
    /**
     * Converts each value into a whole percent and an arc in degrees. The last item absorbs the
     * rounding so the percents total 100 and the arcs total 360. For example, three equal values
     * give 33, 33 and 34. If the values sum to 0, the ratio is NaN and its int cast is 0.
     */
    private void computePercentages() {
        // get the data items
        ArrayList tempDataArray = dataSet.getChartDataItems();
        double angleSum = 0;
        int totalWholePercent = 0;
        
        // iterate through the array and compute the percentage for each item in
        // the data set
        for (int i = 0; i < tempDataArray.size(); i++) {
            // Items must be PieChartDataItem instances, otherwise this cast throws
            // ClassCastException.
            PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
            // compute the slice arc size in angle-degrees
            double sliceArcValue = 360.0 * (curItem.getValue() / sumOfValues);
            // The int cast truncates, so each earlier item can lose up to 1 percent, which the
            // last item makes up.
            angleSum += sliceArcValue;
            // compute the percentage of total
            int valueToPercentage =
                    (int)(100.0 * (curItem.getValue() / sumOfValues) );
            // sum the truncated whole percent values to insure that the
            // total is 100%
            totalWholePercent += valueToPercentage;
            // handle the rounding errors by taking up the remaining percent
            // (100 percent) value on the last item's value
            
            // if the current item is not the last item...
            if ( i < tempDataArray.size() - 1 ) {
                // set the percentage of total for the current pie dataItem
                curItem.setPercentageOfTotal(valueToPercentage);
                // set the slice angle size for the current pie chart slice
                curItem.setPercentageOfPie(sliceArcValue);
            } else {
                // compute the value of the last slice
                if (totalWholePercent < 100)
                    // add the remainder value to the computed percentage
                    // for the last slice
                    valueToPercentage += (100 - totalWholePercent);
                else
                    if ( (totalWholePercent + valueToPercentage) > 100 )
                        valueToPercentage -= totalWholePercent - 100;
                // add the remainder to the percentage of total for this dataItem
                curItem.setPercentageOfTotal(valueToPercentage);
                
                // tack the remainder from the summation of the arcValues
                // onto the last one... first test to see if there is a difference
                if (angleSum < 360.0)
                    sliceArcValue += (360.0 - angleSum);
                // or else, take the difference off of the last dataItem's element
                else
                    if (angleSum > 360.0)
                        sliceArcValue -= (angleSum - 360.0);
                // set the angle arc size for the last data slice in the pie chart
                curItem.setPercentageOfPie(sliceArcValue);
            }
        }
    } // end of computePercentages() method
    
    
    /**
     * Converts degrees to radians. For example, 90 becomes PI/2.
     */
    private final double degree2Rad (double degree) {
        return (degree * Math.PI / 180 );
    }
    
    
} // end of PieChart class
