package qualerix.charts;

/**
 * One named value of a chart's data set.
 */
public class ChartDataItem {

    private String name;
    private double value;

    public ChartDataItem(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
