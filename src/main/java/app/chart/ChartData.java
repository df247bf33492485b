package app.chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import app.chart.interfaces.ChartDataSet;

/**
 * This is the baseclass for containing all Entry-objects to be displayed inside
 * the chart.
 */
public abstract class ChartData<T extends ChartDataSet<? extends Entry>> {

    /**
     * maximum y-value in the data object
     */
    public float yMax = -Float.MAX_VALUE;

    /**
     * the minimum y-value in the data object
     */
    public float yMin = Float.MAX_VALUE;

    /**
     * maximum x-value in the data object
     */
    public float xMax = -Float.MAX_VALUE;

    /**
     * minimum x-value in the data object
     */
    public float xMin = Float.MAX_VALUE;

    /**
     * maximum y-value the left axis
     */
    public float leftYMax = -Float.MAX_VALUE;

    /**
     * minimum y-value the left axis
     */
    public float leftYMin = Float.MAX_VALUE;

    /**
     * maximum y-value the right axis
     */
    public float rightYMax = -Float.MAX_VALUE;

    /**
     * minimum y-value the right axis
     */
    public float rightYMin = Float.MAX_VALUE;

    /**
     * array that holds all DataSets the ChartData object represents
     */
    public final ArrayList<T> dataSets;

    /**
     * Default constructor.
     */
    public ChartData() {

        // Bounds keep their sentinel values until calcMinMax is called; this constructor does not
        // call it.
        dataSets = new ArrayList<T>();
    }

    /**
     * Constructor taking a number of DataSet objects as parameters.
     */
    public ChartData(T... dataSets) {

        // Passing a null array throws NullPointerException in the loop below.
        this.dataSets = new ArrayList<T>();

        for (T dataSet : dataSets)
            this.dataSets.add(dataSet);

        calcMinMax();
    }

    /**
     * Recalculates the minimum and maximum values of all DataSets and of each axis.
     */
    public final void calcMinMax() {

        if (dataSets == null)
            return;

        // The overall bounds are reset first so that a recalculation can also shrink them, not
        // only grow them.
        yMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;

        for (T set : dataSets) {

            if (yMax < set.getYMax())
                yMax = set.getYMax();

            if (yMin > set.getYMin())
                yMin = set.getYMin();

            if (xMax < set.getXMax())
                xMax = set.getXMax();

            if (xMin > set.getXMin())
                xMin = set.getXMin();

            {

                if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                    if (leftYMax < set.getYMax())
                        leftYMax = set.getYMax();

                    if (leftYMin > set.getYMin())
                        leftYMin = set.getYMin();
                } else {
                    if (rightYMax < set.getYMax())
                        rightYMax = set.getYMax();

                    if (rightYMin > set.getYMin())
                        rightYMin = set.getYMin();
                }
            }
        }

        // The per-axis bounds are rebuilt from scratch below, so anything the first loop stored in
        // them is discarded.
        leftYMax = -Float.MAX_VALUE;
        leftYMin = Float.MAX_VALUE;
        rightYMax = -Float.MAX_VALUE;
        rightYMin = Float.MAX_VALUE;

        // The first LEFT set seeds the left bounds; with no LEFT sets they keep their sentinels.
        T firstLeft = null;

        for (T dataSet : dataSets) {

            if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                firstLeft = dataSet;
                break;
            }
        }

        if (firstLeft != null) {

            leftYMax = firstLeft.getYMax();
            leftYMin = firstLeft.getYMin();

            for (T dataSet : dataSets) {

                if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {

                    if (dataSet.getYMin() < leftYMin)
                        leftYMin = dataSet.getYMin();

                    if (dataSet.getYMax() > leftYMax)
                        leftYMax = dataSet.getYMax();
                }
            }
        }

        // RIGHT works the same way; a set on neither axis affects only the overall bounds.
        T firstRight = null;

        for (T dataSet : dataSets) {

            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                firstRight = dataSet;
                break;
            }
        }

        if (firstRight != null) {

            rightYMax = firstRight.getYMax();
            rightYMin = firstRight.getYMin();

            for (T dataSet : dataSets) {

                if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {

                    if (dataSet.getYMin() < rightYMin)
                        rightYMin = dataSet.getYMin();

                    if (dataSet.getYMax() > rightYMax)
                        rightYMax = dataSet.getYMax();
                }
            }
        }
    }

    /**
     * Returns the DataSet at the given index, or null if the index is out of range.
     */
    public T getDataSetByIndex(int index) {
        // An out-of-range index returns null instead of throwing.
        if (dataSets == null || index < 0 || index >= dataSets.size())
            return null;

        return dataSets.get(index);
    }

    /**
     * Returns the number of DataSets this object contains.
     */
    public int getDataSetCount() {
        if (dataSets == null)
            return 0;

        return dataSets.size();
    }

    /**
     * Returns the maximum y-value for the given axis, or the other axis' maximum if the given axis has none.
     */
    public float getYMax(YAxis.AxisDependency axis) {

        // Falls back to the other axis when this one has no sets, e.g. with only RIGHT sets of max
        // 10, LEFT reports 10; with no sets at all it returns -Float.MAX_VALUE.
        if (axis == YAxis.AxisDependency.LEFT)
            return leftYMax == -Float.MAX_VALUE ? rightYMax : leftYMax;
        else
            return rightYMax == -Float.MAX_VALUE ? leftYMax : rightYMax;
    }

    /**
     * Returns the minimum y-value for the specified axis, or the other axis' minimum if the given axis has none.
     *
     * @param axis the axis to return the minimum y-value for
     */
    public float getYMin(YAxis.AxisDependency axis) {

        // Same fallback as getYMax, with Float.MAX_VALUE meaning the axis has no sets.
        if (axis == YAxis.AxisDependency.LEFT)
            return leftYMin == Float.MAX_VALUE ? rightYMin : leftYMin;
        else
            return rightYMin == Float.MAX_VALUE ? leftYMin : rightYMin;
    }

    /**
     * Returns the total number of entries of all the DataSet
     * objects this ChartData represents.
     */
    public final int getEntryCount() {
        // The sum is an int and wraps silently past Integer.MAX_VALUE.
        int count = 0;

        for (T set : dataSets)
            count += set.getEntryCount();

        return count;
    }
}
