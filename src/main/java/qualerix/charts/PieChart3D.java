package qualerix.charts;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.util.ArrayList;

/**
 * Pie chart drawn as 16 stacked elliptical layers for a 3D look, with the legend below. Slices
 * start at 20 degrees.
 */
public class PieChart3D extends Chart {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/PieChart3D.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    private ChartDataSet dataSet;
    private double sumOfValues = 0;
    private int xOffset = 5;
    private int yOffset = 5;
    private int width;
    private int height;
    private Legend legend;
    
    
    /**
     * pieWidth and pieHeight are the ellipse bounds, so unequal values give a tilted-looking pie.
     */
    public PieChart3D (int pieWidth, int pieHeight, ChartDataSet dataSet) {
        this.width = pieWidth;
        this.height = pieHeight;
        this.dataSet = dataSet;
        // This must precede new Legend(dataSet), because the legend prints the percents while it
        // is being constructed.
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
        // Same minimum width rule as PieChart. For example, a pie width of 120 gives 130, which is
        // raised to 160.
        if ( pieWidth + (xOffset * 2) < Legend.PIE_LEGEND_MIN_WIDTH )
            calculatedChartWidth = Legend.PIE_LEGEND_MIN_WIDTH;
        else
            calculatedChartWidth = pieWidth + (xOffset * 2);
        // grow the chart height to accomodate the legend dataset
        int calculatedChartHeight = pieHeight + legend.getImageHeight() +
                yOffset + 20;
        // The +20 accounts for the 15 px layer stack and a 5 px gap. The lowest layer ends at
        // yOffset+15+height and the legend starts 5 px below that.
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
        double sliceAngle = 0;
        
        // draw legend
        // the legend image is placed centered horizontally at half the image
        // width; in the y direction, it is placed 20 pixels beneath the pie
        // drawing area in order to provide some buffer for visual appeal
        int legendX = (super.getImageWidth() / 2) - ( legend.getImageWidth() / 2);
        // The legend sits just below the deepest layer, which is drawn at yOffset+15.
        int legendY = height + yOffset + 20;
        g.drawImage( legend.getImage(), legendX, legendY, this);
        
        // get the data items
        ArrayList tempDataArray = dataSet.getChartDataItems();
        
        // draw the pie repeatedly from the bottom up, each layer one pixel
        // higher, to get a 3D effect... the lower layers are darker and the
        // top layer (at yOffset) uses the plain slice colors
        for ( int sliceY = yOffset + 15; sliceY >= yOffset; sliceY-- ) {
            // The start angle is reset for every layer so that all layers line up.
            sliceAngle = 20;
            for (int i = 0; i < tempDataArray.size(); i++) {
                // get the current pie chart dataset item (slice data)
                PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
                // render the pie chart item slice
                if ( sliceY == yOffset || curItem.getSliceColor() == null )
                    g.setColor(curItem.getSliceColor());
                else
                    g.setColor(curItem.getSliceColor().darker());
                // Layers are painted bottom up, so each higher layer covers the one below and only
                // the darker rim stays visible. Only the top layer, at yOffset, uses the plain
                // colors.
                g.fill( new Arc2D.Double(xOffset, sliceY, width, height,
                        sliceAngle, curItem.getPercentageOfPie(), Arc2D.PIE));
                // advance the slice angle
                sliceAngle += curItem.getPercentageOfPie();
            }
        }
        g.dispose();
    }
    
    
    /**
     * Accumulates without resetting and is called only from the constructor, so the sum counts
     * each item once.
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
     * Same as PieChart: the last item takes up the rounding, so the percents total 100 and the
     * arcs total 360 degrees.
     */
    private void computePercentages() {
        // get the data items
        ArrayList tempDataArray = dataSet.getChartDataItems();
        // The running arc total decides how much the last slice is stretched or trimmed.
        double angleSum = 0;
        int totalWholePercent = 0;
        
        // iterate through the array and compute the percentage for each item in
        // the data set
        for (int i = 0; i < tempDataArray.size(); i++) {
            PieChartDataItem curItem = (PieChartDataItem)tempDataArray.get(i);
            // compute the slice arc size in angle-degrees
            double sliceArcValue = 360.0 * (curItem.getValue() / sumOfValues);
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
    
    
    private final double degree2Rad (double degree) {
        return (degree * Math.PI / 180 );
    }
    
    
} // end of PieChart3D class
