package app.chart;

import com.github.mikephil.charting.data.Entry;

import app.chart.interfaces.AxisDataSet;

/**
 * Baseclass of all chart data that represents multiple DataSet objects.
 */
public abstract class MultiDataSetChartData<T extends AxisDataSet<? extends Entry>> extends ChartData<T>{

    public MultiDataSetChartData() {
        super();
    }

    /**
     * The varargs go straight to ChartData, which computes bounds during construction.
     */
    public MultiDataSetChartData(T... dataSets) {
        super(dataSets);
    }
}
