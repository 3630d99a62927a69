// Stand-in for the chart library's view port handler: holds what it is given, draws nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float oValue;
    private float pValue;

    public void o(float value) {
        oValue = value;
    }

    public void p(float value) {
        pValue = value;
    }
}
