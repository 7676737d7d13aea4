package com.github.mikephil.charting.mod.utils;

/**
 * The labels of the y-axis: their values, how many, and how they are written.
 */
public class YLabels extends LabelBase {

    /** the label values, from the bottom up */
    public float[] entries = new float[]{};

    public int entryCount;

    /** the number of decimals the labels show */
    public int decimals;

    /** label values are divided by this before they are written */
    public float magnitude = 1f;

    /** appended to each label in volume mode */
    public String unit = "";

    /** labels of a volume axis carry the unit */
    public boolean volumeMode = false;

    private int mLabelCount = 6;

    private float mInterval;

    private boolean mDrawTopYLabelEntry = true;

    private YLabelPosition mPosition = YLabelPosition.LEFT;

    private FormatValueHandler mFormatValueHandler;

    public enum YLabelPosition {
        LEFT, RIGHT, BOTH_SIDED, LEFT_INSIDE, RIGHT_INSIDE
    }

    /**
     * Writes the label at index from the label values, in place of the default format.
     */
    public interface FormatValueHandler {
        String format(float[] values, int index, boolean separateThousands, boolean limitMinDecimal);
    }

    public YLabelPosition getPosition() {
        return mPosition;
    }

    public void setPosition(YLabelPosition pos) {
        mPosition = pos;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public float getInterval() {
        return mInterval;
    }

    public void setInterval(float interval) {
        mInterval = interval;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public void setFormatValueHandler(FormatValueHandler handler) {
        mFormatValueHandler = handler;
    }

    public float getLabelValue(int index) {
        return entries[index];
    }

    public String getLabelStringByIndex(int index, boolean separateThousands) {
        return getLabelStringByIndex(index, separateThousands, false);
    }

    /**
     * The label at index: its value over magnitude with the label decimals, and the unit in volume
     * mode. For example 12345 with magnitude 100, no decimals and unit "H" reads "123H".
     */
    public String getLabelStringByIndex(int index, boolean separateThousands, boolean limitMinDecimal) {
        if (mFormatValueHandler != null) {
            return mFormatValueHandler.format(entries, index, separateThousands, limitMinDecimal);
        }
        String text = Utils.formatNumber(entries[index] / magnitude, decimals, separateThousands, limitMinDecimal);
        return volumeMode ? text + unit : text;
    }
}
