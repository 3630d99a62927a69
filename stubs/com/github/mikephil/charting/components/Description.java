// Stand-in for the chart library's description: holds what it is given, draws nothing.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
