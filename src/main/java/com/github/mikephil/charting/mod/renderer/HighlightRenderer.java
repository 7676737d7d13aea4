/*
 * Holds the shared state for highlight drawing: a DataProvider given at construction and five
 * flags, all false until their setters turn them on. The base drawHighlights and drawValues do
 * nothing, so a subclass that overrides them decides how the flags and the provider are used.
 */
package com.github.mikephil.charting.mod.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.utils.XLabels;

/**
 * Base class for every highlight renderer
 *
 */
public class HighlightRenderer {
    
    /**
     * Source of chart geometry and data for subclasses; it is set once in the constructor and
     * never reassigned in this class.
     */
    protected DataProvider dataProvider;
    
    protected boolean drawHighlightInfoEnabled;
    
    protected boolean drawHighlightXLabelEnabled;
    
    protected boolean drawHighlightYLabelEnabled;
    
    protected boolean drawHighlightCurrentPointEnabled;
    
    protected boolean highlightTouchOrCurrentY;
    
    public HighlightRenderer(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }
    
    public void setDrawHighlightInfoEnabled(boolean enabled) {
        this.drawHighlightInfoEnabled = enabled;
    }

    public void setDrawHighlightCurrentPointEnabled(boolean drawHighlightCurrentPointEnabled) {
        this.drawHighlightCurrentPointEnabled = drawHighlightCurrentPointEnabled;
    }

    public void setDrawHighlightXLabelEnabled(boolean drawHighlightXLabelEnabled) {
        this.drawHighlightXLabelEnabled = drawHighlightXLabelEnabled;
    }

    public void setDrawHighlightYLabelEnabled(boolean drawHighlightYLabelEnabled) {
        this.drawHighlightYLabelEnabled = drawHighlightYLabelEnabled;
    }

    public void setHighlightTouchOrCurrentY(boolean highlightTouchOrCurrentY) {
        this.highlightTouchOrCurrentY = highlightTouchOrCurrentY;
    }


    /**
     * Empty here, so calling it on the base class draws nothing and has no side effects.
     */
    public void drawHighlights(Canvas c, XLabels xLabels) {}
    /**
     * Draws the Highlight values for the Chart
     */
    public void drawValues(Canvas c, XLabels xLabels){}
    
    
}
