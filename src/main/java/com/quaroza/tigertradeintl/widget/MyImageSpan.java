/*
 * Image span that centres its drawable vertically against the surrounding text. getSize stretches
 * the line's font metrics around the drawable's height, and draw shifts the canvas so the drawable
 * sits midway between the line's top and bottom.
 */
package com.quaroza.tigertradeintl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        try{
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();

            if(fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int textHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // With a 40px drawable and 20px text: centerY = 20 - 5 = 15 and ascent = -(20 + 5)
                // = -25, so ascent to descent spans the full 40px.
                int centerY = drHeight/2 - textHeight/4;

                fm.ascent = -(drHeight / 2 + textHeight/4);
                fm.descent = centerY;

                fm.top = fm.ascent;
                fm.bottom = centerY;
            }

            // The width is the drawable's right bound; any exception, such as a missing drawable,
            // falls back to a width of 20.
            return rect.right;
        }catch( Exception e ){
            return 20;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try{
            Drawable drawable = getDrawable();
            canvas.save();
            // With top 0, bottom 50 and drawable bottom 40, transY = 5, leaving 5px above and
            // below.
            int transY = top + (bottom - top - drawable.getBounds().bottom)/2;
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
        catch (Exception e)
        {
        }

    }
}
