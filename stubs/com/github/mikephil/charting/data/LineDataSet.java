/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a line series, with an
 * optional fill under the line and circles on its points. Widths and radii are given in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends LineScatterCandleRadarDataSet<Entry> implements ILineDataSet {

    private float mLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawFilled = false;
    private Drawable mFillDrawable;
    private IFillFormatter mFillFormatter;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private float mCircleRadius = Utils.convertDpToPixel(4f);
    private float mCircleHoleRadius = Utils.convertDpToPixel(2f);
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleHoleColor = Color.WHITE;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        mCircleColors.add(getColor());
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float widthDp) {
        mLineWidth = Utils.convertDpToPixel(widthDp);
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    /** Painted into the area under the line; without one the area takes the line's colour, faded. */
    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    @Override
    public int getFillColor() {
        return getColor();
    }

    @Override
    public int getFillAlpha() {
        // Always 85 here, with no way to change it. The library starts at the same alpha but lets
        // a setter change it.
        return 85;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        // This stays null until a formatter is set. The library starts with its default fill
        // formatter and goes back to it when given null.
        return mFillFormatter;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radiusDp) {
        mCircleRadius = Utils.convertDpToPixel(radiusDp);
    }

    @Override
    public float getCircleHoleRadius() {
        return mCircleHoleRadius;
    }

    @Override
    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    @Override
    public int getCircleColorCount() {
        return mCircleColors.size();
    }

    public void setCircleColor(int color) {
        mCircleColors = new ArrayList<>();
        mCircleColors.add(color);
    }

    @Override
    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleHoleColor = color;
    }
}
