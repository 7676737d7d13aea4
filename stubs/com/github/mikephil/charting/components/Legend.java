/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the chart's legend.
 * Every caller switches it off and draws its own, so it keeps only the switch and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
