/*
 * Places trade signal markers of three types, buy, sell and warning, on a candle chart, and draws
 * a legend row at the top of the canvas. setData must come first, because locationPoint ignores
 * calls while data is null. locationPoint records each candle's index, low and high by timestamp.
 * drawTCTI then turns each signal into a chart-space point beside its candle, transforms the
 * points to pixels and draws the ones inside the content's horizontal bounds. drawHighlights draws
 * buy and sell legend entries, then the latest warning whose candle is at or before the
 * highlighted index, reading the chart-space points drawTCTI left behind.
 */
package base.stock.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.collection.LongSparseArray;

import base.stock.chart.data.TCTI;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.utils.Utils;

import java.util.List;

public class TCTIRendererCandleChart {
  List<TCTI> data;

  public void setData(List<TCTI> data) {
    this.data = data;
    // Two floats per signal: the candle x (index plus 0.5) and a y value in chart units; a new
    // list starts all at zero.
    points = new float[data.size() * 2];
    timeIndex.clear();
  }

  /**
   * Keyed by timestamp; a later call with the same time overwrites the earlier candle.
   */
  public void locationPoint(long time, int index, float low, float high) {
    if (data == null) {
      return;
    }
    timeIndex.put(time, index);
    timeHigh.put(time, high);
    timeLow.put(time, low);
  }

  private float[] points;
  /**
   * Screen-space copy of points, reallocated only when the length changes.
   */
  private float[] drawablePoints;

  /**
   * These maps belong to this instance, so each renderer reads and writes its own entries.
   */
  private LongSparseArray<Integer> timeIndex = new LongSparseArray<>();
  private LongSparseArray<Float> timeHigh = new LongSparseArray<>();
  private LongSparseArray<Float> timeLow = new LongSparseArray<>();

  protected DP dataProvider;

  private Paint tctiMarkPaint;
  private Paint tctiTextPaint;

