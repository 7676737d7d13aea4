/*
 * Draws a pulsing dot on the last visible price point of a chart, fed by an
 * AdditionalEffectDataProvider that supplies entries, draw mode and a point transform. beginWave
 * chooses the last visible entry and, only in draw mode 1 and only when that entry's price differs
 * from the one that started the previous wave, starts a looping 1-second animator. The animator
 * moves progress from 0 to 1000 through setProgress, which invalidates the view. onDraw then calls
 * drawLastPrice, which maps the entry's index and price to pixels and draws a circle that grows
 * and fades as progress rises. resetData clears the remembered price so the next beginWave starts
 * a wave again.
 */
package base.stock.chart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import base.stock.chart.data.TimeEntry;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.ResourceUtil;

import com.github.mikephil.charting.mod.R;

import java.util.List;

public class AdditionalEffectView extends View {
    protected Paint dotPaint = new Paint();
    protected ObjectAnimator blinkAnim = null;
    /**
     * Current animation position, from 0 to 1000, read by onDraw to size and fade the dot.
     */
    protected float progress = 0f;
    /**
     * Price that started the current wave; -1 means no wave has started since construction or
     * resetData.
     */
    protected float prePrice = -1f;
    protected float dotMinRadius = DensityUtil.dp2px(2f);
    protected float dotMaxRadius = DensityUtil.dp2px(6f);
    protected int riseColor = ResourceUtil.getColor(R.color.chart_color_markets_green);
    protected int downColor = ResourceUtil.getColor(R.color.chart_color_markets_red);
    private AdditionalEffectDataProvider dataProvider;

    public AdditionalEffectView(Context context) {
        super(context);
    }

    public AdditionalEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(riseColor);
    }

    public void resetData() {
        prePrice = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataProvider == null || !dataProvider.isDrawEffectView()) {
            return;
        }
        drawLastPrice(canvas, progress);
    }

    public void setDataProvider(AdditionalEffectDataProvider holder) {
        dataProvider = holder;
    }

    public void endAnimation() {
        if (blinkAnim != null && blinkAnim.isRunning()) {
            blinkAnim.end();
        }
    }


    public void beginWave(boolean isRiseStatus) {
        List<TimeEntry> entryList = dataProvider.getEntries();

        if (null == entryList || entryList.size() <= 0) {
            return;
        }

        // Last visible entry: with 250 entries and a max point count of 240 this is index 239;
        // with 10 entries it is index 9.
        TimeEntry entry = entryList.get(Math.min(entryList.size(), dataProvider.getMaxPointCount()) - 1);
        if (dataProvider.getDrawMode() != 1) return;
        // An unchanged price leaves the running wave alone instead of restarting it.
        if (prePrice == entry.getPrice()) return;
        prePrice = entry.getPrice();

        // The old animator is ended before it is replaced, so a single animator drives progress.
        if (blinkAnim != null && blinkAnim.isRunning()) {
            blinkAnim.end();
        }

        dotPaint.setColor(isRiseStatus ? riseColor : downColor);
        blinkAnim = newWaveAnimator();
        blinkAnim.start();
    }

    protected void setProgress(float p) {
        this.progress = p;
        invalidate();
    }

    private ObjectAnimator newWaveAnimator() {
        // The animator sets "progress" through setProgress via a Property object. Values run from
        // 0 to 1000.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                new Property<AdditionalEffectView, Float>(Float.class, "progress") {
                    @Override
                    public Float get(AdditionalEffectView view) {
                        return view.progress;
                    }

                    @Override
                    public void set(AdditionalEffectView view, Float value) {
                        view.setProgress(value);
                    }
                }, 0f, 1000f);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the wave loops until endAnimation or
        // the next beginWave ends it.
        animator.setRepeatCount(-1);
        return animator;
    }

    private void drawLastPrice(Canvas canvas, float progress) {
        if (dataProvider == null || dataProvider.getDrawMode() != 1) {
            return;
        }

        // 是否可以绘制
        if ((null == blinkAnim) || (!blinkAnim.isRunning())) {
            return;
        }

        List<TimeEntry> entryList = dataProvider.getEntries();
        if (entryList.size() <= 0) {
            return;
        }
        int index = Math.min(entryList.size(), dataProvider.getMaxPointCount()) - 1;
        float[] pts = new float[]{
                index, entryList.get(index).getPrice()
        };

        // The array is converted in place from (entry index, price) into pixel x and y.
        dataProvider.transformPointArray(pts);

        // 渐变效果
        float percent = progress / 1000;
        float draw_max = dotMaxRadius;
        float draw_min = dotMinRadius;

        // 透明
        int alpha = (int) (255 * (1 - percent));
        dotPaint.setAlpha(alpha);

        canvas.drawCircle(pts[0],
                pts[1],
                draw_min + (draw_max - draw_min) * percent,
                dotPaint);
    }

    public interface AdditionalEffectDataProvider {
        boolean isDrawEffectView();

        int getDrawMode();

        List<TimeEntry> getEntries();

        int getMaxPointCount();

        void transformPointArray(float[] pts);
    }

}
