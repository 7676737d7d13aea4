/*
 * Chart display modes with int codes; fromValue maps a code back and returns PortraitMode for any
 * unknown code.
 */
package base.stock.chart.data;

public enum ChartMode {
    PortraitMode(0),
    LandScapeMode(1),
    AdviosMode(2);

    public static final ChartMode DEFAULT = PortraitMode;

    public final int value;

    ChartMode(int v) {
        value = v;
    }

    public static ChartMode fromValue(int v) {
        for (ChartMode i : values())
            if (i.value == v) return i;

        return DEFAULT;
    }
}
