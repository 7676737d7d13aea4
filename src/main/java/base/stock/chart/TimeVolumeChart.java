/*
 * Draws the intraday price line from TimeChart with volume bars in the lower part of the content
 * area. It uses two extra matrices. mMatrixTime shrinks price y coordinates by mTimeWeight after
 * the base concat matrix. mMatrixVolume scales volumes to bar heights sized by mVolumeWeight and
 * is shifted once so the bars rest on the content bottom. updateYChartMinMax rebuilds both
 * matrices before drawing, and getValueByPixelPosition undoes the chain to map a touch back to
 * data values.
 */
package base.stock.chart;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.data.IndexEntry;
import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeEntry;
import base.stock.chart.tools.CollectionUtil;

import com.github.mikephil.charting.mod.utils.PointD;

import java.util.List;

/**
 * 分时图主结构：价格 + 成交量
 */
public class TimeVolumeChart extends TimeChart implements AdditionalEffectView.AdditionalEffectDataProvider {

    /**
     * 成交量高度占比，默认 5/11
     */
    private float mVolumeWeight = 0.45454545454545f;

    /**
     * 分时高度占比，默认 8/11
     */
    private float mTimeWeight = 0.72727272727f;

    /**
     * 柱状图矩形边框
     */
    private RectF mBarRect = new RectF();

    /**
     * 成交量矩阵（Y 轴对应数据成交量，X 对应 Index/时间轴位置）
     */
    protected Matrix mMatrixVolume = new Matrix();

    /**
     * 分时矩阵，对 Y 轴进行缩放
     */
    protected Matrix mMatrixTime = new Matrix();

    // 是否绘制柱形图（成交量）
    private boolean enableDrawColume = true;

    //是否绘制焦点贴边条
    private boolean drawEffectView = false;


    public TimeVolumeChart(Context context) {
        this(context, null);
    }

