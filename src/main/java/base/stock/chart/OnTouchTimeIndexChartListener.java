/*
 * Turns drag and pinch gestures into a transform matrix for the overlay chart. The listener keeps
 * its own copy of the overlay chart's touch matrix. One finger pans it on both axes, and two
 * fingers pan horizontally and zoom on the x axis around the touch center. After each handled
 * event the copy is pushed to the chart with refreshTouch and then read back. Because it is
 * registered as the chart's matrix-change listener, changes made elsewhere are copied in through
 * onTouchChange.
 */
package base.stock.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

public class OnTouchTimeIndexChartListener extends BaseOnTouchChartListener implements BaseStockChart.OnTouchMatrixChangeListener {
    private static final int MAX_TOUCH_POINT_COUNT = 2;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for reading the nine matrix values, reused on every pinch step.
     */
    float[] prevMatrixArray = new float[9];

    public OnTouchTimeIndexChartListener(IonTouchChart chart) {
        super(chart);
        // Seeded from the chart's current matrix so the first gesture continues from the present
        // view rather than from identity.
        matrix.set(chart.getOverlayChart().getTouchMatrix());
        chart.getOverlayChart().registerTouchMatrixChangeEvent(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        super.onTouch(v, event);
        // During a long press the event is consumed and the matrix is left alone.
        if (inLongPress) {
            return true;
        }

        // The event is also consumed with no change when drag and scale are off, or when vertical
        // zoom is on.
        if (!chart.getOverlayChart().isDragScaleEnabled() || chart.isZoomVerticalEnable()) {
            return true;
        }

        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Stops any running fling so its motion does not fight the new drag.
                cancelFling();

                float x = MotionEventCompat.getX(event, 0);
                float y = MotionEventCompat.getY(event, 0);
                prevTouchPoint.set(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int count = event.getPointerCount();

                switch (count) {
                    case 1:
                        float x = MotionEventCompat.getX(event, 0);
                        float y = MotionEventCompat.getY(event, 0);
                        // Pans by the finger's movement since the last event, e.g. from (100,50)
                        // to (110,48) translates by (10,-2).
                        matrix.postTranslate(x - prevTouchPoint.x, y - prevTouchPoint.y);
                        prevTouchPoint.set(x, y);
                        break;
                    case 2:
                        float curDist = getMultiFingersTouchDist(event);
                        // Ratio of the finger spread to the spread at the previous step, e.g.
                        // 220/200 gives 1.1. If prevDist is 0 the result is infinite or NaN, and
                        // the range check below then skips scaling.
                        float scaleChange = curDist / prevDist;

                        midPoint(touchCenter, event);

                        matrix.postTranslate(touchCenter.x - prevTouchCenter.x, 0);
                        //后续矩阵操作会影响矩阵的值，每次操作后，我们需要重新获取
                        matrix.getValues(prevMatrixArray);

                        // Checks the x scale the zoom would produce, e.g. 2.0 × 1.1 = 2.2. The
                        // zoom is applied only inside [min, max]; outside it the step still pans.
                        float xCurScale = prevMatrixArray[Matrix.MSCALE_X] * scaleChange;
                        float xMinScale = chart.getOverlayChart().getMinScaleX();
                        float xMaxScale = chart.getOverlayChart().getMaxScaleX();
                        if (xCurScale >= xMinScale && xCurScale <= xMaxScale) {

                            // The pivot is the touch center made relative to the content area, and
                            // the y factor of 1 leaves the vertical scale untouched.
                            matrix.postScale(
                                    scaleChange,
                                    1,
                                    touchCenter.x - chart.getOverlayChart().getOffsetLeft() - 0,
                                    touchCenter.y - chart.getOverlayChart().getOffsetTop());
                        }

                        // Stores the center and spread so the next move computes only the change
                        // since this step.
                        prevTouchCenter.set(touchCenter);
                        prevDist = curDist;
                        break;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //如果当前是两根手指，开始准备进入缩放状态
                if (event.getPointerCount() >= 2) {
                    prevDist = getMultiFingersTouchDist(event);
                    midPoint(prevTouchCenter, event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                //手指只剩一个时，重新初始化预置的点
                if (event.getPointerCount() == 2) {
                    // With two pointers the lifting index is 0 or 1, so 1 minus it picks the
                    // finger that stays. This reset keeps the next one-finger pan from jumping.
                    int i = 1 - event.getActionIndex();

                    float x = MotionEventCompat.getX(event, i);
                    float y = MotionEventCompat.getY(event, i);
                    prevTouchPoint.set(x, y);
                }
                break;
            }
            default: {
                break;
            }
        }
        updateChartMatrix();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        chart.getOverlayChart().fling(velocityX, velocityY);
        return true;
    }

    private void cancelFling() {
        chart.getOverlayChart().stopFling();
    }

    private void updateChartMatrix() {
        // Reading back after refresh keeps the local copy equal to whatever matrix the chart now
        // holds.
        chart.getOverlayChart().refreshTouch(matrix);
        matrix.set(chart.getOverlayChart().getTouchMatrix());
    }

    @Override
    public void onTouchChange(Matrix matrix) {
        this.matrix.set(matrix);
    }
}
