// Stand-in for the chart library's legend (obfuscated name y0.e_2): holds what it is given, draws nothing.
package y0;

public class e_2 extends b_2 {
    public int h;
    public int i;
    public int j;
    public boolean k;
}
