/*
 * Draws the y-axis value labels. The public drawYLabels builds an array of (x, y) pairs whose y
 * slots hold the label entry values and converts it through the provider's transform. It then sets
 * the text alignment on the provider's y-label paint for the chosen side. The converted array goes
 * to the protected overload, which writes one string per entry at a fixed x. The alignment set
 * here stays on that shared paint after drawing, and nothing is drawn while mDrawYLabels is false.
 */
package com.github.mikephil.charting.mod.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.utils.YLabels;

/**
 * Renderer for the y-axis labels
 * 
 *
 */
public class YAxisRenderer {

    protected DataProvider dataProvider;

    /**
     * flag that indicates if y-labels should be drawn or not
     */
    protected boolean mDrawYLabels = true;

    /**
     * Passed to YLabels.getLabelStringByIndex for every label when its text is formatted.
     */
    protected boolean separateThousands;
    
    public YAxisRenderer(DataProvider dataProvider){
    	this.dataProvider=dataProvider;
    }
    
    public void drawYLabels(YLabels  yLabels, Canvas c) {

        if (!mDrawYLabels)
            return;

        // Holds two floats per entry; the x slots stay 0 because only the transformed y is used.
        float[] position = new float[yLabels.entryCount * 2];

        for (int i = 0; i < position.length; i += 2) {
            // Entry k goes into index 2k+1, so entries[1] lands in position[3].
            position[i+1]= yLabels.entries[i/2];
        }
        dataProvider.transformPointArray(position);


        Paint mYLabelPaint = dataProvider.getYLabelPaint();
        if (yLabels.getPosition() == YLabels.YLabelPosition.LEFT) {
            mYLabelPaint.setTextAlign(Paint.Align.RIGHT);

            drawYLabels(c, mYLabelPaint, yLabels, dataProvider.getYLabelXPosOnLeft(), position);
        } else if (yLabels.getPosition() == YLabels.YLabelPosition.RIGHT) {
            mYLabelPaint.setTextAlign(Paint.Align.LEFT);

            drawYLabels(c, mYLabelPaint, yLabels, dataProvider.getYLabelXPosOnRight(), position);
        } else if (yLabels.getPosition() == YLabels.YLabelPosition.LEFT_INSIDE) {
            mYLabelPaint.setTextAlign(Paint.Align.LEFT);

            drawYLabels(c, mYLabelPaint, yLabels, dataProvider.getYLabelXPosOnLeft(), position);
        }else if (yLabels.getPosition() == YLabels.YLabelPosition.RIGHT_INSIDE) {
            mYLabelPaint.setTextAlign(Paint.Align.LEFT);

            drawYLabels(c, mYLabelPaint, yLabels, dataProvider.getYLabelXPosOnRight(), position);
        } else {
            // Any position not matched above draws two columns: right-aligned at the left side and
            // left-aligned at the right side.
            mYLabelPaint.setTextAlign(Paint.Align.RIGHT);
            drawYLabels(c, mYLabelPaint, yLabels, dataProvider.getYLabelXPosOnLeft(), position);

            mYLabelPaint.setTextAlign(Paint.Align.LEFT);
            drawYLabels(c, mYLabelPaint, yLabels, getYLabelXPosOnRight(), position);
        }


    }

    protected void drawYLabels(Canvas c, Paint mYLabelPaint, YLabels yLabels, float fixedPosition, float[]
            position) {

        int start = 0, end = yLabels.entryCount;

        // Dropping the last index skips the top entry, so with 5 entries only indices 0 to 3 are
        // drawn.
        if (!yLabels.isDrawTopYLabelEntryEnabled())
            end = end - 1;


        for (int i = start; i < end; i++) {

            String text = yLabels.getLabelStringByIndex(i, separateThousands, dataProvider.isLimitMinDecimal());



            // Reads the transformed y of entry i and adds the provider's vertical label offset.
            float yPos = position[i * 2 + 1] + dataProvider.getYLabelYOffset();



            // draw the text-line

            c.drawText(text, fixedPosition, yPos, dataProvider.getYLabelPaint());

        }

    }

    /**
     * Right edge of the content area plus the x offset; for example, width 500, offsetRight 40 and
     * offset 5 give 465.
     */
    protected float getYLabelXPosOnRight() {
        return dataProvider.getWidth() - dataProvider.getOffsetRight() + dataProvider.getYLabelXOffset();
    }

    /**
     * returns true if y-labels should be drawn, false if not
     * 
     * @return
     */
    public boolean isDrawYLabels() {
        return mDrawYLabels;
    }

    /**
     * set this to true to draw y-labels, false if no y-labels should be drawn
     * 
     * @param enabled
     */
    public void setDrawYLabels(boolean enabled) {
        mDrawYLabels = enabled;
    }

    public boolean isSeparateThousands() {
        return separateThousands;
    }

    public void setSeparateThousands(boolean separateThousands) {
        this.separateThousands = separateThousands;
    }
}
