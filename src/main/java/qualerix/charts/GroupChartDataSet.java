/*
 * Holds one named, coloured series of chart items tagged with a chart type string, and finds its
 * largest and smallest item values by a linear scan, which GroupChart uses to size its Y scale.
 */
package qualerix.charts;

import java.awt.Color;
import java.util.ArrayList;

/**
*   This class represents a set of data from which to graph data.
*   The data contained in a GroupChartDataSet represents a Y value
*   for an X value.
*/
public class GroupChartDataSet extends ChartDataSet
{
    private static final String cvsHeader =
        "$Header: "
        + "//depot/dev/release/4_2_0/main/src/"
        + "java/qualerix/charts/GroupChartDataSet.java"
        + "#1 $";

    private static final String cvsTagName = "$Name:  $";

    private String name;
    private String chartType;
    private Color color;
    private int Zorder;

    public GroupChartDataSet(String name, String chartType, Color color)
    {
        super();
        this.name = name;
        this.chartType = chartType;
        this.color = color;
    }

    public String getName()
    {
        return name;
    }

    public String getChartType()
    {
        return chartType;
    }

    public Color getColor()
    {
        return color;
    }

    /**
     * GroupChart reads the same index across every stacked set, so each stacked set needs at least
     * as many items as the first data set.
     */
    public ChartDataItem getChartDataItemAt(int index) throws IndexOutOfBoundsException
    {
        return(ChartDataItem) getChartDataItems().get(index);
    }

    public double getMaximumValue()
    {
        ChartDataItem cdi = null;
        ArrayList items = getChartDataItems();
        // Starts from the first item, so an empty set throws instead of returning a default;
        // values 3, 7, 5 give 7.
        double value = ((ChartDataItem) items.get(0)).getValue();

        for (int counter = 1; counter < items.size(); counter++)
        {
            cdi = (ChartDataItem) items.get(counter);
            if (value < cdi.getValue())
                value = cdi.getValue();
        }
        return value;
    }

    public double getMinimumValue()
    {
        ChartDataItem cdi = null;
        ArrayList items = getChartDataItems();
        // Same scan as getMaximumValue with the comparison reversed; values 3, 7, 5 give 3.
        double value = ((ChartDataItem) items.get(0)).getValue();

        for (int counter = 1; counter < items.size(); counter++)
        {
            cdi = (ChartDataItem) items.get(counter);
            if (value > cdi.getValue())
                value = cdi.getValue();
        }
        return value;
    }
}
