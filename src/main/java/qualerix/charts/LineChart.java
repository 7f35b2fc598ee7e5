package qualerix.charts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;

/**
 * Stateless helper that draws one polyline per GroupChartDataSet onto the chart's image, using the
 * chart's origin and scale.
 */
public class LineChart {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/LineChart.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    /** Draws one or more lines according to the number of
     * GroupChartDataSet objects in a passed in ArrayList
     */
    public static void draw( GroupChart chart, ArrayList presortedDataArray,
            boolean antiAlias, Stroke lineStroke ) {
        
        // create a default font for writing end point values
        Font font = new Font("Serif",Font.PLAIN,12);
        // extend the graphic object to graphics 2D objects for rendering quality
        Graphics g = chart.getImage().getGraphics();
        // g and g2 are the same graphics object, so colors set through g also apply to the lines
        // drawn through g2.
        Graphics2D g2 = (Graphics2D) g;
        // set the rendering type so that the line is not choppy/jagged
        if ( antiAlias )
            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON );
        else
            g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF );
        
        // set the stroke supplied by the caller for the line
        g2.setStroke( lineStroke );
        g2.setFont( font );
        
        // cycle thru the dataSet objects in the presorted ArrayList
        // 'presortedDataArray' and connect points
        for ( int i = 0; i < presortedDataArray.size(); ++i ) {
            //
            // obtain the subset of presorted data for this iteration
            //
            GroupChartDataSet curDataSet =
                    (GroupChartDataSet) presortedDataArray.get(i);
            // Every data set must hold at least one item, because item 0 is read unconditionally
            // below.
            g.setColor( curDataSet.getColor() );
            
            //
            // draw the line for the current data set
            //
            // declare the first (starting and ending) points and set to 0
            double x = 0, xii = 0, y = 0, yii = 0;
            // declare the endpoint data item... this will be passed to the
            //  value render method to have its value drawn at the end point
            // of the line
            ChartDataItem endPoint;
            
            // draw line point
            x = chart.getXorigin() + chart.getScaleXwidth() / 2.0 + 1.0;
            // get 0 point ChartDataItem for initial line endpoint marker
            endPoint = curDataSet.getChartDataItemAt( 0 );
            // Pixels per value unit are scaleYwidth / scaleYincrement, measured upward from the y
            // origin. For example, a value of 150 with a scale width of 20 px per 50 units is
            // plotted 60 px above the origin.
            y = chart.getYorigin() -
                    ( endPoint.getValue() * chart.getScaleYwidth() /
                    chart.getScaleYincrement() );
            // draw the third-dimension-style end-point marker and the
            // line endpoint
            g2.fill3DRect( (int)x-3, (int)y, 6, 6, true );
            //
            // draw the line connection endpoints in a for loop
            //
            // save old point values for drawing a each subsequent line
            xii = x;
            yii = y;
            // Points are one scale width apart, starting half a width in from the x origin. That
            // centers each point in its category slot.
            x += chart.getScaleXwidth();
            // as long as there are more than one point to be connected (points > 1) then
            // run this loop to connect them with lines
            for ( int j = 1; j < curDataSet.getNumberOfChartDataItems(); j++, x += chart.getScaleXwidth() ) {
                // compute the y value (pixel point) for this line connector
                endPoint = curDataSet.getChartDataItemAt( j );
                // Same value-to-pixel mapping as the first point.
                y = chart.getYorigin() -
                        ( endPoint.getValue() * chart.getScaleYwidth() /
                        chart.getScaleYincrement() );
                // draw the line from the last point to the current point
                g2.draw( new Line2D.Double( xii-3, yii, x, y ) );
                // draw the third-dimension-style end-point marker and the
                // line endpoint
                g2.fill3DRect( (int)x, (int)y, 6, 6, true );
                // adjust the old point values to the current points
                xii = x;
                yii = y;
            }
            // draw end point value
            if ( chart.showEndPointLabels() ) {
                // turn off anti aliasing for writing in order to make is readable
                g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF );
                // After the inner loop, endPoint, xii and yii hold the last point, so the first
                // label goes at the line's right end. The value is cast to int before formatting,
                // so 149.9 is labelled as 149.
                g.setColor( Color.black );
                // print the last point's value in the line
                g.drawString(
                        chart.makeYaxisLabel( (int) endPoint.getValue() ),
                        (int)xii-35, (int) yii-5 );
                // print the initial line's left-hand position's value
                // get the left hand point (starting data set point )
                endPoint = curDataSet.getChartDataItemAt( 0 );
                // The first point is recomputed here because xii and yii were overwritten while
                // walking the line.
                xii = chart.getXorigin() + chart.getScaleXwidth() / 2.0 + 1.0;
                yii = chart.getYorigin() -
                        ( endPoint.getValue() * chart.getScaleYwidth() /
                        chart.getScaleYincrement() );
                // The start label is offset 3 px right of the first point. The end label is 35 px
                // left of the last point, which keeps it inside the plot.
                g.drawString(
                        chart.makeYaxisLabel( (int) endPoint.getValue()),
                        (int) xii+3, (int) yii-5 );
            }
            
        } // end of for loop, i = 0 -->  presortedDataArray.size()
        g.dispose();
        
    }
    
    
} // end of class LineChart
