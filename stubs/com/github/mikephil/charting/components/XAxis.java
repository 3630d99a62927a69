// Stand-in for the chart library's x axis (obfuscated name y0.h_2): holds what it is given, draws nothing.
package y0;

public class h_2 extends a_2 {
    public int h;
    public int B;
}
