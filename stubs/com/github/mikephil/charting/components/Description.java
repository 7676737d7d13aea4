/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the chart's
 * description. Every caller switches it off, so it carries no text and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
