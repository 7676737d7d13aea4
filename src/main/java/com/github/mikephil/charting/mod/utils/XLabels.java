package com.github.mikephil.charting.mod.utils;

/**
 * The labels of the x-axis.
 */
public class XLabels extends LabelBase {

    /** the width of the widest label in pixels, set when the labels are prepared */
    public int width = 1;

    /** the height of the labels in pixels */
    public int height = 1;

    /** only every labelModulus-th label is drawn */
    public int labelModulus = 1;

    /** the space between two labels, in characters */
    private int mSpaceBetweenLabels = 4;

    /** whether labelModulus follows the zoom so labels don't overlap */
    private boolean mAdjustLabels = true;

    private boolean mCenterLabels = false;

    private XLabelPosition mPosition = XLabelPosition.TOP;

    public enum XLabelPosition {
        TOP, BOTTOM, BOTH_SIDED
    }

    public boolean isCenterLabelsEnabled() {
        return mCenterLabels;
    }

    /** puts each label in the middle of its x step instead of on it */
    public void setCenterLabelEnabled(boolean enabled) {
        mCenterLabels = enabled;
    }

    public XLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XLabelPosition pos) {
        mPosition = pos;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public boolean isAdjustXLabelsEnabled() {
        return mAdjustLabels;
    }

    public void setAdjustLabels(boolean enabled) {
        mAdjustLabels = enabled;
    }
}
