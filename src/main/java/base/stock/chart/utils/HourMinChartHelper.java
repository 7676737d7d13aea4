/*
 * Remaps the x coordinates of an intraday chart so that the pre-market, regular and after-market
 * sections share the content width in an 11:65:8 ratio. The raw axis is taken as 960 units, with
 * pre-market in the first 330 and regular trading in the next 390. Each point or rectangle is
 * classed by its integer x value and passed through the matching matrix, and touches are mapped
 * back through the inverses. The width-dependent matrices are built on first use and cached until
 * clearCache.
 */
package base.stock.chart.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

import base.stock.chart.BaseStockChart;

public class HourMinChartHelper {
    private static int[] CHART_RATIO = {11, 65, 8};//盘前:盘中:盘后
    private static int RATIO_SUM = CHART_RATIO[0] + CHART_RATIO[1] + CHART_RATIO[2];

    private Matrix scaleMarketMatrix;
    private Matrix translateMarketMatrix;
    private Matrix duringMarketMatrix;

    private float preAfterMarketScaleX;
    private float duringMarketScaleX;

    /**
     * Call this when the content width changes, because both cached matrices hold offsets computed
     * from that width.
     */
    public void clearCache(){
        this.duringMarketMatrix = null;
        this.translateMarketMatrix = null;
    }

    public HourMinChartHelper(){
        scaleMarketMatrix = new Matrix();
        // 11/84 divided by 330/960 is about 0.381. With this scale, 330 raw units fill 11/84 of
        // the width, and the 240 units after 720 fill 8/84.
        preAfterMarketScaleX = CHART_RATIO[0] / (float) RATIO_SUM / (330F / 960F);
        scaleMarketMatrix.setScale(preAfterMarketScaleX, 1F);
        // 65/84 divided by 390/960 is about 1.905, so the 390 regular units fill 65/84 of the
        // width.
        duringMarketScaleX = CHART_RATIO[1]/(float) RATIO_SUM / (390F/960F);
    }

    /**
     * start indexes the flat x,y array, so start >> 1 is the first point to map; pts needs two
     * floats for each xVals entry.
     */
    public void transformPoints(float[] pts, int[] xVals, BaseStockChart chart, int start){
        for (int i = start >> 1; i < xVals.length; i++) {
            int xMin = xVals[i];
            int startPt = i << 1;
            if (xMin < 330) {
                this.scaleMarketMatrix.mapPoints(pts, startPt, pts, startPt, 1);
            } else {
                if (xMin < 718 && xMin >= 330) {
                    this.initDuringMarketMatrix(chart);
                    duringMarketMatrix.mapPoints(pts, startPt, pts, startPt, 1);
                } else if (xMin >= 718) {
                    this.scaleMarketMatrix.mapPoints(pts, startPt, pts, startPt, 1);
                    this.initTranslateMarketMatrix(chart);
                    this.translateMarketMatrix.mapPoints(pts, startPt, pts, startPt, 1);
                }
            }
        }
    }

    public void transformRectF(RectF rect, int xVal, BaseStockChart chart){
        if (xVal < 330) {
            scaleMarketMatrix.mapRect(rect);
        } else {
            if (xVal < 718 && xVal >= 330) {
                this.initDuringMarketMatrix(chart);
                duringMarketMatrix.mapRect(rect);
            } else if (xVal >= 718) {
                scaleMarketMatrix.mapRect(rect);
                this.initTranslateMarketMatrix(chart);
                translateMarketMatrix.mapRect(rect);
            }
        }
    }

    private void initTranslateMarketMatrix(BaseStockChart chart) {
        if(translateMarketMatrix == null){
            translateMarketMatrix = new Matrix();
            // Shifts scaled after-market points right by the width the pre-market scaling frees:
            // raw 720 of 960 maps to 0.286 of the width plus 0.619, landing at 76/84, and raw 960
            // reaches the right edge.
            float width = chart.getContentRect().width() * (1 - preAfterMarketScaleX);
            translateMarketMatrix.postTranslate(width, 1);
        }
    }

    private void initDuringMarketMatrix(BaseStockChart chart) {
        if(duringMarketMatrix == null){
            duringMarketMatrix = new Matrix();
            duringMarketMatrix.postScale(duringMarketScaleX, 1F);
            // Moves the scaled regular session left so it begins where pre-market ends. With width
            // 840, raw x 288.75 scales to 550 and shifts back by 440, landing at 110, which is
            // 11/84 of 840.
            float width = (duringMarketScaleX - preAfterMarketScaleX) * 330/960 * chart.getContentRect().width();
            duringMarketMatrix.postTranslate(-width, 1);
        }
    }

    /**
     * 根据 touchPoint 获取反向解析值
     */
    public void invertValuesByTouchPoint(float[] vals, BaseStockChart chart){
        Matrix matrix = new Matrix();
        float per = vals[0] / chart.getContentRect().width();
        int afterLimit = RATIO_SUM - CHART_RATIO[2];
        if(per <  (float)CHART_RATIO[0]/RATIO_SUM){//盘前
            scaleMarketMatrix.invert(matrix);
            matrix.mapPoints(vals);
        }else if(per >= (float)CHART_RATIO[0]/RATIO_SUM
                   && per < (float)afterLimit/RATIO_SUM) {//开盘
            this.initDuringMarketMatrix(chart);
            duringMarketMatrix.invert(matrix);
            matrix.mapPoints(vals);
        }else if(per >= (float)afterLimit/RATIO_SUM){//盘后
            // Undoes the forward order in reverse: the translation first, then the shared scale.
            this.initTranslateMarketMatrix(chart);
            translateMarketMatrix.invert(matrix);
            matrix.mapPoints(vals);
            scaleMarketMatrix.invert(matrix);
            matrix.mapPoints(vals);
        }
    }

}
