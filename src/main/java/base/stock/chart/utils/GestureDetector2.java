package base.stock.chart.utils;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The platform's gesture detector, for the charts that take their own touches.
 */
public class GestureDetector2 extends GestureDetector {

    public GestureDetector2(Context context, OnGestureListener listener) {
        super(context, listener);
    }
}
