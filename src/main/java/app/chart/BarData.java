package app.chart;

import app.chart.interfaces.BarChartDataSet;

public final class BarData extends MultiDataSetChartData<BarChartDataSet> {
    public float barWidth;

    /**
     * Default constructor.
     */
    public BarData() {
        super();
        // Both constructors start with the same 0.85 bar width.
        barWidth = 0.85f;
    }

    /**
     * Constructor taking a number of DataSets as parameters.
     */
    public BarData(BarChartDataSet... dataSets) {
        // The parent computes bounds before barWidth is assigned.
        super(dataSets);
        barWidth = 0.85f;
    }
}
