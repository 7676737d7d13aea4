/*
 * Coordinates a price chart, an index chart and a list of sub-index charts obtained through
 * getPriceChart, getIndexChart and getSubIndexChart, inside one FrameLayout. It intercepts every
 * touch and reacts through the BaseOnTouchChartListener.IonTouchChart callbacks. Taps are
 * hit-tested against each chart's on-screen rectangle and passed to that chart and to an optional
 * click listener. Settings such as background, contract, chart mode and bitmap caching are
 * forwarded to the child charts. It also switches a loading view and an empty view, and it
 * supports a vertical pull gesture whose scroll offset is animated back to zero with a Scroller.
 */
package base.stock.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.interfaces.IContract;

import com.github.mikephil.charting.mod.R;

public abstract class BaseCombinedChart extends FrameLayout implements BaseOnTouchChartListener.IonTouchChart {

    /**
     * Scroll offset in pixels beyond which a vertical pull counts as a switch gesture and beyond
     * which further pulling away from zero is ignored.
     */
    private static final int SCROLL_VERTICAL_SLOP = 200;
    protected ChartMode chartMode;
    protected View.OnTouchListener listener;
    protected View loadingView;
    protected View emptyView;
    protected ZoomDataProvider zoomDataProvider;
    private BaseCombinedChartOnClickListener onClickListener;
    private boolean isZoomVerticalEnable = false;
    private View parent;
    private OnZoomVerticalListener zoomVerticalListener;
    private Scroller mScroller;
    private boolean enableScrollVertical = false;
    private PullToSwitchListener pullToSwitchListener;
    public boolean doubleClickZoom = false;
    /**
     * Reused on every tap and filled with global visible bounds, so it is compared with raw screen
     * coordinates rather than view-local ones.
     */
    final Rect priceChartRect = new Rect();
    final Rect indexChartRect = new Rect();

    public BaseCombinedChart(Context context) {
        this(context, null);
    }

