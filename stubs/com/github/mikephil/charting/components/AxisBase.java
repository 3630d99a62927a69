// Stand-in for the chart library's axis base: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {
    public boolean n;
    public boolean o;
    public boolean p;
    public List<LimitLine> r = new ArrayList<>();
    public boolean s;
    public boolean w;
    public float x;
    public float y;
    public float z;
    private int labelCount;
    private boolean forceLabels;
    private float cLength;
    private float cSpace;
    private float cPhase;

    public void h(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void g(float minimum) {
        y = minimum;
        z = Math.abs(x - y);
    }

    public void c(float length, float space, float phase) {
        cLength = length;
        cSpace = space;
        cPhase = phase;
    }
}
