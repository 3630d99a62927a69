// Stand-in for the chart library's x axis: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public int h;
    public int B;
}
