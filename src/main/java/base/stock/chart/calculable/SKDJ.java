/*
 * Computes a smoothed stochastic K and D from the configured window N and smoothing period M.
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

public class SKDJ implements Calculator.Calculable {
    /**
     * RSV is the close's position in the N-bar low-high range, from 0 to 100, smoothed by an EMA
     * over M. K smooths RSV again with an EMA, and D is a simple MA of K, all over M.
     */
    static String CODE = "LOWV:=LLV(LOW,N);\n" +
            "HIGHV:=HHV(HIGH,N);\n" +
            "RSV:=EMA((CLOSE-LOWV)/(HIGHV-LOWV)*100,M);\n" +
            "K:EMA(RSV,M);\n" +
            "D:MA(K,M);\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // Two values are needed: N, then M.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.SKDJ);
        input.put("N", new ParamEntry(param[0]));
        input.put("M", new ParamEntry(param[1]));

        return CalcRuntime.run(CODE, input);
    }
}
