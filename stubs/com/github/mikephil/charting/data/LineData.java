// Stand-in for the chart library's line data: holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    public List<ILineDataSet> mDataSets;
    private float yMax = -Float.MAX_VALUE;

    public LineData(List<ILineDataSet> sets) {
        mDataSets = sets;
        calcMinMax();
    }

    public boolean removeDataSet(int index) {
        if (mDataSets == null || index < 0 || index >= mDataSets.size()) {
            return false;
        }
        mDataSets.remove(index);
        calcMinMax();
        return true;
    }

    /**
     * Tracks only the largest y value, while the library's LineData also works out minimum and x
     * bounds.
     */
    public void calcMinMax() {
        yMax = -Float.MAX_VALUE;
        if (mDataSets != null) {
            for (ILineDataSet set : mDataSets) {
                calcMinMax(set);
            }
        }
    }

    public void calcMinMax(ILineDataSet set) {
        if (set.getYMax() > yMax) {
            yMax = set.getYMax();
        }
    }
}
