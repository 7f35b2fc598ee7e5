package qualerix.charts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Combines stacked, bar and line data sets on shared axes; render() builds the image, and the
 * plotting classes read scale values through the protected getters.
 */
public class GroupChart extends Chart
{
    private static final String cvsHeader =
        "$Header: "
        + "//depot/dev/release/4_2_0/main/src/"
        + "java/qualerix/charts/GroupChart.java"
        + "#1 $";

    private static final String cvsTagName = "$Name$";

    /**
    *  Constants for dataSet types.
    */
    public static final String TYPE_LINE = "line";
    public static final String TYPE_BAR = "bar";
    public static final String TYPE_STACKED = "stacked";

    /**
     * Tick modes for setShowXaxisTickMarks; NONE hides only the X tick marks, because item labels
     * are still drawn every XaxisFilter-th item.
     */
    public static final byte X_SCALE_SHOW_TICKS_NONE = 0;
    public static final byte X_SCALE_SHOW_TICKS_ALL = 1;
    public static final byte X_SCALE_SHOW_TICKS_ONLY_WITH_LABELS = 2;

    private int numGridLines;
    private int scaleYmin;
    private int scaleYmax;
    private int scaleYincrement;
    private int scaleYwidth;
    private double scaleXwidth;
    private byte showXticks = X_SCALE_SHOW_TICKS_ALL;
    private int Xorigin;
    private int Yorigin;
    private int YaxisHeight;
    private double XaxisWidth;
    /**
     * Draw a label every N-th X item; 1 labels every item.
     */
    private int XaxisFilter;
    private final int axisPadding = 5;
    private ChartDataSeries dataSeries;
    private Legend legend;
    private String labelXaxis;
    private String labelYaxis;
    private boolean haveLegend;
    private boolean haveAxisTitles;
    private boolean haveAntiAliasing;
    private boolean haveDollarSigns;
    private boolean haveGridLines;
    private boolean haveEndPointLabels;
    private Font axisLabelFont;
    private Font scaleFont;
    private Color axisBackgroundColor;
    private Stroke stroke;
    /**
     * 0 means use the width set on Chart when render() first runs, both for the axis width and for
     * the final image width.
     */
    private int originalWidth;

    public GroupChart(ChartDataSeries dataSeries, int originalWidth)
    {
        super();
        this.dataSeries = dataSeries;
        axisLabelFont = new Font("Helvetica", Font.BOLD, 11);
        scaleFont = new Font("Serif", Font.PLAIN, 11);
        setNumGridLines(6);
        setScaleYIncrement(0);
        setYaxisHeight(245);
        useLegend(true);
        useAxisTitles(true);
        useAntiAliasing(true);
        useDollarSigns(false);
        useGridLines(true);
        useEndPointLabels(false);
        this.originalWidth = originalWidth;
        super.setImageWidth(this.originalWidth);
        axisBackgroundColor = Color.white;
    }

    /**
     * render() recomputes and overwrites the image height, so h only holds until the first render.
     */
    public GroupChart(ChartDataSeries dataSeries, int w, int h)
    {
        this(dataSeries, w);
        setImageHeight(h);
    }

    public void useLegend(boolean value)
    {
        haveLegend = value;
    }

    private boolean showLegend()
    {
        return haveLegend;
    }

    public void useDollarSigns(boolean value)
    {
        haveDollarSigns = value;
    }

    protected boolean showDollarSigns()
    {
        return haveDollarSigns;
    }

    public void useGridLines(boolean value)
    {
        haveGridLines = value;
    }

    protected boolean showGridLines()
    {
        return haveGridLines;
    }

    public void setLineChartStroke(Stroke value)
    {
        stroke = value;
    }

    public void useEndPointLabels(boolean value)
    {
        haveEndPointLabels = value;
    }

    protected boolean showEndPointLabels()
    {
        return haveEndPointLabels;
    }

    public void setScaleLabelSize(int size)
    {
        scaleFont = new Font("TimesRoman", Font.PLAIN, size);
    }

    public void setAxisLabelSize(int size)
    {
        axisLabelFont = new Font("Serif", Font.BOLD, size);
    }

    public void useAntiAliasing(boolean value)
    {
        haveAntiAliasing = value;
    }

    private boolean drawAntiAliased()
    {
        return haveAntiAliasing;
    }

    public void setAxisBackgroundColor(Color value)
    {
        axisBackgroundColor = value;
    }

    public void useAxisTitles(boolean value)
    {
        haveAxisTitles = value;
    }

