/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the slices of a pie,
 * the gap between them and where their values are written (inside the slice, or outside on a line). Sizes in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private float mSliceSpace = 0f;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = Color.BLACK;
    private List<Integer> mValueLineColors;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    @Override
    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSliceSpace(float spaceDp) {
        mSliceSpace = Utils.convertDpToPixel(spaceDp);
    }

    /** How far a highlighted slice stands out. */
    @Override
    public float getSelectionShift() {
        return Utils.convertDpToPixel(8f);
    }

    @Override
    public ValuePosition getYValuePosition() {
        return mYValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        mYValuePosition = position;
    }

    @Override
    public int getValueLineColor() {
        return mValueLineColor;
    }

    public void setValueLineColor(int color) {
        mValueLineColor = color;
    }

    /** One colour per slice for the lines to values outside the slices; when set, it wins over the single colour. */
    @Override
    public List<Integer> getValueLineColors() {
        return mValueLineColors;
    }

    public void setValueLineColors(List<Integer> colors) {
        mValueLineColors = colors;
    }
}
