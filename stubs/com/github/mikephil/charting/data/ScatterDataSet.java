/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a scatter series. Its
 * shape renderer draws each point; without one a point is a filled circle of the shape size.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class ScatterDataSet extends LineScatterCandleRadarDataSet<Entry> implements IScatterDataSet {

    private float mShapeSize = Utils.convertDpToPixel(15f);
    private float mShapeHoleRadius = 0f;
    private IShapeRenderer mShapeRenderer;

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Size of a shape in pixels. */
    @Override
    public float getScatterShapeSize() {
        return mShapeSize;
    }

    public void setScatterShapeSize(float sizePx) {
        mShapeSize = sizePx;
    }

    /** Radius of a hole in the shape, as given (the shape renderer decides its unit); 0 for a solid shape. */
    @Override
    public float getScatterShapeHoleRadius() {
        return mShapeHoleRadius;
    }

    public void setScatterShapeHoleRadius(float radius) {
        mShapeHoleRadius = radius;
    }

    @Override
    public IShapeRenderer getShapeRenderer() {
        return mShapeRenderer;
    }

    public void setShapeRenderer(IShapeRenderer renderer) {
        mShapeRenderer = renderer;
    }
}