    private boolean showAxisTitles()
    {
        return haveAxisTitles;
    }

    public void setLabelXaxis(String title)
    {
        labelXaxis = title;
    }

    public void setLabelYaxis(String title)
    {
        labelYaxis = title;
    }

    public void setNumGridLines(int value)
    {
        numGridLines = value;
    }

    protected Font getScaleLabelFont()
    {
        return scaleFont;
    }

    protected Font getAxisLabelFont()
    {
        return axisLabelFont;
    }

    protected int getScaleYwidth()
    {
        return scaleYwidth;
    }

    protected int getScaleYincrement()
    {
        return scaleYincrement;
    }

    protected int getXorigin()
    {
        return Xorigin;
    }

    protected int getYorigin()
    {
        return Yorigin;
    }

    private int getXaxisFilter()
    {
        return XaxisFilter;
    }

    private int getScaleYmax()
    {
        return scaleYmax;
    }

    public double getScaleXwidth()
    {
        return scaleXwidth;
    }

    private ChartDataSeries getChartDataSeries()
    {
        return dataSeries;
    }

    /**
    * This method calculates the scaleYincrement value based on
    *      the range's magnitude.
    */
    private int computeScaleYincrement(double range)
    {

        // test values
        double defaultMajorIncrement = 1.0,
               lastIncrement,
               scaleIncrement,
               // 1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 100.0, 200.0, 500.0, ...
               increments[] = {2.0, 2.5, 2.0};

        // Starts at -1 because the loop body advances it before the update multiplies, so the
        // factors run 2, 2.5, 2 and the steps run 1, 2, 5, 10, 20, 50, 100 and so on.
        int increments_counter = -1;
        // With no grid lines the whole range is one step.
        if (numGridLines <= 0)
            return (int)range;

        double increment = range / (double) numGridLines;
        // defaultMajorIncrement - 1.0 is 0, so only a negative range gets here.
        if (increment < (defaultMajorIncrement - 1.0))
            return 1;

        // Returns the first step at or above range/numGridLines; e.g. range 700 and 6 lines gives
        // 116.7, and the steps climb to 200, so the top label is 1,200.
        if (increment <= defaultMajorIncrement)
            return (int)defaultMajorIncrement;
        else
            for (scaleIncrement = defaultMajorIncrement;
                 scaleIncrement < increment;
                 lastIncrement = scaleIncrement,
                 scaleIncrement *= increments[increments_counter])
            {
                if (increments_counter < 2)
                    increments_counter++;
                else
                    increments_counter = 0;
            }

        return (int) scaleIncrement;
    }

    /**
     * Centres the title under the plot area: start = Xorigin + (plot width - label width) / 2,
     * split into two halves. Needs scaleXwidth, so it must run after performScaleXcalcs.
     */
    private void createXaxisLabel(FontMetrics axisLabelFM, int totalXitems)
    {
        Graphics g = super.getImage().getGraphics();
        g.setColor(super.getForegroundColor());
        g.setFont(getAxisLabelFont());

        // determine X-axis label location
        double location = (getXorigin() + (getScaleXwidth() * totalXitems) - 
                          axisLabelFM.stringWidth(labelXaxis)) / 
                          (double)2;

        // draw X-axis label
        g.drawString(labelXaxis,
                     (int) location + (Xorigin / 2),
                     Yorigin + axisLabelFM.getHeight() + 20);
    }

    private void createYaxisLabel(FontMetrics axisLabelFM)
    {

        // Vertical offset that centres the rotated title along the Y axis, or 0 when the title is
        // longer than the axis.
        int mask;
        if (axisLabelFM.stringWidth(labelYaxis) > Yorigin)
            mask = 0;
        else mask = (Yorigin - axisLabelFM.stringWidth(labelYaxis)) / 2;

        // make an image to be used in rotating the
        // Y-axis title to vertical
        BufferedImage image =
            new BufferedImage(axisLabelFM.getHeight(),
                              axisLabelFM.stringWidth(labelYaxis + "&&"),
                              BufferedImage.TYPE_INT_RGB);

        // get its graphics object
        Graphics g = image.getGraphics();
        g.setColor(super.getBackgroundColor());
        g.fillRect(0, 0,
                   axisLabelFM.getHeight() + 1,
                   axisLabelFM.stringWidth(labelYaxis + "&" + "1"));
        g.setFont(getAxisLabelFont());

        // rotate axis name 90 degrees counterclockwise
        Graphics2D g2d = (Graphics2D) g;
        // After a -90 degree rotation a point (x, y) lands at (y, -x), so later coordinates are
        // given in the turned frame.
        g2d.rotate( -Math.PI / 2);

        // fill
        g.setColor(new Color(228, 228, 228));
        // In the rotated frame this square covers the whole small image as long as both of its
        // sides stay within 500 px.
        g.fillRect( -500, -500, 1000, 1000);

        // draw
        g.setColor(super.getForegroundColor());
        // x = -width puts the start of the baseline at the bottom of the image, so the text reads
        // upward; y = ascent keeps the glyphs inside the font-height-wide image.
        g.drawString(labelYaxis, -axisLabelFM.stringWidth(labelYaxis+"&&"), 
                     axisLabelFM.getHeight() - 
                     axisLabelFM.getLeading() - 
                     axisLabelFM.getDescent());

        // draw rotated image onto image
        super.getImage().getGraphics().drawImage(image, 0, mask, this);
    }

