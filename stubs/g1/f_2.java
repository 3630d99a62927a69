// Stand-in for the chart library's utilities (obfuscated name g1.f_2): holds what it is given, draws nothing.
package g1;

import android.content.res.Resources;

public class f_2 {
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
