// Stand-in for the chart library's y axis (obfuscated name y0.i_2): holds what it is given, draws nothing.
package y0;

public class i_2 extends a_2 {
}
