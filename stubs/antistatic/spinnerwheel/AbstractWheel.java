// Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not served: a wheel that shows visibleItems
// rows of its adapter's items around the current one, in the middle. Dragging it turns it row by row; each
// change of the current item, by a drag or by setCurrentItem, is told to the changing listeners.
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    /** Holds the item views while they are measured and drawn. */
    private final FrameLayout itemsParent;
    private final List<View> itemViews = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private int itemHeight;
    private float scrollOffset;
    private float lastY;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new FrameLayout(context);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews.clear();
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Out of range, the index wraps round on a cyclic wheel and is ignored on another. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        // The floor of room on each side is 10 dp here; the library's default minimum offset is 15
        // dp.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** The view of the item at row (0 = the current one) after binding, or null where there is no item. */
    private View itemView(int row, int width) {
        int count = itemsCount();
        int index = currentItem + row;
        if (cyclic && count > 0) {
            index = ((index % count) + count) % count;
        }
        if (index < 0 || index >= count) {
            return null;
        }
        int slot = row + visibleItems / 2 + 1;
        while (itemViews.size() <= slot) {
            itemViews.add(null);
        }
        View view = viewAdapter.getItem(index, itemViews.get(slot), itemsParent);
        itemViews.set(slot, view);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View first = itemsCount() > 0 ? itemView(0, width) : null;
        itemHeight = first == null ? 0 : first.getMeasuredHeight();
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int half = visibleItems / 2 + 1;
        for (int row = -half; row <= half; row++) {
            View view = itemView(row, width);
            if (view == null) {
                continue;
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), center - itemHeight / 2f + row * itemHeight + scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemHeight == 0 || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // a drag of one row down shows the item before, one row up the item after
                while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < itemsCount() - 1)) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the leftover offset drops to zero at once; unlike the library, there
                // is no fling or eased settling to the nearest row.
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
