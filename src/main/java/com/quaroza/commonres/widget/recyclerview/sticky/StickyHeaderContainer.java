package com.quaroza.commonres.widget.recyclerview.sticky;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Lies over a RecyclerView and holds a copy of a header row. A sticky item decoration tells it
 * which adapter position the copy stands for, moves it and shows or hides it; the
 * {@link DataCallback} binds the copy to that position.
 */
public class StickyHeaderContainer extends FrameLayout {
    private DataCallback dataCallback;
    private int dataPosition = -1;

    public StickyHeaderContainer(Context context) {
        this(context, null);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DataCallback getDataCallback() {
        return dataCallback;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Height of the header copy, 0 without one.
     */
    public int getChildHeight() {
        return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
    }

    /**
     * Binds the copy to a position, once per position until {@link #reset()}.
     */
    public void onDataChange(int position) {
        if (dataPosition == position) return;
        dataPosition = position;
        if (dataCallback != null) dataCallback.onDataChange(position);
    }

    /**
     * Forgets the bound position, so the next {@link #onDataChange(int)} binds again.
     */
    public void reset() {
        dataPosition = -1;
    }

    /**
     * Moves the copy up by -offset pixels, as the next header pushes it out.
     */
    public void scrollChild(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    public interface DataCallback {
        void onDataChange(int position);
    }
}
