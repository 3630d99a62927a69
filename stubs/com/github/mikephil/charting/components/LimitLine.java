// Stand-in for the chart library's limit line: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {
    public int i;
    public DashPathEffect l;
    public int m;
    private final float limit;
    private final String label;
    private float width;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void b(float width) {
        this.width = width;
    }
}
