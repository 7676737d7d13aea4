/*
 * Draws a price series as a polyline that traces itself in from left to right, then marks the
 * lowest and highest points with a dot and a price label. setData finds the extremes, builds the
 * path in pixels and starts an animator. The animator drives setPercentage, which reveals the path
 * through a dash effect. getPosition maps points to pixels for both the path and the labels, using
 * the current points, extremes and view size, and onDraw adds the labels only once the trace is
 * complete.
 */
package com.quaroza.tigertradeintl.widget.trade;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeEntry;

import com.quaroza.tigertradeintl.R;
import com.quaroza.tigertradeintl.app.utils.ResourceUtilKt;
import com.quaroza.tigertradeintl.app.utils.SizeUtilKt;
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil;
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PolylineView extends View {
    private static final int TIME_DATA_SKIPPED_INTERVAL = 9;
    private static final int TRACE_ANIMATION_DURATION = 500;
    private static final int MIN_MAX_DOT_SIZE = 2;
    private static final int MIN_MAX_TEXT_LINE_OFFSET_HORIZONTAL = 4;

    private List<PolylinePoint> points;
    /**
     * Extremes of the current points; getPosition scales every y against them.
     */
    private PolylinePoint minPoint, maxPoint;
    private Path path;
    private Rect rectBounds;

    private Paint textPaint, pointPaint, linePaint;
    private float textOffsetHorizontal;
    /**
     * Read by setPercentage to size the dash; it keeps its old value when the path stays empty.
     */
    private float pathLength;
    //用于动画
    //路径绘制百分比
    private float percentage;
    /**
     * Height of each text band above and below the plot: 11sp, the label size, times 1.2.
     */
    private float minMaxRegionHeight;
    private float offsetTop;
    private float offsetBottom;

    /**
     * Keeps one value per run of 9 entries: the run's first entry, unless a later entry in the run
     * equals the series max or min, in which case the first such entry wins. Indices count runs,
     * so 20 entries give runs starting at 0, 9 and 18 and points with indices 0, 1 and 2.
     */
    public static List<PolylinePoint> convertTimeData(TimeData timeData) {
        if (timeData == null) {
            return null;
        }
        List<PolylinePoint> newPoints = new LinkedList<>();
        List<? extends TimeEntry> entryList = timeData.getEntries();
        int length = entryList.size();
        int index = 0;
        while (index < length) {
            //初始时，原始的Entry作为基准
            TimeEntry entry = entryList.get(index);
            int intervalStart = index;
            int intervalEnd = Math.min(index + TIME_DATA_SKIPPED_INTERVAL, length);
            for (int i = intervalStart + 1; i < intervalEnd; i++) {
                TimeEntry data = entryList.get(i);
                if (data.getVal() == timeData.getMax() || data.getVal() == timeData.getMin()) {
                    entry = data;
                    break;
                }
            }
            PolylinePoint point = new PolylinePoint(intervalStart / TIME_DATA_SKIPPED_INTERVAL, entry.getVal());
            newPoints.add(point);
            index += TIME_DATA_SKIPPED_INTERVAL;
        }
        return newPoints;
    }

    /**
     * Joins the first and last higher x labels with a spaced dash; null data or an empty series
     * gives null.
     */
    public static String newTitle(TimeData chartData) {
        if (chartData == null) {
            return null;
        }
        if (chartData.getEntryCount() == 0) {
            return null;
        }
        List<String> xVals = chartData.getXValsHigher();
        return xVals.get(0) + "  -  " + xVals.get(xVals.size() - 1);
    }

    public PolylineView(Context context) {
        this(context, null);
    }

    public PolylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textOffsetHorizontal = SizeUtilKt.dp2px(MIN_MAX_TEXT_LINE_OFFSET_HORIZONTAL);
        points = new ArrayList<>();
        path = new Path();
        minPoint = new PolylinePoint();
        maxPoint = new PolylinePoint();
        rectBounds = new Rect();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ResourceUtilKt.getCompatColor(R.color.line_chart_polyline));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(SizeUtilKt.dp2px(1));
        linePaint.setStrokeJoin(Paint.Join.BEVEL);
        linePaint.setStrokeCap(Paint.Cap.SQUARE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(FontUtil.INSTANCE.getMediumTypeface());
        textPaint.setColor(ResourceUtilKt.getCompatColor(R.color.base_main_text));
        textPaint.setTextSize(SizeUtilKt.sp2px(11));

        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ResourceUtilKt.getCompatColor(R.color.point_color_poly_line_view));

        // The plot shrinks by this band at top and bottom so labels above the max or below the min
        // stay inside the view; padding is read once, here.
        minMaxRegionHeight = SizeUtilKt.sp2px(11) * 1.2f;
        offsetTop = getPaddingTop() + minMaxRegionHeight;
        offsetBottom = getPaddingBottom() + minMaxRegionHeight;
    }

    /**
     * Null or empty input keeps the previous drawing; otherwise the points are copied into the
     * view's own list and traced again.
     */
    public void setData(List<PolylinePoint> newPoints) {
        if (newPoints == null || newPoints.size() == 0) {
            return;
        }
        points.clear();
        points.addAll(newPoints);
        updateView();
    }

    /**
     * Order matters: getPosition needs the new min and max, and setPercentage needs the length
     * that updatePath measures.
     */
    private void updateView() {
        updateChartData();
        updatePath();
        startAnimation();
    }

    /**
     * Strict comparisons keep the first index on ties: values [3, 5, 1, 5] give the min at index 2
     * and the max at index 1.
     */
    private void updateChartData() {
        int indexMin = 0, indexMax = 0;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            PolylinePoint point = points.get(i);
            if (min > point.value) {
                min = point.value;
                indexMin = i;
            }
            if (max < point.value) {
                max = point.value;
                indexMax = i;
            }
        }
        minPoint.value = min;
        maxPoint.value = max;
        minPoint.index = indexMin;
        maxPoint.index = indexMax;
    }

    private void updatePath() {
        path.reset();
        // Fewer than two points give an empty path.
        if (points.size() <= 1) {
            return;
        }
        boolean first = true;
        for (PolylinePoint point : points) {
            PointF position = getPosition(point);
            if (first) {
                first = false;
                path.moveTo(position.x, position.y);
            } else {
                path.lineTo(position.x, position.y);
            }
        }
        PathMeasure measure = new PathMeasure(path, false);
        pathLength = measure.getLength();
    }

    private void startAnimation() {
        // The animator finds the setter by property name, so setPercentage must keep its name and
        // stay public.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "percentage", 0, 1);
        animator.setDuration(TRACE_ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        if (percentage < 0.0f || percentage > 1.0f) {
            throw new IllegalArgumentException("setPercentage not between 0.0f and 1.0f");
        }
        // Dash and gap both equal the path length L, and the phase slides them: at 0 the phase is
        // L and the whole path lies in the gap, at 0.5 the first half shows, and at 1 the phase is
        // 0 and all of it shows.
        DashPathEffect effect = new DashPathEffect(new float[]{pathLength, pathLength},
                pathLength * (1.0f - percentage));
        linePaint.setPathEffect(effect);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions depend on size, so the path and its dash are rebuilt at the current progress.
        updatePath();
        setPercentage(percentage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, linePaint);
        // Labels wait until the trace ends; the animator's last value is exactly 1.
        if (percentage == 1.0f) {
            drawMinMax(canvas, minPoint);
            drawMinMax(canvas, maxPoint);
        }
    }

    private void drawMinMax(Canvas canvas, PolylinePoint flag) {
        PointF position = getPosition(flag);
        canvas.drawCircle(position.x, position.y, SizeUtilKt.dp2px(MIN_MAX_DOT_SIZE), pointPaint);
        String text = NumberUtil.INSTANCE.formatPrice(flag.value, true, false);
        textPaint.getTextBounds(text, 0, text.length(), rectBounds);
        float textX;
        float textY;
        textX = position.x;
        textY = position.y + (rectBounds.bottom - rectBounds.top) / 2;
        // Left-half points get text to their right, the others to their left: with 10 points,
        // index 4 is labelled on the right and index 5 on the left.
        if (flag.index < points.size() / 2) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textX += textOffsetHorizontal;
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            textX -= textOffsetHorizontal;
        }
        // A label above the middle of the range moves up into the top band, otherwise down: min 1
        // and max 5 give a middle of 3, so the max label rises and the min label drops.
        if (flag.value > (minPoint.value + maxPoint.value) / 2) {
            textY -= minMaxRegionHeight / 2;
        } else {
            textY += minMaxRegionHeight / 2;
        }
        canvas.drawText(text, textX, textY, textPaint);
    }

    /**
     * x spreads indices evenly and y runs from the max at the top to the min at the bottom: width
     * 300, 4 points and index 2 give x = 300 / 3 * 2 = 200; max 5, min 1 and value 2 put y three
     * quarters of the way down.
     */
    private PointF getPosition(PolylinePoint flag) {
        float drawWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float drawHeight = getHeight() - offsetTop - offsetBottom;
        float x, y;
        // A single point has no spacing to divide by, so it is centred.
        if (points.size() <= 1) {
            x = drawWidth / 2;
            y = drawHeight / 2;
        } else {
            x = drawWidth / (points.size() - 1) * flag.index;
            //避免除数为零
            if (maxPoint.value != minPoint.value) {
                y = drawHeight * ((maxPoint.value - flag.value) / (maxPoint.value - minPoint.value));
            } else {
                y = drawHeight / 2;
            }
        }
        x += getPaddingLeft();
        y += offsetTop;
        return new PointF(x, y);
    }

    /**
     * One sample: index is its x slot and value its y.
     */
    public static class PolylinePoint {
        public int index;
        public float value;

        public PolylinePoint(int index, float value) {
            this.index = index;
            this.value = value;
        }

        public PolylinePoint() {
            this.index = 0;
            this.value = 0;
        }
    }
}
