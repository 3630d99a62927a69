// Stand-in for the chart library's view port handler (obfuscated name g1.i_2): holds what it is given, draws nothing.
package g1;

public class i_2 {
    private float oValue;
    private float pValue;

    public void o(float value) {
        oValue = value;
    }

    public void p(float value) {
        pValue = value;
    }
}
