// Stand-in for the chart library's data set interface (obfuscated name d1.e_2): holds what it is given, draws nothing.
package d1;

public interface e_2 {
    float getYMax();
}
