/*
 * Tracks where the close sits within the N-bar range using a slow and a fast line, plus their
 * difference as bars.
 */
package base.stock.chart.calculable;

import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import mellelia.Entry;
import mellelia.ParamEntry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

public class TPXH implements Calculator.Calculable {

    /**
     * The range position runs from 0 to 1. The 21- and 5-period EMAs have 0.5 subtracted, so a
     * close at mid-range reads 0. Only N is configurable, and the two EMA lengths are fixed.
     */
    static String CODE = "VAR1:=HHV(HIGH,N);\n" +
            "VAR2:=LLV(LOW,N);\n" +
            "阻力线:EMA((CLOSE-VAR2)/(VAR1-VAR2),21)-0.5;\n" +
            "操作线:EMA((CLOSE-VAR2)/(VAR1-VAR2),5)-0.5;红绿棒:(操作线-阻力线),COLORSTICK;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {

        // Only the first value is used.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.TPXH);
        input.put("N", new ParamEntry(param[0]));
        return CalcRuntime.run(CODE, input);
    }
}
