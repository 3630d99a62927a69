// Stand-in for the chart library's entry: holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

public class Entry {
    float x;
    float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