    public void setShowXaxisTickMarks(byte value)
    {
        showXticks = value;
    }

    private byte getShowXaxisTickMarks()
    {
        return showXticks;
    }

    private void setScaleYmax(int value)
    {
        scaleYmax = value;
    }

    public void setScaleYmin(int value)
    {
        scaleYmin = value;
    }

    public void setScaleYIncrement(int value)
    {
        scaleYincrement = value;
    }

    public void setYaxisHeight(int value)
    {
        YaxisHeight = value;
    }

    /**
     * Compares digit counts of the raw values but measures the formatted label, so commas and "$"
     * are included in the width.
     */
    private void computeXoriginPosition(FontMetrics scaleFontMetrics,
                                        FontMetrics axisLabelFM)
    {
        // compute x-origin (width Y-axis label), using the top grid label actually drawn
        int scaleYtop = scaleYmin + scaleYincrement * numGridLines;
        if (scaleFontMetrics.stringWidth(String.valueOf(scaleYtop))
            > scaleFontMetrics.stringWidth(String.valueOf(scaleYmin)))
            Xorigin = scaleFontMetrics.stringWidth(makeYaxisLabel(scaleYtop));
        else
            Xorigin = scaleFontMetrics.stringWidth(makeYaxisLabel(scaleYmin));

        // add pixels for left padding
        Xorigin = Xorigin + 10;

        // Leaves a column for the rotated Y title drawn at x = 0.
        if (showAxisTitles())
            Xorigin += axisLabelFM.getHeight();
    }

    private void computeYoriginPosition()
    {
        // set y-origin
        Yorigin = YaxisHeight;
    }

    private int findMaxValue()
    {
        ArrayList set;
        // -1 marks "nothing seen yet"; a negative value also keeps this below 0, so the next value
        // replaces it. The result is the true maximum when any value is at least 0.
        int lMax = // initialize to a minimum max
            -1,
            count, value, counter;

        // Stacked sets are read up to the first data set's item count, so each one needs at least
        // that many items.
        int data_item_size = dataSeries.getFirstDataSet().getNumberOfChartDataItems();
        // do stacked dataSets first
        set = dataSeries.getAllDataSetsOfChartType(GroupChart.TYPE_STACKED);
        if (set != null)
        {
            // for each data item
            for (count = 0; count < data_item_size; count++)
            {
                // Stacked sets are summed per X item, because their bars sit on top of each other.
                value = 0;
                // for each dataSet
                for (counter = 0; counter < set.size(); counter++)
                {
                    // add the value
                    value += (int) ((GroupChartDataSet) set.get(counter)).getChartDataItemAt(count).getValue();
                }

                // Each item is truncated to int before summing, so 1.6 + 1.6 sums to 2, not 3.
                if (lMax < 0)
                    lMax = value;
                else if (value > lMax)
                    lMax = value;
            }
        }

        // check line charts
        set = dataSeries.getAllDataSetsOfChartType(GroupChart.TYPE_LINE);
        if (set != null)
            for (counter = 0; counter < set.size(); counter++)
            {
                value = (int) ((GroupChartDataSet) set.get(counter)).getMaximumValue();
                if (lMax < 0)
                    lMax = value;
                else if (value > lMax)
                    lMax = value;
            }

        // check bar charts
        set = dataSeries.getAllDataSetsOfChartType(GroupChart.TYPE_BAR);
        if (set != null)

            for (counter = 0; counter < set.size(); counter++)
            {
                value = (int) ((GroupChartDataSet) set.get(counter)).getMaximumValue();
                if (lMax < 0)
                    lMax = value;
                else if (value > lMax)
                    lMax = value;
            }

        // All-negative or empty data gives 0, so the maximum never drops below the Y minimum of 0
        // set in render().
        if (lMax < 0)
            lMax = 0;
        return lMax;
    }

