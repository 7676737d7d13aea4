/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the x axis, drawn
 * above or below the content.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /** Size of the widest and of the tallest label in pixels, set by the axis renderer. */
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;

    private XAxisPosition mPosition = XAxisPosition.TOP;
    protected float mLabelRotationAngle = 0f;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public float getLabelRotationAngle() {
        return mLabelRotationAngle;
    }

    public void setLabelRotationAngle(float degrees) {
        mLabelRotationAngle = degrees;
    }
}
