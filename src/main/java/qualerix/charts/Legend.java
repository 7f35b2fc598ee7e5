package qualerix.charts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Draws the key for either a pie chart (one row per data item) or a group chart (data sets in two
 * columns). The image is sized and rendered inside the constructor, so it is complete once
 * construction returns.
 */
public class Legend extends Renderable {
    
    /*
     *  CVS Header Tag... should show up in object binaries as a string.
     */
    @SuppressWarnings("unused")
    private final static String cvsHeader =
    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/Legend.java#1 $";
    
    
    /*
     *  CVS Name Tag... should show up in Object binaries as a string
     */
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name:  $";
    
    // minimum legend width... this is needed to account for the horizontal
    // length of the pie charts.  If the legend is smaller than this width,
    // the pie chart will begin to be chopped at the center.
    public static final int PIE_LEGEND_MIN_WIDTH = 160;
    /** Font to use for legend labels */
    private Font legendFont = new Font("Serif",Font.PLAIN,12);
    /** legend font metrics... used for measuring font to calculate image width */
    private FontMetrics fontMetrics;
    /** default/minimum width for the legend image (pixels)*/
    private int legendWidth = PIE_LEGEND_MIN_WIDTH;
    /** height of the legend image */
    private int legendHeight;
    /*
     *  Data Set for Pie Chart Legend (if it is a legend for pie chart)
     */
    private ChartDataSet dataSet;
    /* Data Series for Legend (if it is a legend for group chart)
     */
    private ChartDataSeries dataSeries;
    /* The max width of one dimension for a series legend item's
     * datasets... if a series legend (for a GroupChart) has two columns,
     * this will record the max width of either, used for aligning the two
     * columns.
     */
    private int widestCol1, widestCol2;
    
    
    /**
     * The metrics come from the 1x1 image that Renderable builds by default, because the real size
     * is not known until the text has been measured. The order here is measure, set the size,
     * rebuild the image, then render. Rendering before constructNewImage would draw into the 1x1
     * placeholder.
     */
    public Legend(ChartDataSet dataSet) {
        // obtain the font metrics for the chart legend font
        fontMetrics = super.getImage().getGraphics().getFontMetrics(legendFont);
        // Only one of dataSet and dataSeries is non-null. computeLegendHeight and render pick the
        // pie or the group layout by testing dataSet.
        this.dataSet = dataSet; // for a pie chart
        dataSeries = null;
        // calculate the width/height of the chart legend
        // image based on the items to show in the legend (datasets) and the
        // font metrics to use for measuring
        super.setImageWidth(computeLegendWidth(dataSet));
        super.setImageHeight(computeLegendHeight());
        // construct the new empty image on which to render
        constructNewImage();
        // render the legend image
        render();
    }
    
    /**
     * Same sequence as the pie constructor, with the width measured in two columns.
     */
    public Legend(ChartDataSeries dataSeries) {
        // obtain the font metrics for the chart legend font
        fontMetrics = super.getImage().getGraphics().getFontMetrics(legendFont);
        this.dataSeries = dataSeries; // for a group chart
        dataSet = null;
        // calculate the width/height of the chart legend
        // image based on the items to show in the legend (datasets) and the
        // font metrics to use for measuring
        super.setImageWidth(computeLegendWidth(dataSeries));
        super.setImageHeight(computeLegendHeight());
        // construct the new empty image on which to render
        constructNewImage();
        // render the legend image
        render();
    }
    
    
    /**
     * Width is the widest item name measured with "100%" appended, plus 20 px. For example, a
     * widest string of 90 px gives a legend 110 px wide. An empty data set gives 20.
     */
    private int computeLegendWidth(ChartDataSet dataSet) {
        int legendWidth = 0;
        ArrayList dataItems = dataSet.getChartDataItems();
        int i = 0;
        
        // find the data set item with the widest name.  the "widest" legend item
        // is the one with the most pixels in length
        for (i = 0; i < dataItems.size(); i++) {
            // get the width so that a percentage value (e.g. 15%) can be tacked
            // to the end of the pie slice name for the legend
            int fontWidth = fontMetrics.stringWidth(
                    ((PieChartDataItem)dataItems.get(i)).getName() + "100%" );
            // Only a strictly wider item replaces the maximum, so ties keep the earlier width.
            if ( fontWidth > legendWidth )
                // a new, wider data set item... so the width of the legend will
                // be set to this width, which accomodates the widest item
                legendWidth = fontWidth;
        }
        
        // add 20 to the width to buffer the data set item and the border
        legendWidth += 20;
        
        return legendWidth;
    }
    