    private void performScaleXcalcs(ArrayList items, int totalItems, 
                                    FontMetrics scaleFontMetrics)
    {
        // init X-axis label filtering to 1 (every label)
        XaxisFilter = 1;

        int width,
            largestNameSize = 0,
            counter;
        double desiredWidth;

        // use predetermined image width
        XaxisWidth = (originalWidth == 0) ? super.getImageWidth() : originalWidth;

        // adjust the X-axis width to account for the Y-axis label
        XaxisWidth = XaxisWidth - Xorigin - axisPadding;

        // find the widest item name
        for (counter = 0; counter < items.size(); counter++)
        {
            width = scaleFontMetrics.stringWidth(((ChartDataItem) items.get(counter)).getName());
            if (width > largestNameSize)
            {
                System.out.println("widest name:" + ((ChartDataItem) items.get(counter)).getName());

                largestNameSize = width;
            }
        }

        width = 6;
        // XaxisFilter is still 1 here. Labels fit when (widest name + 6 px gap) times the item
        // count is less than the axis width minus one name width.
        if (((largestNameSize + width) * items.size()) / XaxisFilter < XaxisWidth - largestNameSize)
        {
            // E.g. an axis of 400 px, a widest name of 40 px and 10 items give slots of 36 px.
            scaleXwidth = (XaxisWidth - largestNameSize)
                          / totalItems;

            desiredWidth = 0;
        }
        else
        {
            counter = largestNameSize + width;
            desiredWidth = XaxisWidth / counter;
            // Rounds up to a whole label interval; e.g. 400 / (34 + 6) = 10 labels fit, and 25
            // items give 3.4999999, truncated to 3, so every third item is labelled.
            XaxisFilter = (int)(items.size() / desiredWidth + 0.9999999);
            scaleXwidth = (XaxisWidth - (largestNameSize + width))
                          / totalItems;
        }

        // Only the end-of-axis check in render() reads this value afterwards.
        XaxisWidth = (1 + items.size()) * scaleXwidth;
    }

    protected String makeYaxisLabel(int value)
    {
        // place comma grouping delimiters for sets of 3 digits
        StringBuffer str = new StringBuffer(String.valueOf(value)).reverse();
        // Commas go in the reversed text every 4th position (3 digits plus the comma just added).
        // "1234567" reverses to "7654321", becomes "765,432,1", then reads "1,234,567".
        for (int counter = 3; counter < str.length(); counter += 4)
            str.insert(counter, ",");
        str = str.reverse();

        if (showDollarSigns())
            str.insert(0, "$");

        return str.toString();
    }

