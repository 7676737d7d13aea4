/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: colour constants.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /** A colour that is not painted: a circle hole of this colour shows what lies behind it. */
    public static final int COLOR_NONE = 0x00FFFFFF;
}
