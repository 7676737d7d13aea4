/*
 * Draws the x-axis time labels of a candlestick chart, choosing which bars get labels and how they
 * are formatted from the chart's bar period. For the visible index range it collects (bar x value
 * + 0.5, timestamp) pairs into drawPositions and, for some periods, higher-level marks such as
 * 09:30 session opens or year changes into higherPositions. Each list is then thinned to about
 * every (size / (SPLIT_PAGE - 1))-th item, mapped to screen x with transformPointArray, and drawn
 * only if the label fits inside the content rect. Where both lists are used, higher marks are
 * drawn first and their screen x is stored in drawX, so ordinary labels that would overlap them
 * are skipped. The shared rect holds the bounds of a sample label and supplies the width used for
 * the edge and overlap checks.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.tools.TimeUtil;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

import java.util.ArrayList;
import java.util.List;

public class XAxisRendererCandleChart extends XAxisRenderer {

    /**
     * Divisor for both the index step and the thinning of collected positions; for example, 10
     * collected positions give a pick size of 10 / 3 = 3, so items 0, 3, 6 and 9 (four labels) are
     * drawn.
     */
    private static final int SPLIT_PAGE = 4;

    /**
     * Bounds of a sample label string measured with the label paint. Its width is the assumed
     * width of every label in the edge and overlap checks, and getFirstShowIndex also reads it.
     */
    private Rect rect = new Rect();

    /**
     * Scratch point reused for every x-to-screen mapping; only index 0 is read after
     * transformPointArray rewrites it in place.
     */
    private float[] position = new float[]{0, 0};

    /**
     * Both lists hold pairs of x value centred on a bar (index + 0.5) and timestamp in epoch
     * milliseconds; higherPositions holds the marks drawn in the date or year format.
     */
    private List<Pair<Float, Long>> drawPositions = new ArrayList<>();
    private List<Pair<Float, Long>> higherPositions = new ArrayList<>();

    /**
     * Screen x centres of labels already drawn in the current call, consulted by isOverlap before
     * each ordinary label is drawn.
     */
    private List<Float> drawX = new ArrayList<>();

    private DP dataProvider;

    public XAxisRendererCandleChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawXLabels(float mXOffset, XLabels xLabels, Canvas c) {
        List<CandleEntry> entries = dataProvider.getData().getEntries();
        ChartPeriod period = dataProvider.getData().getPeriod();
        String timezoneID = dataProvider.getData().getTimeZone();

        Paint xLabelPaint = dataProvider.getXLabelPaint();

        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        // rect.top is negative (ascent above the baseline), so subtracting it puts the top of the
        // text at xLabels.height below the content bottom.
        xLabelPaint.getTextBounds("10:00 PM", 0, "10:00 PM".length(), rect);
        float transformedY = dataProvider.getHeight() - dataProvider.getOffsetBottom()
                + xLabels.height - rect.top;
        // Inclusive first and last visible indices; they can fall outside the entry list, so every
        // loop below bounds-checks them.
        Pair<Integer, Integer> coordinateRange = dataProvider.getXAxisLeftAndRight();

        if (period == ChartPeriod.oneMinute || period == ChartPeriod.fiveMinutes
                || period == ChartPeriod.tenMinutes || period == ChartPeriod.fifteenMinutes
                || period == ChartPeriod.thirtyMinutes) {

            drawPositions.clear();
            higherPositions.clear();
            drawX.clear();

            // Length of one bar in milliseconds; used below to turn a time offset into a bar
            // count.
            long interval = getInterval();
            int showNumber = coordinateRange.second - coordinateRange.first;
            // Step between candidate bars, rounded up to a multiple of 5 when it is not one
            // already: 100 visible bars give 100 / 3 = 33, remainder 3, so the step becomes 35.
            int step = showNumber / (SPLIT_PAGE - 1);
            int redundant = step % 5;
            if (redundant != 0) {
                step = step - redundant + 5;
            }
            // With fewer than three visible bars the division gives 0, and i % 0 below would
            // throw, so fall back to every second bar.
            if (step == 0) {
                step = 2;
            }

            for (int i = coordinateRange.first; i <= coordinateRange.second; i++) {
                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);
                // The modulo uses the absolute index, so while scrolling, labels stay on the same
                // bars instead of moving with the window.
                if (i % step == 0) {
                    if (entry.time % (5 * 60 * 1000) == 0) {
                        drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                    } else {
                        // snap the label to the nearest five-minute mark
                        int times = (int) (entry.time % (5 * 60 * 1000) / interval);
                        // times is the number of bars past the last five-minute mark. With
                        // one-minute bars, 10:03 gives 3 and offset -3, moving the label back to
                        // 10:00; 10:04 gives 4 and offset +1, moving it forward to 10:05. For bars
                        // of five minutes or longer, times is 0 and the label stays put.
                        int offset;
                        if (times > 3) {
                            offset = 5 - times;
                        } else {
                            offset = -times;
                        }

                        int indexOnIndexArray = i + offset;

                        // A snapped target outside the visible range or the list is dropped
                        // instead of clamped.
                        if (indexOnIndexArray >= coordinateRange.first
                                && indexOnIndexArray <= coordinateRange.second
                                && indexOnIndexArray >= 0 && indexOnIndexArray <= entries.size() - 1) {

                            CandleEntry entryPair = entries.get(indexOnIndexArray);

                            // The x comes from the candidate bar plus the offset, while the text
                            // uses the target bar's own timestamp.
                            drawPositions.add(new Pair<>(
                                    entry.getXIndex() + offset + 0.5f, entryPair.time));
                        }
                    }
                }
                // Session-open marks are collected from every visible bar, independent of the
                // step.
                if (isOpenTime(entry.time, timezoneID)) {
                    higherPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }
            }

            // Picks about every third collected mark; a size of 0 would make the loop never
            // advance, hence the floor of 1.
            int higherSize = higherPositions.size() / (SPLIT_PAGE - 1);
            if (higherSize == 0) {
                higherSize = 1;
            }
            for (int i = 0; i < higherPositions.size(); i += higherSize) {
                position[0] = higherPositions.get(i).first;
                dataProvider.transformPointArray(position);
                // Labels whose sample-width box would cross either edge of the content rect are
                // skipped rather than shifted.
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }
                c.drawText(TimeUtil.toString(higherPositions.get(i).second, "MMM dd", timezoneID),
                        position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }
            for (int i = 0; i < drawPositions.size(); i += size) {

                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                // Ordinary time labels also give way to any date label already drawn at an
                // overlapping position.
                if (isOutOfContentRect(position[0], rect.width()) ||
                        isOverlap(drawX, position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(drawPositions.get(i).second, "hh:mm a", timezoneID),
                        position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }
        } else if (period == ChartPeriod.sixtyMinutes || period == ChartPeriod.oneHundredMinutes) {
            // Hourly-style periods label only bars at the 09:30 session open, formatted as month
            // and day.
            drawPositions.clear();

            for (int i = coordinateRange.first; i <= coordinateRange.second; i++) {
                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);

                if (isOpenTime(entry.time, timezoneID)) {
                    drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }

            for (int i = 0; i < drawPositions.size(); i += size) {
                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(drawPositions.get(i).second, "MMM dd", timezoneID),
                        position[0], transformedY, xLabelPaint);
            }
        } else if (period == ChartPeriod.dayK) {

            drawPositions.clear();
            higherPositions.clear();
            drawX.clear();

            // Re-measures with a longer sample so the width checks, and getFirstShowIndex, match
            // the full-date labels used in this branch.
            xLabelPaint.getTextBounds("Apr 18, 2019", 0, "Apr 18, 2019".length(), rect);

            // Unlike the intraday branch, the step is not rounded to a multiple of 5.
            int step = (coordinateRange.second - coordinateRange.first) / (SPLIT_PAGE - 1);
            if (step == 0) {
                step = 2;
            }

            // Starts at the first bar whose label clears the left edge of the content rect, so the
            // step candidates begin at a fully visible bar.
            for (int i = getFirstShowIndex(coordinateRange, entries);
                 i <= coordinateRange.second; i++) {

                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);

                if (i % step == 0) {
                    drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }

                // A bar is a year-change mark when its year differs from the previous bar's; index
                // 0 has no predecessor and is never a mark.
                if (i == 0 || !isSkipYear(entries.get(i - 1).time, entry.time, timezoneID)) {
                    continue;
                }

                higherPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
            }

            int higherSize = higherPositions.size() / (SPLIT_PAGE - 1);
            if (higherSize == 0) {
                higherSize = 1;
            }
            for (int i = 0; i < higherPositions.size(); i += higherSize) {
                position[0] = higherPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(higherPositions.get(i).second, "MMM dd, yyyy", timezoneID),
                        position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }

            for (int i = 0; i < drawPositions.size(); i += size) {
                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width()) ||
                        isOverlap(drawX, position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(drawPositions.get(i).second, "MMM dd", timezoneID),
                        position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }
        } else if (period == ChartPeriod.weekK) {
            drawPositions.clear();
            higherPositions.clear();
            drawX.clear();

            // Sample for this branch's widest label format, month and year.
            xLabelPaint.getTextBounds("Oct, 2018", 0, "Oct, 2018".length(), rect);

            int step = (coordinateRange.second - coordinateRange.first) / (SPLIT_PAGE - 1);
            if (step == 0) {
                step = 2;
            }

            for (int i = getFirstShowIndex(coordinateRange, entries);
                 i <= coordinateRange.second; i++) {

                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);

                if (i % step == 0) {
                    drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }

                if (i == 0 || !isSkipYear(entries.get(i - 1).time, entry.time, timezoneID)) {
                    continue;
                }

                higherPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
            }

            int higherSize = higherPositions.size() / (SPLIT_PAGE - 1);
            if (higherSize == 0) {
                higherSize = 1;
            }
            for (int i = 0; i < higherPositions.size(); i += higherSize) {
                position[0] = higherPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(higherPositions.get(i).second, "MMM, yyyy", timezoneID),
                        position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }

            for (int i = 0; i < drawPositions.size(); i += size) {
                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width()) ||
                        isOverlap(drawX, position[0], rect.width())) {
                    continue;
                }

                // A two-character month result is treated as numeric: a leading zero is dropped
                // and the 月 suffix is appended, so "03" becomes "3月" and "11" becomes "11月"; other
                // results are drawn unchanged.
                String monthString = TimeUtil.toString(drawPositions.get(i).second,
                        "MMM", timezoneID);

                if (monthString.length() == 2) {
                    if (monthString.startsWith("0")) {
                        monthString = monthString.substring(1, 2) + "月";
                    } else {
                        monthString = monthString + "月";
                    }
                }

                c.drawText(monthString, position[0], transformedY, xLabelPaint);
                drawX.add(position[0]);
            }

        } else if (period == ChartPeriod.monthK) {
            // Monthly bars are labelled only at January bars, showing the year.
            drawPositions.clear();

            for (int i = coordinateRange.first; i <= coordinateRange.second; i++) {
                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);

                if (isJanuary(entry.time, timezoneID)) {
                    drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }

            for (int i = 0; i < drawPositions.size(); i += size) {
                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(drawPositions.get(i).second, "yyyy",
                        timezoneID),
                        position[0], transformedY, xLabelPaint);
            }
        } else if (period == ChartPeriod.quarterK || period == ChartPeriod.sixMonthK
                || period == ChartPeriod.yearK) {
            drawPositions.clear();

            // Computed once before the step so the step candidates start at a bar whose label
            // clears the left edge.
            int startIndex = getFirstShowIndex(coordinateRange, entries);

            int step = (coordinateRange.second - coordinateRange.first) / (SPLIT_PAGE - 1);
            if (step == 0) {
                step = 2;
            }

            for (int i = startIndex; i <= coordinateRange.second; i++) {

                if (i < 0 || i > entries.size() - 1) {
                    continue;
                }

                CandleEntry entry = entries.get(i);

                if (i % step == 0) {
                    drawPositions.add(new Pair<>(entry.getXIndex() + 0.5f, entry.time));
                }
            }

            int size = drawPositions.size() / (SPLIT_PAGE - 1);
            if (size == 0) {
                size = 1;
            }

            for (int i = 0; i < drawPositions.size(); i += size) {
                position[0] = drawPositions.get(i).first;
                dataProvider.transformPointArray(position);
                if (isOutOfContentRect(position[0], rect.width())) {
                    continue;
                }

                c.drawText(TimeUtil.toString(drawPositions.get(i).second, "yyyy",
                        timezoneID),
                        position[0], transformedY, xLabelPaint);
            }
        }
    }

    /**
     * True when a label of the given width centred at centerX would cross either side of the
     * content rect. With left = 20 and width 40, a centre of 35 gives a left edge of 15, so the
     * label is out.
     */
    private boolean isOutOfContentRect(float centerX, float labelWidth) {
        float half = labelWidth / 2;
        return centerX - half < dataProvider.getContentRect().left
                || centerX + half > dataProvider.getContentRect().right;
    }

    /**
     * Compares the two timestamps' years as formatted strings in the given time zone, so a year
     * boundary is judged by local time.
     */
    private boolean isSkipYear(long time1, long time2, String timeZone) {
        return !TimeUtil.toString(time1, "yyyy", timeZone)
                .equals(TimeUtil.toString(time2, "yyyy", timeZone));
    }

    /**
     * Both boxes share one width. For a partial overlap the new box must straddle one edge of a
     * drawn box: a box drawn at 100 spans [80, 120] for width 40, and a new one at 130 spans [110,
     * 150], which straddles 120. Exact equality catches the same centre. Boxes that only touch are
     * not overlaps.
     */
    private boolean isOverlap(List<Float> drawX, float centerXOfTargetPosition, float labelWidth) {
        for (int i = 0; i < drawX.size(); i++) {
            float half = labelWidth / 2;
            float leftX1 = drawX.get(i) - half;
            float rightX1 = drawX.get(i) + half;
            float leftX2 = centerXOfTargetPosition - half;
            float rightX2 = centerXOfTargetPosition + half;

            if ((leftX2 < rightX1 && rightX2 > rightX1) ||
                    (leftX2 < leftX1 && rightX2 > leftX1)
                    || (leftX2 == leftX1 && rightX2 == rightX1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first in-range index whose label left edge (using rect's current width, halved
     * with integer division) lies strictly right of the content left. Returns 0 if none qualifies.
     * Overwrites the shared position array.
     */
    private int getFirstShowIndex(Pair<Integer, Integer> boundary, List<CandleEntry> entries) {
        for (int i = boundary.first; i <= boundary.second; i++) {
            if (i < 0 || i > entries.size() - 1) {
                continue;
            }

            CandleEntry entry = entries.get(i);
            position[0] = entry.getXIndex() + 0.5f;
            dataProvider.transformPointArray(position);

            if (position[0] - rect.width() / 2 > dataProvider.getContentRect().left) {
                return i;
            }
        }

        return 0;
    }

    private boolean isOpenTime(long time, String timeZone) {
        // Cheap filter: only timestamps on an exact 30-minute multiple of epoch milliseconds can
        // match, avoiding string formatting for most bars.
        if (time % (1000 * 60 * 30) != 0) {
            return false;
        }

        String timeString = TimeUtil.toString(time, "hh:mm a", timeZone);
        // Accepts either form the formatter may produce for 09:30 in this zone.
        return timeString.equals("09:30 AM")
                || timeString.equals("09:30");
    }

    private boolean isJanuary(long time, String timeZone) {
        // Accepts either the short month name or the two-digit form for January.
        String timeString = TimeUtil.toString(time, "MMM", timeZone);
        return timeString.equals("Jan") || timeString.equals("01");
    }

    /**
     * Maps intraday periods to bar length in milliseconds; any other period falls back to one
     * minute.
     */
    private long getInterval() {
        ChartPeriod period = dataProvider.getData().getPeriod();

        if (period == ChartPeriod.oneMinute) {
            return 60 * 1000;
        } else if (period == ChartPeriod.fiveMinutes) {
            return 5 * 60 * 1000;
        } else if (period == ChartPeriod.tenMinutes) {
            return 10 * 60 * 1000;
        } else if (period == ChartPeriod.fifteenMinutes) {
            return 15 * 60 * 1000;
        } else if (period == ChartPeriod.thirtyMinutes) {
            return 30 * 60 * 1000;
        }

        return 60 * 1000;
    }

    /**
     * Provider contract for this renderer; the drawing code here reads getXAxisLeftAndRight and
     * getData, plus the inherited paint, size, offset, content rect and transform methods.
     */
    public interface DP extends DataProvider {
        int getXlabelMargin();

        Pair<Integer, Integer> getXAxisLeftAndRight();

        int getBottom();

        float getInfoPadding();

        Pair<Integer, Integer> getIndexBoundary();

        int getCurrVisiblePointCount();

        boolean isLandscapeMode();

        BaseChartData getData();
    }
}
