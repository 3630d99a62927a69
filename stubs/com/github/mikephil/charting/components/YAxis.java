// Stand-in for the chart library's y axis: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
