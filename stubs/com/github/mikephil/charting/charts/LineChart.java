// Stand-in for the chart library's line chart view (LineChart): holds what it is given, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import z0.g_2;

public class LineChart extends View {
    private g_2 data;
    private final y0.h_2 xAxis = new y0.h_2();
    private final y0.i_2 axisLeft = new y0.i_2();
    private final y0.i_2 axisRight = new y0.i_2();
    private final y0.e_2 legend = new y0.e_2();
    private final y0.c_2 description = new y0.c_2();
    private final g1.i_2 viewPortHandler = new g1.i_2();
    private boolean drawGridBackground;
    private int gridBackgroundColor;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public g_2 getData() {
        return data;
    }

    public void setData(g_2 data) {
        this.data = data;
    }

    public y0.h_2 getXAxis() {
        return xAxis;
    }

    public y0.i_2 getAxisLeft() {
        return axisLeft;
    }

    public y0.i_2 getAxisRight() {
        return axisRight;
    }

    public y0.e_2 getLegend() {
        return legend;
    }

    public y0.c_2 getDescription() {
        return description;
    }

    public g1.i_2 getViewPortHandler() {
        return viewPortHandler;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void h() {
        invalidate();
    }
}
