// Stand-in for the chart library's component base: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {
    public boolean mEnabled = true;
    public Typeface mTypeface;
    public int mTextColor;
    private float textSize;

    public void setTextSize(float size) {
        textSize = size;
    }
}
