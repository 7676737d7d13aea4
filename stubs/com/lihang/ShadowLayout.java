// Stand-in for ShadowLayout (com.lihang.ShadowLayout), not served: a FrameLayout that draws a soft shadow
// round its content, in the padding it keeps for it, unless the shadow is hidden.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;
    private boolean shadowHidden;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Shadow size, corner radius, shadow colour and fill are fixed here, and any of the
        // library's hl_ attributes in attrs are ignored, unlike ShadowLayout, which reads them
        // from the layout XML.
        shadowRadius = 5 * density;
        cornerRadius = 8 * density;
        int inset = (int) shadowRadius;
        setPadding(inset, inset, inset, inset);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, density, 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    public void setShadowHidden(boolean isShadowHidden) {
        shadowHidden = isShadowHidden;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shadowHidden) {
            rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }
}
