package com.github.mikephil.charting.mod.data;

import com.github.mikephil.charting.mod.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one line, with its width and the circles drawn at its points.
 */
public class LineDataSet extends DataSet<Entry> {

    private List<Integer> circleColors = new ArrayList<>();

    private float circleSize = 4f;

    private float lineWidth = 1f;

    private boolean drawCircles = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColors.add(0xFF8CEAFF);
    }

    @Override
    public DataSet copy() {
        return new LineDataSet(new ArrayList<Entry>(), label);
    }

    /** the circle radius in pixels */
    public float getCircleSize() {
        return circleSize;
    }

    /** sets the circle radius in dp */
    public void setCircleSize(float size) {
        circleSize = Utils.convertDpToPixel(size);
    }

    /** the line width in pixels */
    public float getLineWidth() {
        return lineWidth;
    }

    /** sets the line width in dp, between 0.2 and 10 */
    public void setLineWidth(float width) {
        lineWidth = Utils.convertDpToPixel(Math.max(0.2f, Math.min(10f, width)));
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setCircleColors(List<Integer> colors) {
        circleColors = colors;
    }

    public void setCircleColor(int color) {
        circleColors = new ArrayList<>();
        circleColors.add(color);
    }

    /** the circle colour of the index-th point; colours repeat */
    public int getCircleColor(int index) {
        return circleColors.get(index % circleColors.size());
    }
}
