// Stand-in for the chart library's limit line (obfuscated name y0.g_2): holds what it is given, draws nothing.
package y0;

import android.graphics.DashPathEffect;

public class g_2 extends b_2 {
    public int i;
    public DashPathEffect l;
    public int m;
    private final float limit;
    private final String label;
    private float width;

    public g_2(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void b(float width) {
        this.width = width;
    }
}
