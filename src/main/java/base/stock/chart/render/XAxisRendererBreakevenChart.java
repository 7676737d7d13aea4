/*
 * Draws only the first and last x-axis labels of a breakeven chart, each clamped horizontally so
 * its measured width stays between the chart's left and right offsets. drawXLabels computes one
 * shared baseline, and drawXLabelAtIndex maps each index to a pixel x. getFixedXPosition shifts
 * that x inward when the label would overflow.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererBreakevenChart extends XAxisRenderer {

  private DP dataProvider;
  private static final int DRAW_ALL_VALUE_LABEL_LIMIT = 7;

  public XAxisRendererBreakevenChart(
      DP xAxisDataProvider) {
    super(xAxisDataProvider);
    this.dataProvider = xAxisDataProvider;
  }

  @Override
  protected void drawXLabels(float y, XLabels xLabels, Canvas c) {
    final float xLabelOffset = y + (dataProvider).getLabelXMarginTop();
    float[] pixels = new float[]{0, 0};
    Rect rect = new Rect();
    float yOffset = 0;

    String text = "example";
    int baseIndex = 0;

    // Measuring a fixed sample text gives a stable glyph top, so every label shares one baseline
    // whose top lies at xLabelOffset.
    dataProvider.getXLabelPaint().getTextBounds(text, 0, DRAW_ALL_VALUE_LABEL_LIMIT, rect);

    yOffset = xLabelOffset - rect.top;

    int count = dataProvider.getData().getXLabelCount();
    // With a count of 1 both calls draw index 0; with a count of 0 neither draws.
    drawXLabelAtIndex(yOffset, pixels, baseIndex, count, 0, xLabels, c);
    drawXLabelAtIndex(yOffset, pixels, baseIndex, count, count - 1, xLabels, c);
  }

  private void drawXLabelAtIndex(float yOffset, float[] pixels, int baseIndex, int count,
      int xIndex,
      XLabels xLabels, Canvas c) {
    // Indices outside [0, count) are ignored.
    if (xIndex >= 0 && xIndex < count) {
      pixels[0] = xIndex;
      if (xLabels.isCenterLabelsEnabled()) {
        pixels[0] += 0.5f;
      }
      dataProvider.transformPointArray(pixels);

      // baseIndex is 0 from drawXLabels, so x equals the transformed pixel.
      float x = pixels[0] - baseIndex;
      String label = dataProvider.getData().getXVals(xIndex);

      c.drawText(label, getFixedXPosition(dataProvider.getXLabelPaint(), x, label, true, true), yOffset,
          dataProvider.getXLabelPaint());
    }
  }

  private float getFixedXPosition(Paint printPaint, float posX, String text, boolean fixLeft,
      boolean fixRight) {
    // The provider's rect serves as scratch space and is overwritten by the measurement.
    Rect rect = dataProvider.getRect();
    printPaint.getTextBounds(text, 0, text.length(), rect);
    float halfWidth = (rect.right - rect.left) / 2.f;

    if (fixLeft) {
      // Example: offsetLeft 40 and a 60 px label give leftMost 70, so a posX of 50 becomes 70.
      float leftMost = dataProvider.getOffsetLeft() + halfWidth;
      posX = (posX < leftMost) ? leftMost : posX;
    }

    if (fixRight) {
      float rightMost =
          dataProvider.getWidth() - dataProvider.getOffsetRight() - halfWidth;
      posX = (posX > rightMost) ? rightMost : posX;
    }

    return posX;
  }

  public interface DP
      extends DataProvider {
    Rect getRect();
  }
}
