/*
 * Both inflateTimeInfoBarLv0 and inflateTimeInfoBarLv1 inflate the same landscape time info bar
 * layout, into the inherited timeInfoBar and timeInfoBarLevel1 fields.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.mikephil.charting.mod.R;

public class StockChartInfoBarLandscape extends StockChartInfoBarPortrait {

    public StockChartInfoBarLandscape(Context context) {
        super(context);
    }

    public StockChartInfoBarLandscape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflated with a null root, so the view gets no layout params until it is added to a parent.
     */
    protected void inflateTimeInfoBarLv0() {
        timeInfoBar = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_detail_landscape_time_info_bar, null);
    }

    protected void inflateTimeInfoBarLv1() {
        timeInfoBarLevel1 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_stock_detail_landscape_time_info_bar, null);
    }

}
