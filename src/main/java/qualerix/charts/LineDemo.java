package qualerix.charts;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-alone program that builds a three-line group chart from nested maps and writes it to a
 * JPEG file.
 */
public class LineDemo {
    
    @SuppressWarnings("unused")
    private final static String cvsHeader =
            "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/LineDemo.java#1 $";
    
    @SuppressWarnings("unused")
    private final static String cvsTagName = "$Name$";
    
    private static final String IMAGE_OUTPUT_PATH = "";
    
    /**
     * Each inner map holds point name to a numeric string for one line. Outer keys must match the
     * keys of the color map.
     */
    public static void main(String[] args) {
        // this demo defines nested HashMaps where each nested HashMap holds
        // the named data points of one data set
        HashMap catalogData = null;
        HashMap catalogColors = null;
        
        // set up a hash map for each catalog store its value pairs
        HashMap unspscData = new HashMap();
        // Values are strings, which testSmallGroupChart parses with Double, so each one must be
        // numeric.
        unspscData.put("v1","150");
        unspscData.put("v2","160");
        unspscData.put("v3","140");
        HashMap ctreeData = new HashMap();
        ctreeData.put("v1","110");
        ctreeData.put("v2","140");
        ctreeData.put("v3","170");
        HashMap stanData = new HashMap();
        stanData.put("v1","200");
        stanData.put("v2","175");
        stanData.put("v3","225");
        
        // store the data set hashmaps in the overall hash map, keyed by the
        // name of each data set
        catalogData = new HashMap();
        catalogData.put("UNSPC",unspscData);
        catalogData.put("CTREE",ctreeData);
        catalogData.put("STAN",stanData);
        // maps colors to the catalog names
        catalogColors = new HashMap();
        // A catalog missing from this map would get a null color in its data set.
        catalogColors.put("UNSPC",new Color(102,102,102));
        catalogColors.put("CTREE",new Color(120,120,128));
        catalogColors.put("STAN",Color.red);
        
        // the outer map object is broken down and fed into the group chart
        testSmallGroupChart(catalogData,
                "Version","No.Of Items In Catalog",
                catalogColors, 400, 300);
    }
    
    
    /**
     * Turns a map of name to (point name to numeric string) into a ChartDataSeries and renders it.
     * HashMap iteration order is unspecified, so the order of the lines and of the points within a
     * line is not the insertion order.
     */
    private static void testSmallGroupChart (HashMap psData,
	    String xAxTitle, String yAxTitle, HashMap catColors,
            int width, int height) {
        FileOutputStream outfile = null;
        // define the heights/widths of the sub-component drawings
        int pad = 42;
	    int rem = 58;
	    double axisMax = 400000;
        // holders for split apart values as the function iterates, defined
        // for out of for-loop scope
        GroupChartDataSet pchDataSet = null;
        ChartDataSeries psDataSeries = null;
        double pointValueHold = 0;
        Object dataSetName = null;
        Color curColor = null;
        // iterate over all of the catalogs and subsequent nested collections
        // to create a data series of data sets (one line per data set)
        Object hashKey = null;
        HashMap xValues = null;
        boolean isFirstInstance = true;
        // The first data set found is used to construct the series, and later ones are appended.
        // An empty psData leaves the series null.
        for ( Iterator psIt = psData.keySet().iterator(); psIt.hasNext(); ) {
            // Iterate over the UNSPC, CTREE, etc. catalogs to make a data
            // set for each derived from the sub map...
            hashKey = psIt.next();
            // get the color for this Data Set
            curColor = (Color)catColors.get( hashKey );
            // The line label is the map key converted to a string.
            pchDataSet =  new GroupChartDataSet (
                    "" + hashKey, "line", curColor );
            // access the sub hashmap to retrieve the <X|Categorical>-points
            // and items for this map... these will be the element input for
            // the data item
            xValues =  (HashMap)psData.get( hashKey );
            // cycle through the map for the catalog and inject all data
            // to create a data set
            for ( Iterator ptsMapIt = xValues.keySet().iterator();
                    ptsMapIt.hasNext(); ) {
                dataSetName = ptsMapIt.next();
                // A non-numeric string here throws NumberFormatException.
                pointValueHold = new Double( (String)xValues.get(dataSetName))
                .doubleValue();
                // now add the data item to the data set for this catalog
                pchDataSet.addChartDataItem(
                        new ChartDataItem( "" + dataSetName,
                        pointValueHold) );
            }
            // if this is the first data set being added
            if ( isFirstInstance == true ) {
                // The flag makes sure the series is constructed exactly once.
                isFirstInstance = false;
                // the first data set starts the data series
                psDataSeries = new ChartDataSeries( pchDataSet );
            } else
                // incrementally add the remaining datasets
                psDataSeries.addChartDataSet( pchDataSet );
        }
        // define then create the chart using the above parameters
        GroupChart pchart = new GroupChart(  psDataSeries, width );
        // turn on the Y-axis dashed grid lines
        pchart.useGridLines( true );
        // set the size of the y axis height
        pchart.setYaxisHeight( height );
        // set anti aliasing on
        pchart.useAntiAliasing( true );
        // set the color of the chart background
        pchart.setAxisBackgroundColor( java.awt.Color.white );
        pchart.setAxisLabelSize( 14 );
        pchart.setScaleLabelSize( 10 );
        pchart.setLabelXaxis( xAxTitle );
        pchart.setLabelYaxis( yAxTitle );
        pchart.setAxisLabelSize( 14 );
        pchart.setScaleLabelSize( 10 );
        // create the output stream and write the chart image to file
        try {
            // The relative file name resolves against the process working directory. Any
            // IOException, including one from generateJPEG, is swallowed.
            outfile =  new FileOutputStream(
                    "smallGroupChart.jpg" );
            pchart.generateJPEG( outfile  );
            outfile.flush();
        }
        catch ( IOException ex ) {
            // write failures are ignored by this demo
        }
        finally {
            if ( outfile != null ) {
                try {
                    outfile.close();
                }
                catch ( IOException ex ) {
                    // write failures are ignored by this demo
                }
            }
        }
    }
}
