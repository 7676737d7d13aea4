/*
 * Shrinks an activity's first content child to the visible window area while the soft keyboard
 * covers enough of the screen, and restores the root height otherwise. A global-layout listener
 * rechecks on each layout pass and acts only when the visible bottom edge has moved.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.quaroza.easyfloat.utils.DisplayUtils;

/**
 * To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
 */
public class AndroidBug5497Workaround {

    private View mChildOfContent;
    /**
     * Last visible bottom acted on; it starts at 0, so the first nonzero reading triggers a
     * resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity (Activity activity) {
        new AndroidBug5497Workaround (activity);
    }

    private AndroidBug5497Workaround (Activity activity) {
        // The content view must already be set, or child 0 is null and the listener setup fails.
        FrameLayout content = (FrameLayout) activity.findViewById (android.R.id.content);
        mChildOfContent = content.getChildAt (0);
        mChildOfContent.getViewTreeObserver ().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            public void onGlobalLayout () {
                possiblyResizeChildOfContent ();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams ();
    }

    private void possiblyResizeChildOfContent () {
        int usableHeightNow = computeUsableHeight ();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView ().getHeight ();
            int heightDifference = rootViewHeight - usableHeightNow;
            // Example: a root of 2000 px with a visible bottom of 1200 gives a difference of 800,
            // which is above 500, so the height becomes 1200 plus the navigation bar height.
            int keyboardHeight = rootViewHeight / 4;
            if (heightDifference > keyboardHeight) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference + DisplayUtils.INSTANCE.getNavigationBarCurrentHeight(mChildOfContent.getContext());
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout ();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight () {
        Rect r = new Rect ();
        mChildOfContent.getWindowVisibleDisplayFrame (r);
        // Bottom edge, not height, so space above the visible frame counts as usable.
        return (r.bottom);
    }
}
