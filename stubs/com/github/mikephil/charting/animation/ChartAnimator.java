/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the animation
 * phases the renderers scale x and y by. Nothing here animates, so both phases stay at 1 (the whole chart shows).
 */
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
