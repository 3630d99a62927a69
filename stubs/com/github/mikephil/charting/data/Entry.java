// Stand-in for the chart library's entry (obfuscated name z0.f_2): holds what it is given, draws nothing.
package z0;

public class f_2 {
    float x;
    float y;

    public f_2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
