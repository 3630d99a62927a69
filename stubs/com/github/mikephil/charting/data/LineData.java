// Stand-in for the chart library's line data (obfuscated name z0.g_2): holds what it is given, draws nothing.
package z0;

import java.util.List;

public class g_2 {
    public List<d1.e_2> i;
    private float yMax = -Float.MAX_VALUE;

    public g_2(List<d1.e_2> sets) {
        i = sets;
        a();
    }

    public boolean i(int index) {
        if (i == null || index < 0 || index >= i.size()) {
            return false;
        }
        i.remove(index);
        a();
        return true;
    }

    public void a() {
        yMax = -Float.MAX_VALUE;
        if (i != null) {
            for (d1.e_2 set : i) {
                b(set);
            }
        }
    }

    public void b(d1.e_2 set) {
        if (set.getYMax() > yMax) {
            yMax = set.getYMax();
        }
    }
}
