/*
 * Keeps a data set's items in the order added; getChartDataItems hands out the live list, so
 * changes made through it also change the count reported.
 */
package qualerix.charts;

import java.util.ArrayList;

/**
 * $Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/ChartDataSet.java#1 $
 * $Name:  $
 */

public class ChartDataSet {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/ChartDataSet.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  private ArrayList chartDataItems = new ArrayList();

  public void addChartDataItem(ChartDataItem cdi) {
    chartDataItems.add(cdi);
  }

  public ArrayList getChartDataItems() {
    return chartDataItems;
  }

  public int getNumberOfChartDataItems() {
    return this.chartDataItems.size();
  }

}
