/*
 * A keyboard view that shows or hides itself alongside a given animation. Each method sets the
 * final visibility at once, sets it again when the animation starts, and attaches the animation
 * with setAnimation.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class CustomKeyboardView extends KeyboardView {
    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithAnimation(Animation animation) {
        this.setVisibility(VISIBLE);
        // This replaces any listener already set on the Animation object, so a caller's own
        // listener on it is dropped.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CustomKeyboardView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.setAnimation(animation);
    }

    public void hideWithAnimation(Animation animation) {
        this.setVisibility(GONE);
        // Follows the same pattern as showing, with GONE applied both before the animation is
        // attached and when it starts.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                CustomKeyboardView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.setAnimation(animation);
    }
}
