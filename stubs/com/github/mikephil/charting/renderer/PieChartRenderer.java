/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws a pie: its
 * slices clockwise from the top, with gaps between them, as a ring when the chart has a hole (a highlighted slice
 * stands out), the hole's colour, the translucent circle around the hole, the centre text and the value labels,
 * inside the slices or outside on a line.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChartRenderer extends DataRenderer {

    protected PieChart mChart;
    private final Path mPath = new Path();
    private final RectF mOuter = new RectF();
    private final RectF mInner = new RectF();
    private final Paint mValueLinePaint;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Length of each of the two parts of the line to a value outside its slice. */
    public static float valueLineLength() {
        return Utils.convertDpToPixel(10f);
    }

    private float holeRadius() {
        return mChart.isDrawHoleEnabled() ? mChart.getRadius() * mChart.getHoleRadius() / 100f : 0f;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (set.getEntryCount() == 0 || sum <= 0f) {
            return;
        }
        int slices = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (set.getEntryForIndex(j).getY() != 0f) {
                slices++;
            }
        }
        float space = slices > 1 ? set.getSliceSpace() : 0f;
        float angle = mChart.getRotationAngle();
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = Math.abs(set.getEntryForIndex(j).getY()) / sum * 360f * mAnimator.getPhaseY();
            if (sweep > 0f) {
                float radius = mChart.getRadius() + (mChart.isHighlighted(j) ? set.getSelectionShift() : 0f);
                mRenderPaint.setColor(set.getColor(j));
                c.drawPath(slicePath(radius, holeRadius(), angle, sweep, space), mRenderPaint);
            }
            angle += sweep;
        }
    }

    /** A slice (a ring segment when there is a hole), narrowed on both sides by half the slice space. */
    private Path slicePath(float radius, float holeRadius, float start, float sweep, float space) {
        float cx = mChart.getCircleBox().centerX();
        float cy = mChart.getCircleBox().centerY();
        mOuter.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mInner.set(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
        mPath.reset();
        if (sweep >= 360f) {
            mPath.addCircle(cx, cy, radius, Path.Direction.CW);
            if (holeRadius > 0f) {
                mPath.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
            }
            return mPath;
        }
        float outerPad = (float) Math.toDegrees(space / 2f / radius);
        if (sweep - 2f * outerPad <= 0f) {
            return mPath;
        }
        mPath.arcTo(mOuter, start + outerPad, sweep - 2f * outerPad, true);
        float innerPad = holeRadius > 0f ? (float) Math.toDegrees(space / 2f / holeRadius) : 0f;
        if (holeRadius > 0f && sweep - 2f * innerPad > 0f) {
            mPath.arcTo(mInner, start + sweep - innerPad, -(sweep - 2f * innerPad));
        } else {
            double middle = Math.toRadians(start + sweep / 2f);
            mPath.lineTo(cx + holeRadius * (float) Math.cos(middle), cy + holeRadius * (float) Math.sin(middle));
        }
        mPath.close();
        return mPath;
    }

    @Override
    public void drawExtras(Canvas c) {
        float cx = mChart.getCircleBox().centerX();
        float cy = mChart.getCircleBox().centerY();
        float holeRadius = holeRadius();
        if (holeRadius > 0f) {
            c.drawCircle(cx, cy, holeRadius, mChart.getHolePaint());
            float ringRadius = mChart.getRadius() * mChart.getTransparentCircleRadius() / 100f;
            if (ringRadius > holeRadius) {
                mPath.reset();
                mPath.addCircle(cx, cy, ringRadius, Path.Direction.CW);
                mPath.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
                c.drawPath(mPath, mChart.getTransparentCirclePaint());
            }
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && !TextUtils.isEmpty(text)) {
            Paint paint = mChart.getPaint(PieChart.PAINT_CENTER_TEXT);
            String[] lines = text.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float firstLineCentre = cy - lineHeight * (lines.length - 1) / 2f;
            for (int i = 0; i < lines.length; i++) {
                c.drawText(lines[i], cx, Utils.centredBaseline(paint, firstLineCentre + i * lineHeight), paint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data.getDataSet();
        float sum = data.getYValueSum();
        if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0 || sum <= 0f) {
            return;
        }
        applyValueTextStyle(set);
        float cx = mChart.getCircleBox().centerX();
        float cy = mChart.getCircleBox().centerY();
        float radius = mChart.getRadius();
        float holeRadius = holeRadius();
        // Both parts of the line to an outside value are a fixed 10 dp here, whereas
        // MPAndroidChart takes the part lengths from the data set, as fractions of the pie's
        // radius.
        float line = valueLineLength();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        List<Integer> lineColors = set.getValueLineColors();
        float angle = mChart.getRotationAngle();
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = Math.abs(e.getY()) / sum * 360f * mAnimator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep == 0f) {
                continue;
            }
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float value = mChart.isUsePercentValues() ? Math.abs(e.getY()) / sum * 100f : e.getY();
            float x;
            float y;
            if (outside) {
                float x1 = cx + radius * cos;
                float y1 = cy + radius * sin;
                float x2 = cx + (radius + line) * cos;
                y = cy + (radius + line) * sin;
                float x3 = x2 + (cos >= 0f ? line : -line);
                mValueLinePaint.setColor(lineColors != null && !lineColors.isEmpty()
                        ? lineColors.get(j % lineColors.size()) : set.getValueLineColor());
                c.drawLine(x1, y1, x2, y, mValueLinePaint);
                c.drawLine(x2, y, x3, y, mValueLinePaint);
                mValuePaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = x3 + (cos >= 0f ? line / 3f : -line / 3f);
            } else {
                float textRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.65f;
                x = cx + textRadius * cos;
                y = cy + textRadius * sin;
                mValuePaint.setTextAlign(Paint.Align.CENTER);
            }
            drawValueText(c, set.getValueFormatter(), value, e, 0, x, Utils.centredBaseline(mValuePaint, y),
                    set.getValueTextColor(j));
        }
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A highlighted slice stands out in drawData; nothing more is drawn for it. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
