/*
 * Adds horizontal pan, fling and pinch-to-scale on top of the base listener's direction tracking
 * and highlighting. One Matrix holds the shared touch transform: moves post translations or scales
 * onto it, and updateChartMatrix then pushes it to every chart and reloads it from the price
 * chart. It is registered on the price chart's touch matrix, so changes that start there are
 * copied into this matrix and onto the index and sub charts. Once a long press has begun, pan and
 * zoom stop until the gesture ends.
 */
package base.stock.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import base.stock.chart.data.CandleData;

public class OnTouchCombinedChartListener extends BaseOnTouchChartListener implements BaseStockChart.OnTouchMatrixChangeListener {

    /**
     * Scratch buffer for reading the current x scale out of the matrix during a pinch.
     */
    private float[] prevMatrixArray = new float[9];

    /**
     * Working copy of the price chart's touch matrix; also read by CandleIndexChart to align new
     * sub charts.
     */
    private final Matrix matrix;

    public OnTouchCombinedChartListener(BaseCombinedChart chart) {
        super(chart);
        this.matrix = new Matrix();
        // Starts from the price chart's current transform so the first move does not reset an
        // existing pan or zoom.
        this.matrix.set(chart.getPriceChart().getTouchMatrix());
        this.chart.getPriceChart().registerTouchMatrixChangeEvent(this);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base runs first, so a long press it detects on this event is already visible below.
        super.onTouch(v, event);
        if (inLongPress) {
            return true;
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling on every chart before the matrix changes
                // again.
                cancelFling();
                float x = MotionEventCompat.getX(event, 0);
                float y = MotionEventCompat.getY(event, 0);
                prevTouchPoint.set(x, y);
                break;
            // Resets the pinch baseline when a second finger lands, so scaling starts from 1
            // rather than jumping.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= MAX_TOUCH_POINT_COUNT) {
                    prevDist = getMultiFingersTouchDist(event);
                    midPoint(prevTouchCenter, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 单手指平移表格
                int count = event.getPointerCount();
                switch (count) {
                    case 1:
                        x = event.getX(0);
                        y = event.getY(0);
                        float deltaY = y - prevTouchPoint.y;
                        float deltaX = x - prevTouchPoint.x;
                        // Any one-finger move asks parents not to intercept, then pans by the
                        // delta since the previous event.
                        chart.disallowInterceptTouchEvent();
                        matrix.postTranslate(deltaX, deltaY);
                        prevTouchPoint.set(x, y);
                        break;
                    case MAX_TOUCH_POINT_COUNT:
                        // 多指缩放
                        float dist = getMultiFingersTouchDist(event);
                        float scale = dist / prevDist;
                        midPoint(touchCenter, event);
                        // Only the x movement of the pinch centre pans; vertical centre drift is
                        // ignored.
                        matrix.postTranslate(touchCenter.x - prevTouchCenter.x, 0);
                        matrix.getValues(prevMatrixArray);
                        final float minScaleX = chart.getPriceChart().getMinScaleX();
                        final float maxScaleX = chart.getPriceChart().getMaxScaleX();
                        // Snaps the step so space divides into whole units. With space 20 and a
                        // raw scale of 1.3, 20/1.3 ≈ 15.38 rounds to 15, giving a scale of
                        // 20/15 ≈ 1.333. A raw scale above twice space rounds to 0, gives
                        // infinity and is rejected below.
                        float space = Math.max(20F, chart.getPriceChart().getDeltaX());
                        scale = space / Math.round(space / scale);
                        final float scaleX = prevMatrixArray[Matrix.MSCALE_X] * scale;
                        if (scaleX >= minScaleX && scaleX <= maxScaleX && !Float.isInfinite(scale)) {
                            // Scales x only, about the pinch centre converted into the price
                            // chart's content coordinates by subtracting its offsets.
                            matrix.postScale(scale, 1F, touchCenter.x - chart.getPriceChart().getOffsetLeft(), touchCenter.y - chart.getPriceChart().getOffsetTop());
                            // An applied step moves the baseline by the snapped scale only, so
                            // the remainder carries into the next move.
                            prevDist = prevDist * scale;
                        } else {
                            // The baseline advances fully when the step is rejected, so there is
                            // no catch-up later.
                            prevDist = dist;
                        }
                        // Centre baseline always advances, whether or not the scale was applied.
                        prevTouchCenter.set(touchCenter);
                        break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == MAX_TOUCH_POINT_COUNT) {
                    // With two pointers, the one staying down has index 1 − actionIndex. When
                    // index 0 lifts, index 1 remains, and its position becomes the pan origin so
                    // the next one-finger move does not jump.
                    final int indexToCheck = 1 - event.getActionIndex();
                    x = MotionEventCompat.getX(event, indexToCheck);
                    y = MotionEventCompat.getY(event, indexToCheck);
                    prevTouchPoint.set(x, y);
                }
                break;
        }
        // Runs for every event that is not in a long press, including down and up, so all charts
        // are re-synced each time.
        updateChartMatrix();
        return true;
    }

    private void cancelFling() {
        chart.getPriceChart().stopFling();
        chart.getIndexChart().stopFling();
        for (IndexChart<CandleData> indexChart : chart.getSubIndexChart()) {
            indexChart.stopFling();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        chart.getPriceChart().fling(velocityX, velocityY);
        chart.getIndexChart().fling(velocityX, velocityY);
        for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
            chart.getSubIndexChart().get(i).fling(velocityX, velocityY);
        }
        return true;
    }

    /**
     * Reloads from the price chart after pushing, so the next delta starts from whatever the price
     * chart's getTouchMatrix then returns.
     */
    private void updateChartMatrix() {
        chart.getPriceChart().refreshTouch(matrix);
        chart.getIndexChart().refreshTouch(matrix);
        for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
            chart.getSubIndexChart().get(i).refreshTouch(matrix);
        }
        matrix.set(chart.getPriceChart().getTouchMatrix());
    }

    @Override
    public void onTouchChange(Matrix touchMatrix) {
        this.matrix.set(touchMatrix);
        chart.getIndexChart().refreshTouch(touchMatrix);
        for (int i = 0; i < chart.getSubIndexChart().size(); i++) {
            chart.getSubIndexChart().get(i).refreshTouch(touchMatrix);
        }
    }
}
