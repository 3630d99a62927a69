// Stand-in for the chart library's legend: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public int h;
    public int i;
    public int j;
    public boolean k;
}
