/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a chart with x and y axes, as its renderers see it.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface BarLineScatterCandleBubbleDataProvider {

    Transformer getTransformer(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();

    float getYChartMin();

    float getYChartMax();
}