    public BaseCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(getContext());
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseCombinedChart);
        // Mode comes from the chart_mode XML attribute and defaults to PortraitMode when the
        // attribute is absent.
        int mode = a.getInteger(R.styleable.BaseCombinedChart_chart_mode, ChartMode.PortraitMode.value);
        chartMode = ChartMode.fromValue(mode);
        a.recycle();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The color is applied to this layout and to every child chart, so they stay visually
        // uniform.
        getPriceChart().setBackgroundColor(color);
        getIndexChart().setBackgroundColor(color);
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).setBackgroundColor(color);
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepting means the child views never receive touches directly; every gesture
        // reaches onTouchEvent here.
        return true;
    }

    public void setScrollSwitchListener() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the empty view is shown, touches are consumed and nothing else happens.
        if (emptyView.getVisibility() == VISIBLE) {
            return true;
        } else {
            // The external touch listener is used only when FrameLayout's own handling declines
            // the event; its result decides whether the event is consumed.
            boolean flag = super.onTouchEvent(event);
            if (flag) {
                return true;
            } else if (null != listener)

                flag = listener.onTouch(this, event);
            return flag;
        }
    }

    @Override
    public void disallowInterceptTouchEvent() {
        // Stops ancestors from stealing the gesture and disables the parent view; onTouchUp undoes
        // both.
        requestDisallowInterceptTouchEvent(true);
        if (parent != null) {
            parent.setEnabled(false);
        }
    }


    @Override
    public void onDoubleTapEvent(MotionEvent ev) {
        getPriceChart().getGlobalVisibleRect(priceChartRect);
        getIndexChart().getGlobalVisibleRect(indexChartRect);
        // Double-tap zoom happens at the tap's x position, whichever chart was tapped.
        if (doubleClickZoom) {
            getPriceChart().doubleClickToZoom(ev.getX());
        }
        // The price chart is checked first, so it wins if both rectangles contain the point.
        if (priceChartRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            if (onClickListener != null) {
                onClickListener.onMainChartDoubleClick();
            }
        } else if (indexChartRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            if (onClickListener != null) {
                onClickListener.onIndexChartDoubleClick();
            }
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent ev) {
        getPriceChart().getGlobalVisibleRect(priceChartRect);
        getIndexChart().getGlobalVisibleRect(indexChartRect);
        // Every sub-index chart receives every single tap, whatever its position.
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).onTriggerSingleTapUp(ev);
        }
        if (priceChartRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            getPriceChart().onSingleTapUp(ev);
            // Top-left hot zone is 1/7 of the width by 1/10 of the height: for a 700x500 chart at
            // (0,100) it spans (0,100) to (100,150).
            final Rect rect = new Rect(priceChartRect.left, priceChartRect.top, priceChartRect.left + priceChartRect.width() / 7, priceChartRect.top + priceChartRect.height() / 10);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                getPriceChart().onSingleTapLeftTopUp(ev);
            }
            if (onClickListener != null) {
                onClickListener.onMainChartClick();
            }
        } else if (indexChartRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
            getIndexChart().onSingleTapUp(ev);
            if (onClickListener != null) {
                onClickListener.onIndexChartClick();
            }
        }
    }

    public void setChartMode(ChartMode mode) {
        this.chartMode = mode;
        // Only the price and index charts receive the mode; sub-index charts keep theirs.
        getPriceChart().setChartMode(mode);
        getIndexChart().setChartMode(mode);
    }

    public void setData(BaseChartData data) {
        // Valid data hides the empty view, and missing or invalid data shows it; in both cases
        // loading is hidden.
        if (data != null && data.isValid()) {
            hideEmpty();
        } else {
            showEmpty();
        }
        hideLoading();
    }

    @Override
    public ZoomDataProvider getZoomDataProvider() {
        return zoomDataProvider;
    }

    @Override
    public boolean isZoomVerticalEnable() {
        return isZoomVerticalEnable;
    }

    public void setZoomVerticalEnable(boolean zoomVerticalEnable) {
        isZoomVerticalEnable = zoomVerticalEnable;
    }

    @Override
    public void zoomVertical(int height) {
        if (zoomVerticalListener != null) {
            zoomVerticalListener.onZoom(height);
        }
    }

    public void updateCostPrice(double cost, double money, boolean rest50) {
        getPriceChart().updateCostPrice(cost, money, rest50);
    }

    public void setDrawCostPrice(boolean isDrawCost) {
        getPriceChart().setDrawCostPrice(isDrawCost);
    }

    public void setHolding(boolean isHolding) {
        getPriceChart().setHolding(isHolding);
    }

    @Override
    public void startCacheChartBitmap() {
        // Every chart is given this object's runtime class, and stopCacheChartBitmap passes the
        // same class when caching stops.
        getPriceChart().startCacheBitmap(getClass());
        getIndexChart().startCacheBitmap(getClass());
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).startCacheBitmap(getClass());
        }
    }

    @Override
    public void stopCacheChartBitmap() {
        getPriceChart().stopCacheBitmap(getClass());
        getIndexChart().stopCacheBitmap(getClass());
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).stopCacheBitmap(getClass());
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            // Loading is shown only before the price chart has any data, so refreshing existing
            // data does not cover it.
            if (getPriceChart().getData() == null) {
                loadingView.setVisibility(VISIBLE);
            }
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }


    public void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }


    @Override
    public void onTouchDown() {
        getPriceChart().stopElasticScrollBack();
    }


    @Override
    public void onTouchUp() {
        // Lifting the finger animates any vertical pull offset back to zero and clears highlights
        // on every chart.
        resetScrollY();
        getPriceChart().highlightValues(null);
        getPriceChart().checkAndElasticScrollBack();
        getIndexChart().highlightValues(null);
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).highlightValues(null);
        }
        // Re-enables interception and the parent view, which disallowInterceptTouchEvent had
        // turned off.
        requestDisallowInterceptTouchEvent(false);
        if (parent != null) {
            parent.setEnabled(true);
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step scrolls to the scroller's current y and invalidates to
        // request the next frame, until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    public void setPullToSwitchListener(PullToSwitchListener pullToSwitchListener) {
        this.pullToSwitchListener = pullToSwitchListener;
    }

    public void setEnableScrollVertical(boolean enableScrollVertical) {
        this.enableScrollVertical = enableScrollVertical;
    }

    @Override
    public void onScrollVerticalComplete() {
        // Above +200 counts as a pull from the foot and below -200 as a pull from the head; within
        // that range nothing is reported or scrolled back here.
        if (getScrollY() > SCROLL_VERTICAL_SLOP) {
            if (pullToSwitchListener != null) {
                pullToSwitchListener.onPullFromFoot();
            }
            // dy equals -scrollY, so the content returns to offset 0 over 300 ms.
            mScroller.startScroll(mScroller.getCurrX(), getScrollY(), 0, -getScrollY(), 300);
            invalidate();
        } else if (getScrollY() < -SCROLL_VERTICAL_SLOP) {
            if (pullToSwitchListener != null) {
                pullToSwitchListener.onPullFromHead();
            }
            mScroller.startScroll(mScroller.getCurrX(), getScrollY(), 0, -getScrollY(), 300);
            invalidate();
        }
    }

    @Override
    public void onScrollVertical(float distanceY) {
        // Vertical pulling is off until setEnableScrollVertical(true) is called.
        if (!enableScrollVertical) {
            return;
        }
        int offset = getScrollY();
        // Beyond the slop only moves toward zero are applied: at offset 250, distanceY -10 gives
        // 260 and is ignored, while distanceY 10 gives 240 and scrolls by -10.
        if (Math.abs(offset) > SCROLL_VERTICAL_SLOP) {
            float moveOffset = offset - distanceY;
            if (Math.abs(moveOffset) > Math.abs(offset)) {
                return;
            }
        }

        scrollBy(0, (int) -distanceY);
    }


    private void resetScrollY() {
        mScroller.startScroll(mScroller.getCurrX(), getScrollY(), 0, -getScrollY(), 300);
        invalidate();
    }

    public void setParentView(View scrollView) {
        parent = scrollView;
    }


    public void setNoData(ChartPeriod period) {
        // Existing data for the same period stays on screen; the empty view is shown only when
        // there is no data or it belongs to another period.
        if (getPriceChart().getData() == null || period != getPriceChart().getData().getPeriod()) {
            showEmpty();
        }
        hideLoading();
    }

    public void drawIndex(boolean isVisibile) {
        // Passing false hides the index and sub-index charts, but passing true does not make them
        // visible again; the price chart's drawIndex runs in both cases.
        if (!isVisibile) {
            getIndexChart().setVisibility(GONE);
            for (int i = 0; i < getSubIndexChart().size(); i++) {
                getSubIndexChart().get(i).setVisibility(GONE);
            }
        }
        getPriceChart().drawIndex();
    }


    /**
     * The provider is returned by getZoomDataProvider, and zoomVertical passes the new height on
     * to the listener.
     */
    public void setOnZoomVerticalListener(ZoomDataProvider zoomDataProvider, OnZoomVerticalListener listener) {
        this.zoomDataProvider = zoomDataProvider;
        zoomVerticalListener = listener;
    }

    public void setOnClickListener(BaseCombinedChartOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setContract(IContract contract) {
        getPriceChart().setContract(contract);
        getIndexChart().setContract(contract);
        for (int i = 0; i < getSubIndexChart().size(); i++) {
            getSubIndexChart().get(i).setContract(contract);
        }
    }

    public ChartMode getChartMode() {
        return chartMode;
    }


    /**
     * Height limits and current heights that the touch handling reads for vertical zoom.
     */
    public interface ZoomDataProvider {
        int getMaxHeight();

        int getMinHeight();

        int getCurrentHeight();

        int getOriginHeight();

    }

    public interface OnZoomVerticalListener {
        void onZoom(int height);
    }

    /**
     * Called from onScrollVerticalComplete when a pull passes the slop.
     */
    public interface PullToSwitchListener {

        void onPullFromHead();

        void onPullFromFoot();

    }

    public interface BaseCombinedChartOnClickListener {
        void onMainChartClick();

        void onMainChartDoubleClick();

        void onIndexChartClick();

        void onIndexChartDoubleClick();
    }
}
