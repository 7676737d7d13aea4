/*
 * Extends the charting library's DataProvider with a rectangle and a grid region count.
 */
package base.stock.chart.dataprovider;

import android.graphics.Rect;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;

public interface PnlChartDataProvider extends DataProvider {
    Rect getRect();

    int getGridRegionCount();
}
