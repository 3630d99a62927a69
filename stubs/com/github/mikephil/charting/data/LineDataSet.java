// Stand-in for the chart library's line data set: holds what it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public boolean j;
    public int r;
    public int v;
    public int w;
    public boolean y;
    public int z;
    public int B;
    public float E;
    public boolean H;
    private final List<Entry> entries;
    private final String label;
    private float h0Value;
    private float j0Value;
    private int e0Value;
    private int i0Value;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void h0(float value) {
        h0Value = value;
    }

    public void j0(float value) {
        j0Value = value;
    }

    public void e0(int value) {
        e0Value = value;
    }

    public void i0(int value) {
        i0Value = value;
    }

    @Override
    public float getYMax() {
        // Scans every entry on each call and gives -Float.MAX_VALUE when there are none, while the
        // library returns a maximum it cached in calcMinMax.
        float max = -Float.MAX_VALUE;
        if (entries != null) {
            for (Entry entry : entries) {
                if (entry.y > max) {
                    max = entry.y;
                }
            }
        }
        return max;
    }
}
