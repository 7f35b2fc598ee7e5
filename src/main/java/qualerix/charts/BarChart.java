package qualerix.charts;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * $Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/BarChart.java#1 $
 * $Name:  $
 */


//get data from the first chartDataSet

//draw bars at correct subdivision of x-axis at value attribute height
//Width 10pt
//Color of the data set, brighter upper/left border, darker right/lower border

public class BarChart {

  private static final String cvsHeader = "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/BarChart.java#1 $";
  private static final String cvsTagName = "$Name:  $";

  /**
   * Only the first data set in bds is drawn; an empty list throws IndexOutOfBoundsException. Every
   * bar is 10 wide.
   */
  public static void draw(GroupChart gc, ArrayList bds) {
    GroupChartDataSet barDataSet = (GroupChartDataSet) bds.get(0);

    Graphics2D graph = (Graphics2D) gc.getImage().getGraphics();

    graph.setStroke(new BasicStroke(1F));

    //Start with the first Bar in the middle of the first Subinterval
    double x1 = gc.getXorigin() + gc.getScaleXwidth() / 2.0 - 5;
    double y1;
    double barheight;

    for (int i = 0; i < barDataSet.getNumberOfChartDataItems(); i++) {
      ChartDataItem cdi = barDataSet.getChartDataItemAt(i);
      y1 = gc.getYorigin();
      // With value 25, scaleYwidth 20 and increment 5, the bar is 100 pixels high. y grows
      // downward, so the top is the origin minus the height.
      barheight = cdi.getValue() * gc.getScaleYwidth() / gc.getScaleYincrement();
      y1 = y1 - barheight;

      // Zero or negative values draw nothing but still advance x.
      if (barheight > 0) {
        //Drawing the bar
        graph.setColor(barDataSet.getColor());

        Rectangle2D.Double bar = new Rectangle2D.Double(x1, y1, 10, barheight);
        graph.fill(bar);
        System.out.println("trail 1: x1:" + x1 + " y1:" + y1 + " barheight:" + barheight);

        //Drawing upper border
        graph.setColor(barDataSet.getColor().brighter());
        graph.draw(new Line2D.Double(x1, y1, (x1 + 10), y1));
        //Draw left border
        graph.draw(new Line2D.Double(x1, y1, x1, y1 + barheight - 1));
        //Drawing right border
        graph.setColor(barDataSet.getColor().darker());
        graph.draw(new Line2D.Double((x1 + 10), y1, (x1 + 10), y1 + barheight -
                                     1));
        //Draw lower border
        graph.draw(new Line2D.Double(x1, y1 + barheight - 1, (x1 + 10),
                                     y1 + barheight - 1));

      }

      //Left Stop for next bar
      x1 = x1 + gc.getScaleXwidth();

    }

    graph.dispose();

  }

}