    public TimeVolumeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHardwareAccelerated(TimeVolumeChart.class, false);
    }


    /**
     * Turns off bar drawing, zeroes the volume share, and resets the time share to its 8/11
     * default, replacing any value given to setTimeWeight.
     */
    public void hideVolume() {
        enableDrawColume = false;
        mVolumeWeight = 0f;
        mTimeWeight = 0.72727272727f;
    }

    public void setTimeWeight(float timeWeight) {
        mTimeWeight = timeWeight;
    }


    public void setDrawEffectView(boolean mBoolean) {
        drawEffectView = mBoolean;
    }

    /**
     * 绘制分时 + 成交量
     */
    @Override
    protected void drawStockData() {
        super.drawStockData();
        // 绘制成交量
        if (enableDrawColume) {
            drawVolume();
        }
    }

    @Override
    public void transformPointArray(float[] dst, int dstOffset, float[] src, int srcOffset, int count) {
        // The integer x index of each point is saved before mapping, because the pre/post-market
        // helper needs the original indexes.
        int[] xArr = new int[src.length >> 1];
        for (int i = 0; i < xArr.length; i++) {
            xArr[i] = (int)src[i << 1];
        }

        // The base concat matrix runs first, then the time matrix squeezes y into the price share.
        mMatrixConcat.mapPoints(dst, dstOffset, src, srcOffset, count);
        // 分时坐标变换
        mMatrixTime.mapPoints(dst, dstOffset, dst, dstOffset, count);
        if (isShowPrePostMarket()) {
            hourMinChartHelper.transformPoints(dst, xArr, this, srcOffset);
        }
    }

    @Override
    public void transformPointArray(float[] arr) {
        int[] xArr = new int[arr.length >> 1];
        for (int i = 0; i < xArr.length; i++) {
            xArr[i] = (int)arr[i << 1];
        }

        // mapPoints works in place here, which is why the x indexes are copied out above.
        mMatrixConcat.mapPoints(arr);
        // 分时坐标变换
        mMatrixTime.mapPoints(arr);

        if (isShowPrePostMarket()) {
            hourMinChartHelper.transformPoints(arr, xArr, this, 0);
        }
    }

    @Override
    public boolean isDrawEffectView() {
        // Returns false without data or entries, false for option contracts, and otherwise the
        // flag set by setDrawEffectView.
        if (getData() == null || getEntries() == null) {
            return false;
        }
        //期权不绘制贴边条
        if (contract.isOption()) {
            return false;
        }
        return drawEffectView;
    }

    @Override
    protected void drawTimeSharingGrid() {
        float[] arr = new float[2];
        float top = mContentRect.top;
        // In draw mode 2 it draws four vertical lines at fifths of mDeltaX less 1, e.g. mDeltaX
        // 390 gives 77, 155, 233 and 311 before transforming. The lines run from the content top
        // to the height minus the bottom offset.
        if (drawMode == 2) {
            for (int i = 1; i < 5; i++) {
                arr[0] = mDeltaX * i / 5f - 1;
                transformPointArray(arr);
                mDrawCanvas.drawLine(arr[0], top, arr[0], getHeight() - mOffsetBottom, mGridPaint);
            }
        }
    }

    @Override
    protected void updateYChartMinMax(double paddingMin, double paddingMax) {
        super.updateYChartMinMax(paddingMin, paddingMax);

        // Per-volume y factor, e.g. mDeltaY 100, maxVolume 1000 and weight 5/11 give about 0.0455.
        // setScale replaces the whole matrix, which zeroes its y translation so alignVolumeBottom
        // re-aligns on the next draw.
        long maxVolume = ((TimeData) getData()).getMaxVolume();
        float volumeIncreaseY = mDeltaY / (float) maxVolume * mVolumeWeight;
        mMatrixVolume.setScale(1f, volumeIncreaseY);
        mMatrixTime.setScale(1f, mTimeWeight);
    }

    /**
     * 准备 Bar，绘制柱状图准备阶段
     *
     * @param x      x 对应的 XIndex 位置
     * @param volume 成交量大小
     * @param space  柱间距
     */
    private void prepareBar(float x, float volume, float space) {
        // For example, x 10 with space 0.2 gives left 10.1 and right 10.9. A positive volume spans
        // 0 up to the volume, and a negative one spans the volume up to 0.
        float halfSpace = space / 2f;
        float left = x + halfSpace;
        float right = x + 1f - halfSpace;
        float rectT = volume >= 0 ? volume : 0;
        float rectB = volume <= 0 ? volume : 0;
        mBarRect.set(left, rectT, right, rectB);
    }

    /**
     * 绘制柱状图（成交量）
     */
    private void drawVolume() {
        Pair<Integer, Integer> pair = getIndexBoundary();
        int minxIndex = pair.first;
        int maxXIndex = pair.second;
        // 绘制成交量矩形
        List<TimeEntry> timeEntries = ((TimeData) getData()).getEntries();

        if (CollectionUtil.isEmpty(timeEntries)) {
            return;
        }

        // The animation phase limits how many bars are drawn, e.g. 240 entries at phase 0.5 give
        // 120. The i < size check keeps a phase above 1 from reading past the list.
        float phaseSize = timeEntries.size() * mPhaseX;

        if (timeEntries.isEmpty()) {
            return;
        } else {
            TimeEntry entry = timeEntries.get(0);
            //xindex从0开始，以此为偏移量
            int xIndex = entry.getXIndex();
            for (int i = 0; i < phaseSize; i++) {
                if (i < timeEntries.size()) {
                    IndexEntry e = timeEntries.get(i);
                    int index = i + xIndex;
                    //点在屏幕内
                    if (index >= minxIndex && index <= maxXIndex && e != null) {
                        Paint whatPaint = e.isRise() ? mRisePaint : mDeclinePaint;

                        prepareBar(index, e.getVolume(), barSpace);//index+前后盘偏移
                        transformRectWithPhase(mBarRect);
                        // 成交量柱底部对齐内容区底部
                        alignVolumeBottom();

                        // 成交量矩阵
                        mMatrixVolume.mapRect(mBarRect);
                        mDrawCanvas.drawRect(mBarRect, whatPaint);
                    }
                }
            }
        }
    }

    private void alignVolumeBottom() {
        float[] values = new float[9];
        mMatrixVolume.getValues(values);
        // A zero y translation means the matrix was just rebuilt. The first bar's mapped bottom is
        // then moved to the content bottom, and because every non-negative bar starts at 0 the
        // same shift aligns the rest.
        if (values[Matrix.MTRANS_Y] == 0) {
            RectF rectF = new RectF(mBarRect);
            mMatrixVolume.mapRect(rectF);
            mMatrixVolume.postTranslate(0, mContentRect.bottom - rectF.bottom);
        }
    }

    /**
     * calculate points x, y 根据实际像素点位置进行计算
     */
    @Override
    public PointD getValueByPixelPosition(float[] pts) {
        // Undoes each matrix in turn starting with mMatrixTime, which transformPointArray applies
        // last, then the offset, touch and value-to-pixel matrices. pts is overwritten in place.
        Matrix rescaleMatrix = new Matrix();

        mMatrixTime.invert(rescaleMatrix);
        rescaleMatrix.mapPoints(pts);

        mMatrixOffset.invert(rescaleMatrix);
        rescaleMatrix.mapPoints(pts);

        mMatrixTouch.invert(rescaleMatrix);
        rescaleMatrix.mapPoints(pts);

        mMatrixValueToPx.invert(rescaleMatrix);
        rescaleMatrix.mapPoints(pts);

        double xTouchValue = pts[0];
        double yTouchValue = pts[1];

        return new PointD(xTouchValue, yTouchValue);
    }
}