  public TCTIRendererCandleChart(DP dataProvider) {
    this.dataProvider = dataProvider;
    tctiMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tctiMarkPaint.setStyle(Paint.Style.FILL);
    tctiMarkPaint.setStrokeWidth(10);
    tctiMarkPaint.setTextSize(Utils.convertDpToPixel(12f));

    tctiTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    tctiTextPaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(dataProvider.getContext()));
    tctiTextPaint.setTextSize(Utils.convertDpToPixel(12f));
  }

  public void drawTCTI(Canvas c, Context context) {
    if (points == null) {
      return;
    }
    // Signals whose time has no recorded candle are skipped, so their slots keep their earlier
    // values.
    for (int i = 0; i < data.size(); i++) {
      TCTI tcti = data.get(i);
      Integer index = timeIndex.get(tcti.getTime());
      if (index == null) {
        continue;
      }
      points[i * 2] = (float) (index + 0.5);
      switch (tcti.getType()) {
        case "buy":
          // Buy sits a third of the way from yChartMin up to the low (min 10, low 16 gives 12);
          // sell sits midway between yChartMax and the high (max 30, high 26 gives 28); warning is
          // (min + 3 × low) / 4 (gives 14.5). Unknown types leave y unchanged.
          points[i * 2 + 1] = dataProvider.getYChartMin() + (timeLow.get(tcti.getTime()) - dataProvider.getYChartMin()) / 3;
          break;
        case "sell":
          points[i * 2 + 1] = (dataProvider.getYChartMax() + timeHigh.get(tcti.getTime())) / 2;
          break;
        case "warning":
          points[i * 2 + 1] = (dataProvider.getYChartMin() + timeLow.get(tcti.getTime()) * 3) / 4;
          break;
        default:
          break;

      }
    }

    if (drawablePoints == null || drawablePoints.length != points.length) {
      drawablePoints = new float[points.length];
    }

    // transformPointArray rewrites its array in place, so copying keeps points in chart units for
    // the index comparison in drawHighlights.
    System.arraycopy(points, 0, drawablePoints, 0, points.length);

    dataProvider.transformPointArray(drawablePoints);

    for (int i = 0; i < data.size(); i++) {
      TCTI tcti = data.get(i);
      float x = drawablePoints[i * 2], y = drawablePoints[i * 2 + 1];

      // Only x is checked; markers at or beyond either content edge are skipped.
      boolean outLeft = x <= dataProvider.getContentRect().left;
      boolean outRight = x >= dataProvider.getContentRect().right;

      if (outLeft || outRight) {
        continue;
      }

      drawTCTIMark(c, tcti.getType(), x, y);
    }
  }

  /**
   * Circles get radius 10 px; the warning triangle is 20 px wide and 20 px tall.
   */
  private static final int MARK_WIDTH = 20;

  private void drawTCTIMark(Canvas c, String type, float x, float y) {
    switch (type) {
      case "buy":

        tctiMarkPaint.setColor(ChartDataProvider.getInstance().getTCTIBuyColor());
        c.drawCircle(x, y, MARK_WIDTH / 2, tctiMarkPaint);

        break;

      case "sell":

        tctiMarkPaint.setColor(ChartDataProvider.getInstance().getTCTISellColor());
        c.drawCircle(x, y, MARK_WIDTH / 2, tctiMarkPaint);
        break;

      case "warning":
        tctiMarkPaint.setColor(ChartDataProvider.getInstance().getTctiWarningColor());

        // Apex at y − 10, base at y + 10, spanning x ± 10, so the triangle is centred on the
        // point.
        float startY = y - MARK_WIDTH / 2;
        Path path = new Path();
        path.moveTo(x, startY);
        path.lineTo(x - MARK_WIDTH / 2, startY + MARK_WIDTH);
        path.lineTo(x + MARK_WIDTH / 2, startY + MARK_WIDTH);
        path.lineTo(x, startY);
        path.close();
        c.drawPath(path, tctiMarkPaint);
        break;
    }
  }

  public void drawHighlights(Canvas c, int highLightIndex) {
    if (data == null) {
      return;
    }

    int lastRightX = 0;
    lastRightX = drawTCTITIps(c, lastRightX, "buy", ResourceUtil.getString(R.string.tcti_buy));
    lastRightX = drawTCTITIps(c, lastRightX, "sell", ResourceUtil.getString(R.string.tcti_sell));

    for (int i = data.size() - 1; i >= 0; i--) {
      TCTI tcti = data.get(i);
      // An x of 0 marks an unplaced signal; points[i*2] − 0.5 recovers the candle index. Scanning
      // from the end picks the last qualifying warning in the list.
      if ("warning".equals(tcti.getType()) && points[i * 2] != 0
          && points[i * 2] - 0.5 <= highLightIndex) {
        lastRightX = drawTCTITIps(c, lastRightX, "warning", getTextByType(tcti));
        break;
      }
    }
  }

  /**
   * Draws one legend entry and returns its right edge. Example: starting at 0, the mark is centred
   * at (20, 20), the text starts at 40, and a 50 px wide text returns 90.
   */
  private int drawTCTITIps(Canvas c, int lastRightX, String type, String text) {
    lastRightX += MARK_WIDTH;
    drawTCTIMark(c, type, lastRightX, MARK_WIDTH);
    lastRightX = lastRightX + MARK_WIDTH;
    Rect textWidthRect = new Rect();
    tctiTextPaint.getTextBounds(text, 0, text.length(), textWidthRect);
    c.drawText(text, lastRightX, textWidthRect.height(), tctiTextPaint);
    lastRightX += textWidthRect.width();
    return lastRightX;
  }

  public String getTextByType(TCTI tcti) {
    String text;
    switch (tcti.getType()) {
      case "buy":
        text = ResourceUtil.getString(R.string.tcti_buy);
        break;
      case "sell":
        text = ResourceUtil.getString(R.string.tcti_sell);
        break;
      case "warning":
        // The warning string takes the signal's price as its format argument; unknown types yield
        // an empty string.
        text = String.format(ResourceUtil.getString(R.string.tcti_warning), tcti.getPrice());
        break;
      default:
        text = "";
    }
    return text;
  }

  public interface DP extends DataProvider {

  }
}
