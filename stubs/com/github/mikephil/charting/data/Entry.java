/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: one data point, x and
 * y, with an optional object the app rides along.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private float mX;
    private float mY;
    private Object mData;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }
}
