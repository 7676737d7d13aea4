package com.quaroza.tigertradeintl.widget.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quaroza.tigertradeintl.R;

/**
 * An on/off switch drawn as a rounded track with a round knob: the knob sits right on the brand
 * colour when on, left on the divider colour when off. A tap flips it and tells the listener;
 * initState sets it without telling.
 */
public class BaseSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean aOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean on = false;
    private OnSwitchStateChangeListener listener;

    public BaseSwitchView(Context context) {
        this(context, null);
    }

    public BaseSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            on = !on;
            invalidate();
            if (listener != null) {
                listener.onStateSwitched(on);
            }
        });
    }

    public boolean isOn() {
        return on;
    }

    public void initState(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 44 x 24 dp unless the layout gives a size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        float radius = height / 2;
        track.set(0, 0, width, height);
        paint.setColor(ContextCompat.getColor(getContext(), on ? R.color.base_brand_color : R.color.base_divider));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.me_switch_button_circle));
        float knobRadius = radius - height / 10;
        canvas.drawCircle(on ? width - radius : radius, radius, knobRadius, paint);
    }
}
