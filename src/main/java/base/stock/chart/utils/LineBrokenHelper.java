/*
 * Reports a broken line only when the state passed to lineBroken equals the one saved at the last
 * history load. For example, lineBroken(5) gives false while the saved state is -1. After
 * onLoadHistoryData saves 5 and clears the flag, another lineBroken(5) gives true and
 * lineBroken(6) gives false.
 */
package base.stock.chart.utils;

public class LineBrokenHelper {
    private static final int DEFAULT_THIS_LINE_DATA_SIZE = 0;
    private static final int DEFAULT_LAST_LINE_DATA_SIZE = -1;
    protected int thisLineBrokenDataState = DEFAULT_THIS_LINE_DATA_SIZE;
    protected int lastLineBrokenDataState = DEFAULT_LAST_LINE_DATA_SIZE;

    protected boolean isLineBroken = false;

    public void lineBroken(int thisLineDataState) {
        thisLineBrokenDataState = thisLineDataState;
        isLineBroken = true;
    }

    public void reset() {
        lastLineBrokenDataState = DEFAULT_LAST_LINE_DATA_SIZE;
        thisLineBrokenDataState = DEFAULT_THIS_LINE_DATA_SIZE;
        isLineBroken = false;
    }

    public boolean isLineBroken() {
        return isLineBroken && lastLineBrokenDataState == thisLineBrokenDataState;
    }

    public void onLoadHistoryData() {
        lastLineBrokenDataState = thisLineBrokenDataState;
        isLineBroken = false;
    }


}
