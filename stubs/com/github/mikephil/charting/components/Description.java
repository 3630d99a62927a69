// Stand-in for the chart library's description (obfuscated name y0.c_2): holds what it is given, draws nothing.
package y0;

public class c_2 extends b_2 {
}
