// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served: pull to refresh. Its
// children are the content and, when one implements RefreshHeader, the header above it. Pulling the content
// down from its top moves both; released past the header's height it refreshes until finishRefresh().
// Load more is off, as in the library while no load-more listener is set (the app sets none).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {
    /** The content follows half of the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private final int touchSlop;
    private View content;
    private RefreshHeader header;
    private int headerHeight = -1;
    private int spinner;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableFooterFollowWhenLoadFinished;
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Footer children, and any child after the first header and the first content, are
            // never measured or laid out here, whereas the library places a footer below the
            // content.
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (!(child instanceof RefreshFooter) && content == null) {
                content = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Whether a footer follows the content once all is loaded; there is no load more here. */
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        // The flag is kept but never read, since this layout handles no footer at all.
        enableFooterFollowWhenLoadFinished = enabled;
    }

    public RefreshHeader getRefreshHeader() {
        return header;
    }

    /** Ends a refresh: the header shows its finish for as long as it asks, then closes. */
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        int delay = header == null ? 0 : header.onFinish(this, true);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderFinish(header, true);
        }
        setState(RefreshState.RefreshFinish);
        postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        if (header != null) {
            View view = header.getView();
            measureChild(view, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (view.getMeasuredHeight() != headerHeight) {
                headerHeight = view.getMeasuredHeight();
                header.onInitialized(this, triggerHeight(), maxDragHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            view.layout(left, top - view.getMeasuredHeight(), left + view.getMeasuredWidth(), top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canPull() && handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (canPull() || dragging) && (handleTouch(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN);
    }

    private boolean canPull() {
        return isEnabled() && enableRefresh && content != null
                && (state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh);
    }

    /** Returns whether the pull has the gesture. */
    private boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && dy > touchSlop && !content.canScrollVertically(-1)) {
                    dragging = true;
                    downY += touchSlop;
                    dy -= touchSlop;
                    stopAnimation();
                }
                if (dragging) {
                    // The offset is a straight half of the finger's travel, capped at 2.5 trigger
                    // heights, whereas the library damps the pull so it slows as it nears that
                    // cap.
                    int offset = Math.max(0, Math.min(maxDragHeight(), (int) (dy * DRAG_RATE)));
                    moveSpinner(offset, true);
                    setState(offset == 0 ? RefreshState.None
                            : offset >= triggerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
                return true;
            default:
                return dragging;
        }
    }

    private void startRefresh() {
        int height = triggerHeight();
        if (header != null) {
            header.onReleased(this, height, maxDragHeight());
            header.onStartAnimator(this, height, maxDragHeight());
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderReleased(header, height, maxDragHeight());
            multiPurposeListener.onHeaderStartAnimator(header, height, maxDragHeight());
        }
        setState(RefreshState.Refreshing);
        animateSpinner(height, null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    /** The pull at which a release refreshes: the header's height, or 100dp without a header. */
    private int triggerHeight() {
        return headerHeight > 0 ? headerHeight : (int) (100 * getResources().getDisplayMetrics().density);
    }

    private int maxDragHeight() {
        return triggerHeight() * 5 / 2;
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        float percent = offset / (float) triggerHeight();
        if (header != null) {
            // The header always moves with the content and getSpinnerStyle is never consulted,
            // unlike the library, whose other spinner styles keep the header fixed behind or scale
            // it.
            header.getView().setTranslationY(offset);
            header.onMoving(isDragging, percent, offset, triggerHeight(), maxDragHeight());
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderMoving(header, isDragging, percent, offset, triggerHeight(), maxDragHeight());
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        stopAnimation();
        animator = ValueAnimator.ofInt(spinner, target).setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    /** A stopped animation does not run its end. */
    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }
}
