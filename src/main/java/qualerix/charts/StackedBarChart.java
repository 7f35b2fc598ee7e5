package qualerix.charts;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class StackedBarChart
{
	private static final String cvsHeader =
	    "$Header: //depot/dev/release/4_2_0/main/src/java/qualerix/charts/StackedBarChart.java#1 $";
	private static final String cvsTagName = "$Name:  $";

	public static void draw(GroupChart chart, ArrayList dataSets)
	{
		Graphics2D g2 = (Graphics2D) chart.getImage().getGraphics();
		// we start one pixel away from the origin since we do not want to
		// overwrite the Y-axis line
		double x = chart.getXorigin() + 1;
		double y;

		// The item count comes from the first set only; every set needs at least that many items,
		// and an empty list fails here.
		int nDataItems =
		    ((GroupChartDataSet) dataSets.get(0)).getNumberOfChartDataItems();

		// setup the Stroke object (the outlines of the rectangles)
		g2.setStroke(new BasicStroke(1.0f));

		for (int i = 0; i < nDataItems; i++)
		{
			// starting Y point will be adjusted as we paint the rectangles
			int iStartY = chart.getYorigin();

			// draw the bar for each data set
			for (int j = 0; j < dataSets.size(); j++)
			{
				GroupChartDataSet set = (GroupChartDataSet) dataSets.get(j);

				g2.setColor(set.getColor());

				// Bar height in pixels is the value times the pixels per Y step over the value per
				// step, e.g. 30 * 20 / 10 = 60.
				double height = set.getChartDataItemAt(i).getValue()
				                * chart.getScaleYwidth()
				                / chart.getScaleYincrement();

				// Screen Y grows downward, so each segment stacks upward from the top of the
				// previous one.
				y = iStartY - height;

				// Zero or negative heights are not painted but still move the base point; the
				// compound subtraction into the int truncates, so 200 - 60.7 leaves 139.
				if (height > 0)
				{
					// draw filled rectangle
					g2.fill(new Rectangle2D.Double(
					         x, y, chart.getScaleXwidth(), height));

					// draw a beveled outline
					//draw a brighter color from the top
					g2.setColor(set.getColor().brighter());
					// Outlines end one pixel short of the right and bottom edges so they stay
					// inside the filled rectangle.
					g2.draw(new Line2D.Double(
					         x, y, x + chart.getScaleXwidth() - 1.0,
							 y));
					g2.draw(new Line2D.Double(
					         x, y, x,
							 y + height - 1.0));

					//draw a darker color from the bottom
					g2.setColor(set.getColor().darker());
					g2.draw(new Line2D.Double(
					         x + chart.getScaleXwidth() - 1.0, y,
							 x + chart.getScaleXwidth() - 1.0,
							 y + height - 1.0));
					g2.draw(new Line2D.Double(
					         x, y + height - 1.0,
							 x + chart.getScaleXwidth() - 1.0,
							 y + height - 1.0));
				}

				// adjust starting Y point for the next set of rectangles
				iStartY -= height;
			}

			// adjust starting X for the next set of rectangles
			x += chart.getScaleXwidth();
		}
		g2.dispose();
	}
}
