// Stand-in for the chart library's line data set interface: holds what it is given, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
    float getYMax();
}
