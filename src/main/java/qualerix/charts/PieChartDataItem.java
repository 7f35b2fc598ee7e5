package qualerix.charts;

import java.awt.Color;

/**
 * Pie slice data. The two derived values stay at 0 until a pie chart's constructor computes them.
 */
public class PieChartDataItem extends ChartDataItem {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/PieChartDataItem.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    private Color sliceColor;
    /**
     * Starts at 1 and has no setter in this class.
     */
    private int sliceOrderPosition;
    /**
     * Whole percent of the total, after truncation and after the last item's remainder adjustment.
     */
    private int percentageOfTotal;
    /**
     * Despite the name, this holds the slice arc in degrees (0..360), not a percent.
     */
    private double percentageOfPie;
    
    /**
     * The color may be null. The charts and the legend pass it to setColor without checking it.
     */
    public PieChartDataItem( String name, double value, Color color) {
        super(name, value);
        sliceColor = color;
        percentageOfTotal = 0;
        percentageOfPie = 0;
        sliceOrderPosition = 1;
    }
    
    public Color getSliceColor () {
        return sliceColor;
    }
    
    public int getSliceOrderPosition () {
        return sliceOrderPosition;
    }
    
    public void setPercentageOfTotal (int percentage) {
        percentageOfTotal = percentage;
    }
    
    public int getPercentageOfTotal () {
        return percentageOfTotal;
    }
    
    public void setPercentageOfPie (double percentage) {
        percentageOfPie = percentage;
    }
    
    public double getPercentageOfPie () {
        return percentageOfPie;
    }
    
} // end of PieChartDataItem class