    /**
    *  This method creates an in-memory image upon which to draw each element of the chart.
    */
    protected void render()
    {

        // Order matters: the Y maximum and increment feed the X origin width, the font metrics
        // come from the old image before it is rebuilt at the new size, and performScaleXcalcs
        // needs Xorigin before any axis title or X item is placed.
        ChartDataSet cds;
        int scaleY,
            realXaxisPos,
            totalXitems;

        // determine y-axis maximum value
        setScaleYmax(findMaxValue());

        // set y-axis minimum value
        scaleYmin = 0;

        // compute y-axis increment
        scaleYincrement = computeScaleYincrement(scaleYmax - scaleYmin);

        // create a temporary graphics2D object for the sole purpose
        // of determining the fontMetrics class members needed at
        // that time
        Graphics2D tempG2 = (Graphics2D) super.getImage().getGraphics();

        // get font metrics for scale and axis labels
        FontMetrics scaleFM = tempG2.getFontMetrics(getScaleLabelFont());
        FontMetrics axisLabelFM = tempG2.getFontMetrics(getAxisLabelFont());
        tempG2.dispose();

        // determine X and Y origin values
        computeXoriginPosition(scaleFM, axisLabelFM);
        computeYoriginPosition();

        // keep the base width so the legend width is not added to it again on later renders
        if (originalWidth == 0)
            originalWidth = super.getImageWidth();

        // determine image size
        int width = originalWidth;

        int height =
            getYorigin() +
            scaleFM.getHeight() +
            axisLabelFM.getHeight();

        // the legend space below holds the X-axis title; without it, leave room for the title
        // baseline, which sits 20 px further down
        if (showAxisTitles() && !showLegend())
            height += 20;

        // save at this point for drawing chart legend
        if (showLegend())
        {
            legend = new Legend(getChartDataSeries());
            // Reserves 30 px plus the legend height below the chart, and a 10 px gap plus the
            // legend width to its right, where the legend is drawn 10 px past the plot's right
            // edge.
            height += (30 + legend.getImageHeight());
            width +=  (10 + legend.getImageWidth());
        }
        super.setImageHeight(height);
        super.setImageWidth(width);

        // create in-memory image and graphics obj
        super.constructNewImage();
        Graphics2D g2d = (Graphics2D) super.getImage().getGraphics();
        g2d.setColor(super.getForegroundColor());

        // assuming each dataSeries has the same number of data items,
        // get the list of data items from the first dataSet
        cds = getChartDataSeries().getFirstDataSet();
        ArrayList items = cds.getChartDataItems();
        totalXitems = cds.getNumberOfChartDataItems();

        // determine X-axis scaling constants
        performScaleXcalcs(items, totalXitems, scaleFM);

        // draw axis titles
        if (showAxisTitles())
        {
            createYaxisLabel(axisLabelFM);
            createXaxisLabel(axisLabelFM, totalXitems);
        }

        // determine scaleY width
        scaleYwidth = (numGridLines > 0) ?
                      (Yorigin - axisPadding) / numGridLines :
                      (Yorigin - axisPadding);

        // fill
        g2d.setColor(new Color(255, 255, 255));
        // The plot height is numGridLines * scaleYwidth, using integer division; e.g. (245 - 5) /
        // 6 = 40 px, so the top sits 5 px below the Y origin. Starting at Xorigin + 1 leaves the
        // axis line visible.
        g2d.fill(new Rectangle2D.Double(Xorigin + 1, 
                 Yorigin - (scaleYwidth * numGridLines),
                 getScaleXwidth() * totalXitems,
                 (scaleYwidth * numGridLines)));

        // draw left and right Y-axis lines
        g2d.setColor(new Color(101, 101, 101));
        g2d.setStroke(new BasicStroke(0.5f));
        g2d.draw(new Line2D.Double(Xorigin, Yorigin, Xorigin,
                                   Yorigin - (scaleYwidth * numGridLines)));

        g2d.draw(new Line2D.Double(Xorigin + (totalXitems * scaleXwidth) + 1, 
                                   Yorigin, 
                                   Xorigin + (totalXitems * scaleXwidth) + 1, 
                                   Yorigin - (scaleYwidth * numGridLines)));

        realXaxisPos = Yorigin;
        int yMarker = 0;
        scaleY = scaleYmin;

        // initialize font properties
        g2d.setFont(getScaleLabelFont());

        if (showGridLines())
        {
            // Draws numGridLines + 1 lines, labelled 0, increment, 2 x increment and so on; the
            // bottom and top lines are drawn in black.
            for (int counter = 0; counter <= numGridLines; counter++)
            {
                // set color to black when drawing zero and ending position
                if ((counter == 0) | (counter == numGridLines))
                    g2d.setColor(Color.black);
                else
                    g2d.setColor(new Color(196, 196, 196));

                // draw gridline across the chart
                g2d.draw(new Line2D.Double(Xorigin - 3, realXaxisPos - yMarker,
                                           Xorigin + (getScaleXwidth() * totalXitems), 
                                           realXaxisPos - yMarker));

                // draw tick label in black
                g2d.setColor(Color.black);

                // get label (string) for y-axis tick mark
                String label = makeYaxisLabel(scaleY);

                // get width of string for offset from Y-axis
                int labelWidth = scaleFM.stringWidth(label);

                // compute offset from the X-axis
                int labelOffset = (scaleFM.getHeight() - 
                                  scaleFM.getLeading() -
                                  scaleFM.getDescent()) / 2;

                // draw label for Y-axis
                g2d.drawString(label, 
                               Xorigin - labelWidth - 4, 
                               realXaxisPos - yMarker + labelOffset);

                // Because the increment is at least range/numGridLines, the top label is never
                // below scaleYmax.
                scaleY += scaleYincrement;

                // move to next gridline
                yMarker += scaleYwidth;
            }
        }
        else
        {
            for (int counter = 0; counter <= numGridLines; counter++)
            {

                // Only the inner positions get short ticks; the bottom and top get full-width
                // lines that frame the plot.
                if ((counter != 0) && (counter != numGridLines))
                {
                    // draw tick marker on Y-axis
                    g2d.draw(new Line2D.Double(Xorigin - 3, realXaxisPos - yMarker, 
                                               Xorigin + 3, realXaxisPos - yMarker));
                }
                else
                {
                    // draw baseline of chart
                    g2d.draw(new Line2D.Double(Xorigin - 3, 
                                               realXaxisPos - yMarker, 
                                               Xorigin + (getScaleXwidth() * totalXitems), 
                                               realXaxisPos - yMarker));
                }

                // get label (string) for y-axis tick mark
                String label = makeYaxisLabel(scaleY);

                // get width of string for offset from Y-axis
                int labelWidth = scaleFM.stringWidth(label);

                // compute offset from the X-axis
                int labelOffset = (scaleFM.getHeight() - 
                                  scaleFM.getLeading() - 
                                  scaleFM.getDescent()) / 2;

                // draw label for Y-axis
                g2d.drawString(label, 
                               Xorigin - labelWidth - 4, 
                               realXaxisPos - yMarker + labelOffset);

                scaleY += scaleYincrement;

                // move to next gridline
                yMarker += scaleYwidth;
            }
        }

        // draw X-axis tick marks
        double xTick = Xorigin + scaleXwidth / 2 + 1;
        // Starts equal to the filter so item 0 is always labelled; after that items 0, N, 2N and
        // so on are labelled.
        int xLabelPos = getXaxisFilter();
        g2d.setFont(getScaleLabelFont());

        for (int count = 0; count < totalXitems; count++)
        {
            // Ticks sit in the middle of each item slot, offset 1 px past the left axis.
            if ((getShowXaxisTickMarks() == X_SCALE_SHOW_TICKS_ALL) ||
                ((getShowXaxisTickMarks() == X_SCALE_SHOW_TICKS_ONLY_WITH_LABELS) 
                &&
                (xLabelPos == getXaxisFilter())))
                g2d.draw(new Line2D.Double(xTick, 
                                          realXaxisPos, 
                                          xTick, 
                                          realXaxisPos + 3));

            if (xLabelPos == getXaxisFilter())
            {
                // get label text
                String label = ((ChartDataItem) items.get(count)).getName();

                // get label font width for offset from label
                int labelWidth = scaleFM.stringWidth(label);

                // compute offset below the X-axis
                int labelOffset = scaleFM.getHeight() -
                                  scaleFM.getLeading() -
                                  scaleFM.getDescent();

                // place X-axis tick labels
                g2d.drawString(label, (int)(xTick - (labelWidth/2)),
                               realXaxisPos + labelOffset + 3);

                xLabelPos = 1;
            }
            else
                xLabelPos++;

            if (xTick >= XaxisWidth + Xorigin)
                System.out.println("DRAW PASSED END OF X-AXIS!!!!!!!!!!!");

            xTick = xTick + scaleXwidth;
        }

        // plot chart data
        ChartDataSeries cds2 = getChartDataSeries();

        // draw STACKED bar charts
        ArrayList barDatSets = cds2.getAllDataSetsOfChartType(GroupChart.TYPE_STACKED);
        // Stacked bars, then plain bars, then lines, so the lines are painted on top of the bars.
        if (barDatSets.size() > 0)
        {
            StackedBarChart.draw(this, barDatSets);
        }

        // draw plain bar charts
        barDatSets = cds2.getAllDataSetsOfChartType(GroupChart.TYPE_BAR);
        if (barDatSets.size() > 0)
        {
            BarChart.draw(this, barDatSets);
        }

        // draw line charts
        barDatSets = cds2.getAllDataSetsOfChartType(GroupChart.TYPE_LINE);
        if (barDatSets.size() > 0)
        {
            // The default stroke is stored in the field, so later renders keep using it.
            if (stroke == null)
                stroke = new BasicStroke(3.0f);

            LineChart.draw(this, barDatSets, drawAntiAliased(), stroke);
        }

        // draw legend
        if (showLegend())
        {
            // get X pixel for legend
            int legendWidth = Xorigin + (int)(getScaleXwidth() * totalXitems);

            // get Y pixel for legend
            int legendHeight = getYorigin() + scaleFM.getHeight() + axisLabelFM.getHeight() - legend.getImageHeight();

            // draw legend image
            g2d.drawImage(legend.getImage(), legendWidth + 10, legendHeight / 2, this);
        }
        g2d.dispose();
    }
}
