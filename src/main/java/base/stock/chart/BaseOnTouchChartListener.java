/*
 * Turns raw touch events on a stack of stock charts into scroll-direction detection, long-press
 * crosshair highlighting, taps and optional two-finger vertical zoom, all reported through the
 * IonTouchChart host. Each event first goes to the GestureDetector, which calls back into
 * onLongPress, onSingleTapConfirmed and onDoubleTap. onTouch then runs a small
 * IDLE/VERTICAL/HORIZONTAL state machine for one-finger drags. When the host allows it, a second
 * pass resizes the chart from the pinch ratio. The touch points, baseline distance and inLongPress
 * flag are shared with subclasses, which run their own handling after this class's onTouch.
 */
package base.stock.chart;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.core.view.MotionEventCompat;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.tools.ReflectionUtil;
import base.stock.chart.tools.ViewUtil;

import com.github.mikephil.charting.mod.utils.Highlight;

import java.lang.reflect.Field;
import java.util.List;

import timber.log.Timber;

/**
 * Gesture callbacks and onTouch share the fields below, so a long press set by the detector is
 * already visible when onTouch handles the same event.
 */
public class BaseOnTouchChartListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    protected GestureDetector gestureDetector;

    protected IonTouchChart chart;

    /**
     * Drag direction states; moveState starts at IDLE and returns to it on up, cancel or a change
     * of dominant axis.
     */
    public static final int IDLE = 0;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    /**
     * Off by default: while false, a two-finger move returns from onTouch before any vertical zoom
     * is computed.
     */
    private boolean touchScaleEnabled = false;

    protected static final int MAX_TOUCH_POINT_COUNT = 2;

    /**
     * 上一次的触摸点
     */
    protected final PointF prevTouchPoint = new PointF();

    /**
     * Midpoint of the pointers at the last pinch step; written here but read only by subclasses.
     */
    protected final PointF prevTouchCenter = new PointF();

    /**
     * 当前被触摸的两点的中点
     */
    protected final PointF touchCenter = new PointF();

    /**
     * 是否处于长点击状态
     */
    protected boolean inLongPress = false;

    /**
     * 初始距离，用来计算缩放的比例
     */
    protected float prevDist = 1f;


    /**
     * Down position kept for the whole gesture, so the slop test for clearing highlights measures
     * total travel rather than per-event motion.
     */
    private float initialX;

    private float initialY;

    /**
     * Current drag direction; one of IDLE, VERTICAL or HORIZONTAL.
     */
    private int moveState = IDLE;

    /**
     * The detector is built before chart is assigned, so modifyLongPressTime may not rely on
     * this.chart.
     */
    public BaseOnTouchChartListener(IonTouchChart chart) {
        gestureDetector = new GestureDetector(chart.getPriceChart().getContext(), this);
        modifyLongPressTime();
        this.chart = chart;
    }

    /**
     * Writes 200 into the GestureDetector field named LONGPRESS_TIMEOUT through reflection on this
     * instance's detector; a missing field leaves it untouched, and any reflection error is logged
     * and swallowed so construction never fails here.
     */
    public void modifyLongPressTime() {
        try {
            final Field field = ReflectionUtil.getField(GestureDetector.class, "LONGPRESS_TIMEOUT",
                    int.class);
            if (field != null) {
                field.set(gestureDetector, 200);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Averages every pointer, not just two: pointers at (0,0) and (100,40) give (50,20). A
     * MotionEvent always carries at least one pointer, so count is never zero.
     */
    protected static void midPoint(PointF result, MotionEvent event) {
        float x = 0, y = 0;
        final int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        result.set(x / count, y / count);
    }

    /**
     * Returns 0 unless exactly two pointers are down. Pointers at (0,0) and (30,40) give
     * sqrt(900+1600) = 50. A 0 stored as prevDist makes the next scale infinite or NaN, which then
     * fails every range check.
     */
    protected static float getMultiFingersTouchDist(MotionEvent event) {
        if (event.getPointerCount() != MAX_TOUCH_POINT_COUNT) {
            return 0F;
        }
        final float x = event.getX(0) - event.getX(1);
        final float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector must see every event, including moves, or long press and fling are never
        // recognised.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                chart.onTouchDown();
                initialX = event.getX();
                initialY = event.getY();
                // Deltas in the move branch are taken against prevTouchPoint. This method moves it
                // only in VERTICAL state, so here an IDLE drag is measured from the down point.
                // OnTouchCombinedChartListener also rewrites it after each one-finger move, which
                // makes its deltas per-event.
                prevTouchPoint.set(initialX, initialY);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX(0);
                float y = event.getY(0);
                // Direction tracking is suspended during a long press so the crosshair can move
                // freely.
                if (event.getPointerCount() == 1 && !inLongPress) {
                    float deltaY = y - prevTouchPoint.y;
                    float deltaX = x - prevTouchPoint.x;
                    switch (moveState) {
                        case IDLE:
                            // Enters VERTICAL only when vertical motion dominates and exceeds
                            // touch slop. For example, dx 3 and dy 20 with slop 8 gives VERTICAL,
                            // while equal deltas leave the state IDLE.
                            if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY)
                                    > ViewConfiguration.getTouchSlop()) {
                                moveState = VERTICAL;
                            } else if (Math.abs(deltaY) < Math.abs(deltaX)
                                    && Math.abs(deltaX) > ViewConfiguration.getTouchSlop()) {
                                moveState = HORIZONTAL;
                            }
                            break;
                        case VERTICAL:
                            // A dominant horizontal swing while scrolling vertically ends the
                            // vertical scroll through onTouchUp instead of scrolling further.
                            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX)
                                    > ViewConfiguration.getTouchSlop()) {
                                chart.onTouchUp();
                                moveState = IDLE;
                            } else {
                                chart.onScrollVertical(deltaY);
                            }
                            break;
                        // HORIZONTAL only watches for a switch back; the horizontal movement
                        // itself is left to subclasses.
                        case HORIZONTAL:
                            if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) > ViewConfiguration
                                    .getTouchSlop()) {
                                chart.onTouchUp();
                                moveState = IDLE;
                            }
                            break;
                    }
                }
                // A long press drags the crosshair with the finger; otherwise highlights are
                // cleared when ViewUtil.isTouchSlop reports true for the distance from the down
                // point.
                if (inLongPress) {
                    highlightTouchPoint(event);
                } else if (ViewUtil.isTouchSlop(event, initialX, initialY)) {
                    highlightTouchPoint(null);
                }
                if (moveState == VERTICAL) {
                    prevTouchPoint.set(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel reset every gesture flag so the next down starts in IDLE without a
                // stale long press.
                chart.onTouchUp();
                inLongPress = false;
                moveState = IDLE;
                chart.onScrollVerticalComplete();
                break;
        }
        // Second pass on the same event for pinch-to-resize height. The host decides whether it
        // runs, and touchScaleEnabled must also be set.
        if (chart.isZoomVerticalEnable()) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Records the baseline distance and centre when a second finger lands; a third
                    // finger stores a distance of 0 because getMultiFingersTouchDist only handles
                    // exactly two.
                    if (event.getPointerCount() >= MAX_TOUCH_POINT_COUNT) {
                        prevDist = getMultiFingersTouchDist(event);
                        midPoint(prevTouchCenter, event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() == MAX_TOUCH_POINT_COUNT) {
                        if (!touchScaleEnabled) {
                            return true;
                        }
                        float dist = getMultiFingersTouchDist(event);
                        // Scale is relative to the previous move, so steps compound: with current
                        // height 200, prevDist 100 and dist 120, newHeight is 240.
                        float scale = dist / prevDist;
                        midPoint(touchCenter, event);
                        BaseCombinedChart.ZoomDataProvider dataProvider = chart.getZoomDataProvider();
                        if (dataProvider == null) {
                            return true;
                        }
                        float newHeight = dataProvider.getCurrentHeight() * scale;
                        float minHeight = dataProvider.getMinHeight();
                        float maxHeight = dataProvider.getMaxHeight();
                        // Out-of-range heights are skipped, but prevDist still advances below. A
                        // pinch past the limit is therefore dropped rather than stored, and
                        // reversing direction resizes at once.
                        if (newHeight >= minHeight && newHeight <= maxHeight) {
                            // Stops parent views from intercepting the rest of the pinch once a
                            // resize is applied.
                            chart.getParent().requestDisallowInterceptTouchEvent(true);
                            chart.startCacheChartBitmap();
                            chart.zoomVertical((int) newHeight);
                        }
                        prevTouchCenter.set(touchCenter);
                        prevDist = dist;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Ends the bitmap caching begun by startCacheChartBitmap when a finger lifts.
                    chart.stopCacheChartBitmap();
                    break;
                default:
                    break;
            }
        }
        // Every event is consumed, whatever the branches did.
        return true;
    }

    public boolean isTouchScaleEnabled() {
        return touchScaleEnabled;
    }

    public void setTouchScaleEnabled(boolean touchScaleEnabled) {
        this.touchScaleEnabled = touchScaleEnabled;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        inLongPress = true;
        chart.disallowInterceptTouchEvent();
        highlightTouchPoint(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        chart.onSingleTapUp(e);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        chart.onDoubleTapEvent(e);
        return true;
    }

    /**
     * Null clears all highlights. Otherwise the touch y is matched against charts stacked top to
     * bottom: the price chart takes (0, h1], the index chart (h1, h1+h2], then each sub chart in
     * order. Each chart receives y relative to its own top. With a price chart of 300 and an index
     * chart of 100, y = 350 goes to the index chart as y = 50.
     */
    public void highlightTouchPoint(MotionEvent event) {
        Highlight high = null;
        if (event == null) {
            highlightChart(null);
            return;
        }
        // Touches left of the price chart leave the current highlight as it is.
        if (event.getX() < chart.getPriceChart().getLeft()) {
            return;
        }

        float x = event.getX();
        float y = event.getY();
        // Clamps x to the content's right edge so touches over the right margin still select the
        // last visible entry.
        if (event.getX() > chart.getPriceChart().getContentRect().right || event.getX() > chart.getPriceChart()
                .getRight()) {
            x = chart.getPriceChart().getContentRect().right;
        }
        // A visible overlay chart that yields a highlight takes precedence, and the stacked charts
        // are then left unchanged.
        if (chart.getOverlayChart() != null && chart.getOverlayChart().isShown()) {
            Highlight overlayHighlight = chart.getOverlayChart().getHighlightByTouchPoint(event.getX(), event.getY());
            if (overlayHighlight != null) {
                chart.getOverlayChart().highlightValues(new Highlight[]{overlayHighlight});
                return;
            }
        }
        float space = 0;
        if (y > space && y <= space + chart.getPriceChart().getHeight()) {
            high = chart.getPriceChart().getHighlightByTouchPoint(x, y);
            if (high != null) {
                // Tags the highlight with the chart it came from before the same object is shared
                // with every chart.
                high.objectString = chart.getPriceChart().toString();
            }
        }
        space += chart.getPriceChart().getHeight();
        if (y > space && y <= space + chart.getIndexChart().getHeight()) {
            high = chart.getIndexChart().getHighlightByTouchPoint(x, y - space);
            if (high != null) {
                high.objectString = chart.getIndexChart().toString();
            }
        }
        space += chart.getIndexChart().getHeight();

        for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
            if (y > space && y <= space + chart.getSubIndexChart().get(i).getHeight()) {
                high = chart.getSubIndexChart().get(i).getHighlightByTouchPoint(x, y - space);
                if (high != null) {
                    high.objectString = chart.getSubIndexChart().get(i).toString();
                }
                // Bands do not overlap, so the first matching sub chart ends the search.
                break;
            }
            space += chart.getSubIndexChart().get(i).getHeight();
        }
        // A touch below every band leaves high null, which clears all charts.
        highlightChart(high);
    }

    /**
     * Applies one Highlight to every chart so the crosshair lines up across the stack; each chart
     * gets its own one-element array.
     */
    private void highlightChart(Highlight highlight) {
        if (highlight == null) {
            chart.getPriceChart().highlightValues(null);
            chart.getIndexChart().highlightValues(null);
            for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
                chart.getSubIndexChart().get(i).highlightValues(null);
            }
        } else {
            chart.getPriceChart().highlightValues(new Highlight[]{highlight});
            chart.getIndexChart().highlightValues(new Highlight[]{highlight});
            for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
                chart.getSubIndexChart().get(i).highlightValues(new Highlight[]{highlight});
            }
        }
    }

    /**
     * Host contract the listener drives. It exposes the stacked charts used for hit testing and
     * receives scroll, tap, zoom and parent-intercept requests.
     */
    public interface IonTouchChart {

        BaseStockChart getOverlayChart();

        BaseStockChart<BaseChartData> getPriceChart();

        BaseStockChart<BaseChartData> getIndexChart();

        /**
         * Returned list is iterated by index on every highlight and fling, so its order sets the
         * vertical band order.
         */
        List<IndexChart<CandleData>> getSubIndexChart();

        void onTouchUp();

        void onTouchDown();

        void onSingleTapUp(MotionEvent e);

        void onScrollVertical(float deltaY);

        void onScrollVerticalComplete();

        void disallowInterceptTouchEvent();

        boolean isZoomVerticalEnable();

        void zoomVertical(int newHeight);

        void stopCacheChartBitmap();

        void startCacheChartBitmap();

        void onDoubleTapEvent(MotionEvent e);

        BaseCombinedChart.ZoomDataProvider getZoomDataProvider();

        ViewParent getParent();
    }
}
