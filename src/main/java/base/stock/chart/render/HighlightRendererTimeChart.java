/*
 * Draws the crosshair overlay of an intraday time chart: a horizontal line, a value label at the
 * left axis with a percentage-change label at the right, and a time label at the top of the
 * content area. drawHighlights starts or stops the provider's bitmap cache, keyed by this class,
 * depending on whether a highlight exists, then delegates to the base class. The inherited flags
 * drawHighlightYLabelEnabled and drawHighlightXLabelEnabled decide whether the overridden draw
 * methods do anything. highlightTouchOrCurrentY chooses between the finger's y and the highlighted
 * entry's y. The nested DP interface adds volume, paint, data and cache accessors to the base
 * provider.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import base.stock.chart.data.IndexEntry;
import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeEntry;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.TimeUtil;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;
import com.github.mikephil.charting.mod.utils.YLabels;

public class HighlightRendererTimeChart
    extends HighlightRendererBaseStockChart {

  /**
   * Holds the same object passed to super, typed as the narrower DP so the time-chart accessors
   * are reachable.
   */
  private DP dataProvider;

  /**
   * Zero dp here; it is still added to contentTop when placing the time label.
   */
  private int topHighlightLabelMargin;
  private Paint highlightLabelPaint;
  /**
   * Two dp, used both to push the time label below the content top and to grow its background on
   * every side.
   */
  private int highlightLabelPadding;


  /**
   * Optional; when null, the top label falls back to "hh:mm a" in the contract's time zone.
   */
  private TopMarkTextFormatter topMarkTextFormatter;

  public void setTopMarkTextFormatter(TopMarkTextFormatter topMarkTextFormatter) {
    this.topMarkTextFormatter = topMarkTextFormatter;
  }

  public HighlightRendererTimeChart(
      DP dataProvider) {
    super(dataProvider);
    this.dataProvider = dataProvider;
    topHighlightLabelMargin = DensityUtil.dp2px(0);
    highlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    highlightLabelPadding = DensityUtil.dp2px(2f);
    highlightLabelPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
    highlightLabelPaint.setTextSize(Utils.convertDpToPixel(11F));
    highlightLabelPaint.setTypeface(ResourceUtil.getRegularTypeface());
  }

  @Override
  public void drawHighlights(Canvas c, XLabels xLabels) {
    if (dataProvider.hasHighlight()) {
      dataProvider.startCacheBitmap(this.getClass());
    } else {
      dataProvider.stopCacheBitmap(this.getClass());
    }
    super.drawHighlights(c, xLabels);
  }

  /**
   * The line runs from the y-label x position to the view width minus nodeXOffset.
   */
  @Override
  protected void drawHorizontalLine(Canvas c, float[] pixels, float[] touch,
      int highlightIndex, final float nodeXOffset,
      Paint linePaint) {
    if (drawHighlightYLabelEnabled) {
      TimeEntry entry =
          (TimeEntry) dataProvider.getDataSet().getEntryByXIndex(highlightIndex);
      double baseY = dataProvider.getData().getBaseY();
      float offsetLeft = dataProvider.getYLabelXPos();

      float offsetRight = dataProvider.getWidth() - nodeXOffset;

      if (dataProvider.getYLabels().getPosition()
          == YLabels.YLabelPosition.LEFT_INSIDE) {
        offsetLeft += 0;
      }

      // True follows the finger's y; false snaps to the highlighted data point's pixel y.
      if (highlightTouchOrCurrentY) {
        c.drawLine(offsetLeft, touch[1], offsetRight, touch[1],
            linePaint);
      } else {
        c.drawLine(offsetLeft, pixels[1], offsetRight, pixels[1],
            linePaint);
      }
    }
  }

  /**
   * Draws a boxed value label near the left axis and a boxed ratio label at the right, both
   * vertically centred on the same y.
   */
  @Override
  protected void drawVerticalMark(Canvas c, float nodeXOffset, float[] pixels, float[] touchingPoint,
      Rect bounds, Paint bgPaint, Highlight highlight, Entry entry, int highlightIndex) {
    if (drawHighlightYLabelEnabled) {
      float yValue;
      float yPixelValue;
      if (highlightTouchOrCurrentY) {
        yValue = highlight.getVal();
        yPixelValue = touchingPoint[1];
      } else {
        yValue = entry.getVal();
        yPixelValue = pixels[1];
      }
      // A value outside [yChartMin, yChartMax] skips both labels; NaN also fails this test and
      // returns.
      if (!(yValue >= dataProvider.getYChartMin() && yValue <= dataProvider.getYChartMax())) {
        return;
      }

      String text = dataProvider.formatValue(yValue);

      Paint yPaint = dataProvider.getYLabelPaint();
      double baseY = dataProvider.getData().getBaseY();

      // The shared y-label paint takes its colour from the volume paint before being measured and
      // drawn.
      yPaint.setColor(dataProvider.getVolumePaint().getColor());
      yPaint.getTextBounds(text, 0, text.length(), bounds);
      // Example: yLabelXPosOnLeft 100, text 40x12, nodeXOffset 4, y 200 gives offsetLeft 60,
      // offsetTop 194 (height/2 is integer division), offsetRight 104, offsetBottom 206, and the
      // drawn box 56,190 to 108,210.
      float offsetLeft = dataProvider.getYLabelXPosOnLeft() - bounds.width();
      float offsetTop = yPixelValue - bounds.height() / 2;
      float offsetRight = offsetLeft + bounds.right - bounds.left + nodeXOffset;
      float offsetBottom = offsetTop + bounds.height();

      float textOffsetLeft = dataProvider.getYLabelXPosOnLeft();
      // With LEFT_INSIDE the box moves right by the text width, so it starts at yLabelXPosOnLeft
      // while the text x stays the same.
      if (dataProvider.getYLabels().getPosition()
          == YLabels.YLabelPosition.LEFT_INSIDE) {
        offsetRight += bounds.width();
        offsetLeft += bounds.width();
        textOffsetLeft += 0;
      }
      c.drawRect(new RectF(offsetLeft - nodeXOffset, offsetTop - nodeXOffset, offsetRight + nodeXOffset,
              offsetBottom + nodeXOffset),
          bgPaint);
      // bounds.top is negative for glyphs above the baseline, so subtracting it puts the text's
      // top at offsetTop.
      c.drawText(text, textOffsetLeft, offsetTop - bounds.top, yPaint);

      //draw ratio text
      text = NumberUtil.calcRatioString(
          Double.valueOf(String.valueOf(((TimeEntry) entry).getPrice())), baseY);
      // The ratio always uses the entry's price against baseY, even when the left label shows the
      // touch value.
      yPaint.getTextBounds(text, 0, text.length(), bounds);

      Paint.Align align = yPaint.getTextAlign();
      // Right alignment makes the text end at contentRect.right minus infoPadding; the previous
      // alignment is saved and put back because the paint is shared.
      yPaint.setTextAlign(Paint.Align.RIGHT);
      offsetLeft =
          dataProvider.getYLabelXPosOnRight() - bounds.width()
              + dataProvider.getInfoPadding();
      offsetRight = offsetLeft + bounds.right - bounds.left + nodeXOffset;

      textOffsetLeft = dataProvider.getContentRect().right - dataProvider.getInfoPadding();

      c.drawRect(new RectF(offsetLeft - nodeXOffset, offsetTop - nodeXOffset, offsetRight,
          offsetTop + bounds.height() + nodeXOffset), bgPaint);
      c.drawText(text, textOffsetLeft, offsetTop - bounds.top, yPaint);
      yPaint.setTextAlign(align);
    }
  }

  /**
   * Draws the time label centred on the highlight x, clamped so it stays inside contentRect.
   */
  @Override
  protected void drawHorizontalMark(Canvas c, XLabels xLabels, float nodeYOffset, float[] pixels,
      Rect bounds, float contentTop,
      Paint markPaint, Paint bgPaint, int highlightDataIndex, Rect contentRect) {
    if (drawHighlightXLabelEnabled) {
      TimeEntry entry = (TimeEntry) dataProvider.getEntry(highlightDataIndex);
      if (entry == null) {
        return;
      }
      String text;
      if (topMarkTextFormatter != null) {
        text = topMarkTextFormatter.format(entry);
      } else {
        text = TimeUtil.toString(entry.time, "hh:mm a", dataProvider.getData().getContract().getTimeZone());
      }

      highlightLabelPaint.getTextBounds(text, 0, text.length(), bounds);

      // Example: right 500, label width 60, x 490: 490 + 30 exceeds 500, so x becomes 470. The
      // clamp writes into pixels, so the caller's array changes.
      if (pixels[0] + bounds.width() / 2.0f > contentRect.right) {
        pixels[0] = contentRect.right - bounds.width() / 2;
      }

      if (pixels[0] - bounds.width() / 2.0f < contentRect.left) {
        pixels[0] = contentRect.left + bounds.width() / 2;
      }

      // The baseline sits one text height plus padding and margin below contentTop; the background
      // extends the padding above and below.
      float offsetTop = contentTop + topHighlightLabelMargin + highlightLabelPadding + bounds.height();
      float offsetLeft = pixels[0] - bounds.width() / 2.0f;
      float offsetRight = offsetLeft + bounds.right - bounds.left;

      float x = offsetLeft;
      float y = offsetTop;

      c.drawRect(new RectF(x - highlightLabelPadding, y - bounds.height() - highlightLabelPadding,
              offsetRight + highlightLabelPadding,
              y + highlightLabelPadding),
          bgPaint);

      // Subtracting bounds.left compensates for the glyph's left bearing so the ink starts at
      // offsetLeft.
      c.drawText(text, offsetLeft - bounds.left, y, highlightLabelPaint);
    }
  }

  /**
   * Shows the maximum volume string, or the highlighted entry's volume when a highlight exists, in
   * a box at the bottom right of the content area.
   */
  private void showVolume(Canvas c) {
    String volumeText = dataProvider.getMaxVolumeString();
    Paint volumePaint = dataProvider.getVolumePaint();

    if (dataProvider.hasHighlight()) {
      int index = dataProvider.getIndicesToHighlight()[0].getXIndex();
      float[] pixels = new float[] {index + 0.5f, 0f};
      dataProvider.transformPointArray(pixels);

      IndexEntry entry = (IndexEntry) dataProvider.getEntry(index);
      if (entry != null) {
        volumeText = dataProvider.formatVolume(entry.getVolume());
      }
    }

    Rect volumeWidthRect = new Rect();
    volumePaint.getTextBounds(volumeText, 0, volumeText.length(), volumeWidthRect);
    Rect rect = dataProvider.getContentRect();
    float volumePadding;
    volumePadding = dataProvider.getInfoPadding();
    // The text sits 10 dp in from the content's right and bottom edges; the background extends
    // volumePadding around it.
    float offsetLeft = rect.right - DensityUtil.dp2px(10) - volumeWidthRect.width();
    float offsetBottom = rect.bottom - DensityUtil.dp2px(10);
    float offsetTop = offsetBottom - volumePadding - volumeWidthRect.height();

    c.drawRect(offsetLeft - volumePadding, offsetBottom + volumePadding,
        rect.right - volumePadding,
        offsetTop, dataProvider.getVolumeBgPaint());

    c.drawText(volumeText, offsetLeft, offsetBottom, volumePaint);
  }

  /**
   * After the base point is drawn, pixels is overwritten with the screen position of the average
   * price at highLightIndex, shifted half a slot when labels are centred.
   */
  @Override
  protected void drawHighlightPoint(Canvas c, float[] pixels, int highLightIndex, XLabels xLabels,
      Paint pointerPaint, int highColor) {
    super.drawHighlightPoint(c, pixels, highLightIndex, xLabels, pointerPaint, highColor);

    pixels[0] = highLightIndex;
    if (xLabels.isCenterLabelsEnabled()) {
      pixels[0] += 0.5f;
    }

    // Assumes an entry exists at the index; a null entry would throw NullPointerException here.
    pixels[1] = ((TimeEntry) dataProvider.getEntry(highLightIndex)).getAvgPrice();
    dataProvider.transformPointArray(pixels);

    dataProvider.getData().getContract().isFuture();
  }

  /**
   * Supplies the text of the top time label in place of the default clock format.
   */
  public interface TopMarkTextFormatter {

    String format(TimeEntry timeEntry);
  }

  public interface DP
      extends HighlightRendererBaseStockChart.DP {

    String formatVolume(long volume);

    String getMaxVolumeString();

    Paint getVolumePaint();

    Paint getAvgLinePaint();

    Paint getVolumeBgPaint();

    TimeData getData();

    void startCacheBitmap(Class clazz);

    void stopCacheBitmap(Class clazz);

    int getColor(double baseValue, double value);
  }
}
