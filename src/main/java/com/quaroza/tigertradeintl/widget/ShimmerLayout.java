/*
 * Frame layout that paints a shimmer mask behind its children. playAnimation or startAnimation
 * builds a ValueAnimator whose eased value drives two fields: ratio sets how far the mask reaches
 * left from the right edge, and alphaRatio sets its opacity. Each update invalidates the view, and
 * dispatchDraw rebuilds the mask and gradient from both fields. stopAnimation ends and drops the
 * animator, so the next start builds a fresh one.
 */
package com.quaroza.tigertradeintl.widget;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {

    /**
     * Share of the duration spent before ratio passes FRAME_RATIO, which is about 312ms of the
     * 750ms default.
     */
    private final float FRACTION_RATIO = 0.41666666F;
    /**
     * Ratio at which alpha peaks: below it alpha fades in, and above it alpha fades out.
     */
    private final float FRAME_RATIO = 0.037433155F;
    private static final int TRANSPARENT = 0x00000000;
    private static final int DEFAULT_DURATION = 750;
    private float ratio = 0f;
    private float alphaRatio = 0f;
    private int color;
    private int duration;

    private Paint maskPaint;
    protected ValueAnimator animator;
    private boolean animationStarted;
    private EndAnimationListener endAnimationListener;


    public ShimmerLayout(final Context context) {
        this(context, null, 0);
    }

    public ShimmerLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        willNotDraw();
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
    }


    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // The mask is drawn before super.dispatchDraw, so the children paint over it.
        if (animationStarted && getWidth() > 0 && getHeight() > 0) {
            final Rect maskRect = getMaskRect(canvas.getClipBounds());
            final LinearGradient maskGradient = getShader(maskRect);
            maskPaint.setShader(maskGradient);
            // Alpha is capped at half opacity. At ratio 0.5, alphaRatio ≈ 1 - 0.4626/0.9626 ≈
            // 0.519, giving alpha 65.
            maskPaint.setAlpha((int) (alphaRatio * 127));
            canvas.drawRect(maskRect, maskPaint);
        }
        super.dispatchDraw(canvas);
    }

    private Rect getMaskRect(final Rect originRect) {
        final int originWidth = originRect.right - originRect.left;
        // With a clip of 0 to 400 and ratio 0.5, startX = 400 - 200 = 200, so the mask covers the
        // right half.
        final int startX = (int) (originRect.right - originWidth * ratio);
        return new Rect(startX, originRect.top, originRect.right, originRect.bottom);
    }

    /**
     * The gradient runs from the mask colour at the right edge to transparent at the left edge.
     */
    private LinearGradient getShader(final Rect rect) {
        return new LinearGradient(
                rect.right,
                (float) ((rect.bottom - rect.top) / 2),
                rect.left,
                (float) ((rect.bottom - rect.top) / 2),
                color,
                TRANSPARENT,
                Shader.TileMode.CLAMP
        );
    }


    public boolean isAnimationPlaying() {
        return animationStarted;
    }

    public boolean playAnimation(final Integer maskColor) {
        // A null or zero colour, or a running animation, starts nothing and returns false.
        if (maskColor != null && maskColor != 0 && !isAnimationPlaying()) {
            this.color = maskColor;
            this.duration = DEFAULT_DURATION;
            startAnimation();
            return true;
        }
        return false;
    }

    public void startAnimation() {
        if (animationStarted) return;
        getShimmerAnimation().start();
        animationStarted = true;
    }

    public void stopAnimation() {
        if (!animationStarted) return;
        if (animator != null) {
            // end() fires onAnimationEnd, which clears animationStarted and runs the end listener
            // once. After that the listeners are removed and the animator is discarded.
            animator.end();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = null;
        animationStarted = false;
    }


    private Animator getShimmerAnimation() {
        // The animator is reused until stopAnimation clears it, so a later change to duration only
        // takes effect after a stop.
        if (animator != null) return animator;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(getInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The value is clamped to 0..1 before the alpha curve is applied: alpha rises
                // linearly to 1 at FRAME_RATIO, then falls linearly to 0 at ratio 1.
                ratio = Math.max(0f, Math.min(1f, (float) animation.getAnimatedValue()));
                if (ratio <= FRAME_RATIO) {
                    alphaRatio = ratio / FRAME_RATIO;
                } else {
                    alphaRatio = 1f - (ratio - FRAME_RATIO) / (1f - FRAME_RATIO);
                }
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(final Animator animation) {
                animationStarted = true;
            }

            public void onAnimationEnd(final Animator animation) {
                // The end listener is cleared after it runs, so it fires once per assignment.
                animationStarted = false;
                if (endAnimationListener != null) {
                    endAnimationListener.onEnd();
                    endAnimationListener = null;
                }
            }

            public void onAnimationCancel(final Animator animation) {
            }

            public void onAnimationRepeat(final Animator animation) {
            }
        });

        return animator;
    }

    private TimeInterpolator getInterpolator() {
        return new TimeInterpolator() {
            public float getInterpolation(final float input) {
                // The curve is piecewise quadratic. Input 0.2 gives fraction 0.48 and an output of
                // about 0.0086. Input 0.7 gives fraction 0.486 and an output of about 0.265.
                if (input < FRACTION_RATIO) {
                    final float fraction = input / FRACTION_RATIO;
                    return (FRAME_RATIO - 0f) * (fraction * fraction) + 0f;
                } else {
                    final float fraction = (input - FRACTION_RATIO) / (1f - FRACTION_RATIO);
                    return (1f - FRAME_RATIO) * (fraction * fraction) + FRAME_RATIO;
                }
            }
        };
    }

    private interface EndAnimationListener {
        void onEnd();
    }
}
