/*
 * Computes CCI from the typical price (high+low+close)/3: its distance from its N-bar average,
 * divided by 0.015 times its N-bar mean absolute deviation.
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

/**
 * CCI
 *
 */
public class CCI implements Calculator.Calculable {
    static String CODE =
                    "TYP := (HIGH + LOW + CLOSE)/3;\n" +
                    "CCI:(TYP-MA(TYP,N))/(0.015*AVEDEV(TYP,N));";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.CCI);
        // Only the first settings value is used, as N.
        param.put("N", new ParamEntry(config[0]));
        return CalcRuntime.run(CODE, param);
    }
}
