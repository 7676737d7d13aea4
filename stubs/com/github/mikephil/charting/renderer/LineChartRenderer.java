/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws line series:
 * the line through the visible points, the fill under it (a drawable or the line's colour, down to the fill
 * formatter's y), circles on the points (from per-colour bitmaps), value labels above them and highlight lines.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Map;
import java.util.WeakHashMap;

public class LineChartRenderer extends LineScatterCandleRadarRenderer {

    protected LineDataProvider mChart;
    protected Paint mCirclePaintInner;
    /** One x, y pair, converted from values to pixels in place for each circle. */
    protected float[] mCirclesBuffer = new float[2];
    /** The circle bitmaps of each data set, kept across frames. */
    protected Map<IDataSet, DataSetImageCache> mImageCaches = new WeakHashMap<>();

    private final Path mLinePath = new Path();
    private final Path mFillPath = new Path();

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        mXBounds.set(mChart, set);
        float[] points = trans.generateTransformedValuesLine(set, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                mXBounds.min, mXBounds.max);
        // Every line is drawn as straight segments in the set's single colour with no dash effect,
        // whereas the library also draws stepped and bezier modes, colours each segment when the
        // set has several colours, and applies the set's dash effect.
        mLinePath.reset();
        mLinePath.moveTo(points[0], points[1]);
        for (int j = 2; j < points.length; j += 2) {
            mLinePath.lineTo(points[j], points[j + 1]);
        }
        if (set.isDrawFilledEnabled()) {
            drawFill(c, set, trans, points);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        // The line goes straight onto the chart's canvas here, whereas the library first renders
        // lines into a bitmap of its own.
        c.drawPath(mLinePath, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    private void drawFill(Canvas c, ILineDataSet set, Transformer trans, float[] points) {
        float fillY = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, mChart)
                : defaultFillLine(set);
        float fillPixel = (float) trans.getPixelForValues(0f, fillY).y;
        mFillPath.set(mLinePath);
        mFillPath.lineTo(points[points.length - 2], fillPixel);
        mFillPath.lineTo(points[0], fillPixel);
        mFillPath.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(mFillPath);
            drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                    (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            mRenderPaint.setAlpha(set.getFillAlpha());
            c.drawPath(mFillPath, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    /** Without a fill formatter: down to 0 for a line that crosses it, else to the chart's bottom (top if all below 0). */
    private float defaultFillLine(ILineDataSet set) {
        if (set.getYMax() > 0f && set.getYMin() < 0f) {
            return 0f;
        }
        return set.getYMin() >= 0f ? mChart.getYChartMin() : mChart.getYChartMax();
    }

    @Override
    public void drawExtras(Canvas c) {
        drawCircles(c);
    }

    protected void drawCircles(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float phaseY = mAnimator.getPhaseY();
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            mCirclePaintInner.setColor(set.getCircleHoleColor());
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            float radius = set.getCircleRadius();
            float holeRadius = set.getCircleHoleRadius();
            boolean drawHole = set.isDrawCircleHoleEnabled() && holeRadius < radius && holeRadius > 0f;
            boolean transparentHole = drawHole && set.getCircleHoleColor() == ColorTemplate.COLOR_NONE;
            DataSetImageCache cache = mImageCaches.get(set);
            if (cache == null) {
                cache = new DataSetImageCache();
                mImageCaches.put(set, cache);
            }
            if (cache.init(set)) {
                cache.fill(set, drawHole, transparentHole);
            }
            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {
                Entry e = set.getEntryForIndex(j);
                mCirclesBuffer[0] = e.getX();
                mCirclesBuffer[1] = e.getY() * phaseY;
                trans.pointValuesToPixel(mCirclesBuffer);
                if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0])) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0])
                        || !mViewPortHandler.isInBoundsY(mCirclesBuffer[1])) {
                    continue;
                }
                c.drawBitmap(cache.getBitmap(j), mCirclesBuffer[0] - radius, mCirclesBuffer[1] - radius, null);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        // Value labels are drawn at any entry count, while the library draws them only while the
        // data's entry count stays below the chart's max visible count times the x scale.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Keeps the labels clear of the circles.
            int valueOffset = (int) (set.getCircleRadius() * 1.75f);
            if (!set.isDrawCirclesEnabled()) {
                valueOffset /= 2;
            }
            mXBounds.set(mChart, set);
            float[] positions = trans.generateTransformedValuesLine(set, mAnimator.getPhaseX(),
                    mAnimator.getPhaseY(), mXBounds.min, mXBounds.max);
            for (int j = 0; j < positions.length; j += 2) {
                float x = positions[j];
                float y = positions[j + 1];
                if (!mViewPortHandler.isInBoundsRight(x)) {
                    break;
                }
                if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                    continue;
                }
                Entry e = set.getEntryForIndex(j / 2 + mXBounds.min);
                drawValueText(c, set.getValueFormatter(), e.getY(), e, i, x, y - valueOffset,
                        set.getValueTextColor(j / 2));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        for (Highlight high : indices) {
            ILineDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }

    /** The circle of each of a data set's circle colours, drawn once into a bitmap. */
    public class DataSetImageCache {

        private final Path mCirclePathBuffer = new Path();
        private Bitmap[] circleBitmaps;

        /** Makes room for the data set's circle colours; true when the bitmaps have to be (re)drawn. */
        public boolean init(ILineDataSet set) {
            int size = set.getCircleColorCount();
            if (circleBitmaps == null || circleBitmaps.length != size) {
                circleBitmaps = new Bitmap[size];
                return true;
            }
            return false;
        }

        /** Draws the circles, with a hole in the hole colour, or cut out when the hole is transparent. */
        public void fill(ILineDataSet set, boolean drawCircleHole, boolean drawTransparentCircleHole) {
            float radius = set.getCircleRadius();
            float holeRadius = set.getCircleHoleRadius();
            int size = Math.max(1, (int) Math.ceil(radius * 2f));
            for (int i = 0; i < circleBitmaps.length; i++) {
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mRenderPaint.setColor(set.getCircleColor(i));
                if (drawTransparentCircleHole) {
                    mCirclePathBuffer.reset();
                    mCirclePathBuffer.addCircle(radius, radius, radius, Path.Direction.CW);
                    mCirclePathBuffer.addCircle(radius, radius, holeRadius, Path.Direction.CCW);
                    canvas.drawPath(mCirclePathBuffer, mRenderPaint);
                } else {
                    canvas.drawCircle(radius, radius, radius, mRenderPaint);
                    if (drawCircleHole) {
                        canvas.drawCircle(radius, radius, holeRadius, mCirclePaintInner);
                    }
                }
                circleBitmaps[i] = bitmap;
            }
        }

        public Bitmap getBitmap(int index) {
            return circleBitmaps[index % circleBitmaps.length];
        }
    }
}