    /* a similar method for computing the width of a group chart series legend
     */
    private int computeLegendWidth( ChartDataSeries dataSeries ) {
        // Data sets are read in pairs: the loop index advances once inside get(i++) and again in
        // the loop header. Even indexes fill column 1 and odd indexes fill column 2. The column
        // maxima are reset first, because render reads them to place column 2.
        int legendWidth = 0;
        int widestSet = 0;
        int currentWidth = 0;
        // set the global widest items' widths to zero before calculating them
        widestCol1 = widestCol2 = 0;
        ArrayList dataSets = dataSeries.getChartDataSets();
        
        for ( int i = 0; i < dataSets.size(); i++ ) {
            GroupChartDataSet curSet =
                    (GroupChartDataSet)dataSets.get(i++);
            currentWidth = fontMetrics.stringWidth( curSet.getName() );
            // record the widest dataset... since dataset lables for series
            // legends are placed in two columns, they must be aligned,
            // otherwise it looks sloppy.
            if ( currentWidth > widestCol1 )
                widestCol1 = currentWidth;
            // add a second column value if there is another series
            if ( i < dataSets.size() ) {
                // This is the odd-indexed set of the pair, so it belongs to the second column.
                curSet = (GroupChartDataSet)dataSets.get(i);
                currentWidth += fontMetrics.stringWidth( curSet.getName() );
                if ( widestCol2 < fontMetrics.stringWidth( curSet.getName() ))
                    widestCol2 = fontMetrics.stringWidth( curSet.getName() );
            }
            // check to see if the current series width (single dataset or
            // two datasets, one in each column) is new max width... if it is
            // record it.
            if ( currentWidth > widestSet )
                widestSet = currentWidth;
        }
        // add buffer widths for border and color-box widths for each dset
        legendWidth = widestCol1 + widestCol2 + 40;
        
        // Column 1 starts at x=15 and column 2 starts 20 px after the widest column-1 name. For
        // example, widths of 60 and 50 give 60+50+40 = 150, leaving 5 px after the widest
        // second-column name.
        return legendWidth;
    }
    
    
    /**
     * Height is one font line per row plus 3 px for the border. Pie legends have one row per item.
     * Group legends have ceil(n/2) rows.
     */
    private int computeLegendHeight() {
        int legendHeight = 0;
        
        // if the data set been defined, then the legend will consist
        // of pie chart slice names...  otherwise it will be the named
        // data series referenced in the legend (for group charts).
        if ( dataSet != null ) {
            // For example, 4 items with a 15 px font line give 4*15+3 = 63.
            legendHeight =
                    dataSet.getNumberOfChartDataItems() *
                    fontMetrics.getHeight() + 3;
        } else {
            // this is a series legend
            // divide number of data sets by 2 because there will
            // be two columns of key and dataset names
            // the addition to this term with a modulo operation is to buffer
            // for an extra line in the case of an odd number of datasets...
            // (if the latter is true, then the quotient 2 will be rounded down
            // rather than up and thus the extra legend entry will be clipped
            // off... this modulo operation accomodates for that)
            legendHeight = dataSeries.getNumberOfDataSets()/2 +
                    dataSeries.getNumberOfDataSets()%2;
            // For example, 5 data sets give 5/2 + 5%2 = 3 rows, so 3*15+3 = 48 with a 15 px line.
            legendHeight = legendHeight*fontMetrics.getHeight() + 3;
        }
        return legendHeight;
    }
    
    
    /** Renders the chart legend... The chart legend renders in different
     * manners depending upon whether it is used for a pie chart or a
     * group chart.  The pie charts would like to see a color keys, each
     * occupying a single lines, along with the dataset value for that key,
     * as well as a percentage
     * that it is of the total.  The group charts, on the other hand
     * must show a dataset key, with the data set name in two columns
     */
    protected void render() {
        // extend the BufferedImage graphics to Graphics2D so that shapes
        // can be drawn and filled
        Graphics2D g = (Graphics2D)getImage().getGraphics();
        
        // set the font for this panel
        g.setFont(legendFont);
        
        // set the color for the border
        g.setColor(super.getForegroundColor());
        // draw the legend border for neatness
        g.draw(new Rectangle2D.Float(0,0,super.getImageWidth()-1,
                getImageHeight()-1));
        
        // declare and initialize the location to begin dawing the first
        // colored slice box (preceeding pie legend text)
        int x = 15;
        // The first text baseline sits at 13 px. Each key box is drawn 10 px left of the text x,
        // with its top half a font line above the baseline.
        int y = 13;
        
        // render the pie chart legend key if the data set has been
        // defined -- meaning that this is the pie charts legend
        if ( dataSet != null ) {
            // get the chart data set items
            ArrayList itemArray = dataSet.getChartDataItems();
            
            // render the individual colored boxes and item names for the key
            // or "legend"... the items must sorted beforehand so that they are
            // written in order of descending (or ascending -- but it descending
            // makes more sense)
            for (int i = 0; i < itemArray.size(); i++) {
                // get the current pie chart dataset item (slice data)
                PieChartDataItem curItem = (PieChartDataItem)itemArray.get(i);
                
                // render the piece of the colored slice box in this
                // legend
                g.setColor(curItem.getSliceColor());
                // fill the small square slice-color area
                g.fill( new Rectangle2D.Float(x-10,
                        y-(fontMetrics.getHeight()/2),6,8) );
                // draw the color box border with main fore color
                g.setColor(super.getForegroundColor());
                // The border is drawn after the fill, so the outline stays visible on top of the
                // slice color.
                g.draw( new Rectangle2D.Float(x-10,
                        y-(fontMetrics.getHeight()/2),6,8) );
                // write the pie item name and percentage
                g.drawString(curItem.getName()+" "+
                        curItem.getPercentageOfTotal()+"%",x,y+1);
                // rest the y drawing location to that of the
                // next line
                y += fontMetrics.getHeight();
            }
        } else {
            // assumption... if this was not a pie chart, it is therefore
            // an X , Y group bar chart with a dataseries and multiple
            // data sets
            int currentY = 13;
            // cycle thru the data sets and grab the items setting up
            // two columns
            for ( int i = 0; i < dataSeries.getNumberOfDataSets(); i++ ) {
                // first column key/series name horizontal beginning point
                int firstCol = 15;
                // get the current group chart data set
                GroupChartDataSet curSet =
                        (GroupChartDataSet)dataSeries.getChartDataSets().
                        get(i++);
                // set the color applied to this group data set
                // fill the small square slice-color area
                g.setColor( curSet.getColor() );
                // Column 1 is always at x=15. Its key box spans x 5..11, to the left of the name
                // at x=15.
                g.fill( new Rectangle2D.Float(firstCol-10,
                            currentY-(fontMetrics.getHeight()/2),6,8) );
                // draw the color box border
                g.setColor(super.getForegroundColor());
                g.draw( new Rectangle2D.Float(firstCol-10,
                            currentY-(fontMetrics.getHeight()/2),6,8) );
                // write the dataset name
                g.drawString( curSet.getName() , firstCol, currentY+1);
                // With an odd number of data sets, the last row has only a first-column entry.
                if ( i < dataSeries.getNumberOfDataSets() ) {
                    // second column key/series name horizontal beginning point
                    // establish the succeeeding' key's beginning x point --
                    // this will be a calculated based on the maximum width of
                    // a single dset key/name and the width of the graphic key,
                    // etc.
                    int secondCol = firstCol + (widestCol1 + 20 );
                    // this dataseries has a second group entry to add
                    // to this legend row... write the item into into the
                    // succeeding "column"
                    // get the next group chart data set
                    curSet =
                            (GroupChartDataSet)dataSeries.
                            getChartDataSets().get(i);
                    // set the color applied to this group data set
                    g.setColor( curSet.getColor() );
                    g.fill( new Rectangle2D.Float(secondCol-10,
                            currentY-(fontMetrics.getHeight()/2),6,8) );
                    // draw the color box border
                    g.setColor(super.getForegroundColor());
                    g.draw( new Rectangle2D.Float(secondCol-10,
                            currentY-(fontMetrics.getHeight()/2),6,8) );
                    // write the dataset name
                    g.drawString( curSet.getName(), secondCol, currentY+1);
                }
                // advance currentY to next line
                currentY += fontMetrics.getHeight();
            }
        }
    } // end of method render
    
} // end of Legend class
