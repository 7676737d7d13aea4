/*
 * Draws the x-axis label text onto a Canvas, reading geometry, paint and x-values from a
 * DataProvider. The public drawXLabels picks one or two baselines from the label position. The
 * protected overload then walks the x-indices and maps each one to a screen x through the
 * provider's transform. It draws only the labels that land inside the horizontal content area,
 * nudging labels at the edges inward by half their width. Nothing is drawn while the flag is off.
 */
package com.github.mikephil.charting.mod.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.utils.XLabels;

/**
 * Renderer for the x-axis labels
 *
 */
public class XAxisRenderer {

    private DataProvider dataProvider;

    /**
     * flag that indicates if x-labels should be drawn or not
     */
    private boolean mDrawXLabels = true;

    public XAxisRenderer(DataProvider dataProvider){
        this.dataProvider=dataProvider;
    }

    public void drawXLabels(XLabels xLabels, Canvas c) {

        if (!mDrawXLabels)
            return;

        // TOP places the row above the content area and BOTTOM places it below; any other position
        // draws both rows.
        if (xLabels.getPosition() == XLabels.XLabelPosition.TOP) {
            drawXLabels(dataProvider.getOffsetTop() - xLabels.height, xLabels, c);
        } else if (xLabels.getPosition() == XLabels.XLabelPosition.BOTTOM) {
            drawXLabels(dataProvider.getHeight() - dataProvider.getOffsetBottom() + xLabels.height, xLabels, c);

        } else {
            drawXLabels(dataProvider.getOffsetTop() - xLabels.height, xLabels, c);
            drawXLabels(dataProvider.getHeight() - dataProvider.getOffsetBottom() + xLabels.height, xLabels, c);
        }

    }

    protected void drawXLabels(float yPos, XLabels xLabels, Canvas c) {

        yPos = yPos + dataProvider.getLabelXMarginTop();

        float[] position = new float[] {
                0, 0
        };

        Rect textBounds = new Rect();


        yPos -= textBounds.top;
        // Steps by labelModulus, so with a modulus of 3 only indices 0, 3, 6 and so on get a
        // label.
        for (int i = 0; i < dataProvider.getData().getXLabelCount(); i += xLabels.labelModulus) {

            position[0] = i;

            if(xLabels.isCenterLabelsEnabled())
                position[0] += 0.5f;

            String label = dataProvider.getData().getXVals(i);

            dataProvider.getXLabelPaint().getTextBounds(label, 0, label.length(), textBounds);

            // The transform rewrites position in place into screen coordinates, and only
            // position[0] is read afterwards.
            dataProvider.transformPointArray(position);
            // only draw if in chart view port
            float xPos = position[0] - textBounds.left;
            if (xPos >= dataProvider.getOffsetLeft() && xPos <= dataProvider.getWidth() - dataProvider.getOffsetRight()) {
                // Example: with offsetLeft 40, xPos 45 and a text width of 20, 45 - 10 < 40, so
                // xPos becomes 55 and the text moves inside the left edge.
                if (xPos - textBounds.width() /2 < dataProvider.getOffsetLeft()) {
                    xPos += textBounds.width() /2;
                } else if (textBounds.width() /2 + xPos  >  dataProvider.getWidth() - dataProvider.getOffsetRight() ) {
                    xPos -= textBounds.width() /2 ;
                }
                c.drawText(label, xPos, yPos, dataProvider.getXLabelPaint());
            }


        }

    }

    /**
     * returns true if x-labels should be drawn, false if not
     *
     * @return
     */
    public boolean isDrawXLabels() {
        return mDrawXLabels;
    }

    /**
     * set this to true to draw x-labels, false to not draw them
     *
     * @param enabled
     */
    public void setDrawXLabels(boolean enabled) {
        mDrawXLabels = enabled;
    }

}
