// Stand-in for CoolIndicator (com.coolindicator.sdk), not served: a thin horizontal progress bar that, once
// started, creeps towards the end on its own and, on complete, fills up and hides.
package com.coolindicator.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

public class CoolIndicator extends ProgressBar {
    private static final int MAX = 10000;
    private ObjectAnimator animator;

    public CoolIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(MAX);
    }

    public static CoolIndicator create(Activity activity) {
        return new CoolIndicator(activity, null, android.R.attr.progressBarStyleHorizontal);
    }

    /** Shows the bar from empty and lets it run to 90% over a few seconds, slowing down. */
    public void start() {
        setVisibility(View.VISIBLE);
        setProgress(0);
        animateTo(MAX * 9 / 10, 3000, null);
    }

    /** Fills the bar, then hides it. */
    public void complete() {
        animateTo(MAX, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
    }

    private void animateTo(int progress, long duration, Animator.AnimatorListener listener) {
        if (animator != null) {
            // a stopped run does not hide the bar
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress).setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
