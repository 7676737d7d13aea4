/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: base of the renderers
 * of charts with axes, with the range of entry indices that lies in the visible x range.
 */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {

    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** True when the entry is one of the data set's entries that the animation phase lets show. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected boolean isInBoundsX(Entry e, IBarLineScatterCandleBubbleDataSet set) {
        if (e == null) {
            return false;
        }
        int index = set.getEntryIndex(e);
        return index >= 0 && index < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Entry indices min..max (range = max - min, shortened by the animation phase) of a data set that are visible. */
    public class XBounds {

        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IBarLineScatterCandleBubbleDataSet<?> dataSet) {
            int low = dataSet.getEntryIndex(chart.getLowestVisibleX(), Float.NaN, DataSet.Rounding.DOWN);
            int high = dataSet.getEntryIndex(chart.getHighestVisibleX(), Float.NaN, DataSet.Rounding.UP);
            min = Math.max(low, 0);
            max = Math.max(high, 0);
            range = (int) ((max - min) * mAnimator.getPhaseX());
        }
    }
}
