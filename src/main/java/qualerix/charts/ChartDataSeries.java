/*
 * Keeps a chart's data sets in insertion order, starting with the one given to the constructor.
 * Lookups cast every entry to GroupChartDataSet, so adding a plain ChartDataSet makes
 * getFirstDataSet or the type filter throw ClassCastException.
 */
package qualerix.charts;

import java.util.ArrayList;

/**
 * $Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/ChartDataSeries.java#1 $
 * $Name:  $
 */

public class ChartDataSeries {
  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/ChartDataSeries.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  private ArrayList dataSets = new ArrayList();

  public ChartDataSeries(ChartDataSet ds) {
    this.addChartDataSet(ds);
  }

  public void addChartDataSet(ChartDataSet cds) {
    dataSets.add(cds);
  }

  public ArrayList getChartDataSets() {
    return dataSets;
  }

  public GroupChartDataSet getFirstDataSet() {
    return (GroupChartDataSet) dataSets.get(0);
  }

  public int getNumberOfDataSets() {
    return dataSets.size();
  }

  /**
   * Matching ignores case, so bar and BAR select the same sets; a set whose chart type is null
   * throws NullPointerException.
   */
  public ArrayList getAllDataSetsOfChartType(String chartType) {
    ArrayList datasets = new ArrayList();

    for (int i = 0; i < this.getNumberOfDataSets(); i++) {
      GroupChartDataSet cds = (GroupChartDataSet) dataSets.get(i);
      if (cds.getChartType().equalsIgnoreCase(chartType)) {
        datasets.add(cds);
      }
    }

    return datasets;
  }

}
