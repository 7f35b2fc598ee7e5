/*
 * Renders each kind of chart the tests cover and checks that the output decodes to a non-empty
 * image. The png helper writes a chart's PNG into memory and reads it back with ImageIO, so each
 * chart test only builds a data set and a chart and passes the chart through png. LineDemo instead
 * runs through its main method, and its output file is read from the working directory. Each test
 * sets headless mode before drawing.
 */
package qualerix.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Charts: LineDemo draws its line chart to a JPEG file; pie charts and bar charts render to PNG.
 */
public class ChartJobsTest
{
    /**
     * Returns the decoded image. ImageIO.read gives null when the bytes are not a readable image,
     * and the assertion turns that into a test failure rather than a later NullPointerException.
     */
    static BufferedImage png(Chart chart) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        chart.generatePNG(out);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertTrue(img != null && img.getWidth() > 0 && img.getHeight() > 0);
        return img;
    }

    @Test
    public void lineDemoDrawsItsChart() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        File file = new File("smallGroupChart.jpg");
        // Deleting first means the read below can only succeed on a file this run wrote, not on
        // one left from an earlier run.
        file.delete();
        LineDemo.main(new String[0]);
        BufferedImage img = ImageIO.read(file);
        // The file is removed before the size assertion, so a failing check still leaves no file
        // behind.
        file.delete();
        assertTrue(img.getWidth() > 100 && img.getHeight() > 100);
    }

    @Test
    public void pieAndBarChartsRenderToPng() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        ChartDataSet pie = new ChartDataSet();
        pie.addChartDataItem(new PieChartDataItem("added", 3, Color.red));
        pie.addChartDataItem(new PieChartDataItem("modified", 1, Color.blue));
        png(new PieChart(200, pie));
        png(new PieChart3D(200, 100, pie));

        GroupChartDataSet bars = new GroupChartDataSet("items", "bar", Color.green);
        bars.addChartDataItem(new ChartDataItem("Mon", 4));
        bars.addChartDataItem(new ChartDataItem("Tue", 7));
        GroupChart chart = new GroupChart(new ChartDataSeries(bars), 300);
        chart.setYaxisHeight(200);
        chart.setLabelXaxis("day");
        chart.setLabelYaxis("items");
        assertEquals(2, bars.getNumberOfChartDataItems());
        png(chart);
    }

    @Test
    public void aPieSliceWithoutColourIsDrawnIn3D() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        ChartDataSet pie = new ChartDataSet();
        pie.addChartDataItem(new PieChartDataItem("added", 3, Color.red));
        // A slice with a null colour is the case under test; the test only checks that png reaches
        // its end.
        pie.addChartDataItem(new PieChartDataItem("other", 1, null));
        png(new PieChart3D(200, 100, pie));
    }

    @Test
    public void aBarChartWithoutGridLinesIsDrawn() throws Exception
    {
        System.setProperty("java.awt.headless", "true");
        GroupChartDataSet bars = new GroupChartDataSet("items", "bar", Color.green);
        bars.addChartDataItem(new ChartDataItem("Mon", 4));
        GroupChart chart = new GroupChart(new ChartDataSeries(bars), 300);
        chart.setNumGridLines(0);
        chart.setLabelXaxis("day");
        chart.setLabelYaxis("items");
        png(chart);
    }
}
