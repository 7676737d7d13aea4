package base.stock.chart.tools;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ViewUtil {

    /**
     * Inflates the layout with the parent's layout parameters, without adding it to the parent.
     */
    public static View newInstance(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the pointer moved further than the touch slop from where it went down.
     */
    public static boolean isTouchSlop(MotionEvent event, float initialX, float initialY) {
        int slop = ViewConfiguration.getTouchSlop();
        return Math.abs(event.getX() - initialX) > slop || Math.abs(event.getY() - initialY) > slop;
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }
}
