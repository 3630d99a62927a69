// Stand-in for the chart library's component base (obfuscated name y0.b_2): holds what it is given, draws nothing.
package y0;

import android.graphics.Typeface;

public class b_2 {
    public boolean a = true;
    public Typeface d;
    public int f;
    private float textSize;

    public void a(float size) {
        textSize = size;
    }
}
