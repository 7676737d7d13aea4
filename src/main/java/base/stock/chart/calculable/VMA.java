/*
 * Computes five moving averages of each bar's mean price, using periods M1 to M5.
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

public class VMA implements Calculator.Calculable {

    /**
     * VV averages open, high, low and close, so H12, O10, L8 and C10 gives 40/4 = 10. Each VMA
     * line is a simple MA of VV over its own period.
     */
    static String CODE = "VV:=(HIGH+OPEN+LOW+CLOSE)/4;\n" +
            "VMA1:MA(VV,M1);\n" +
            "VMA2:MA(VV,M2);\n" +
            "VMA3:MA(VV,M3);\n" +
            "VMA4:MA(VV,M4);\n" +
            "VMA5:MA(VV,M5);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // The array must hold five values, or indexing throws.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.VMA);

        input.put("M1", new ParamEntry(param[0]));
        input.put("M2", new ParamEntry(param[1]));
        input.put("M3", new ParamEntry(param[2]));
        input.put("M4", new ParamEntry(param[3]));
        input.put("M5", new ParamEntry(param[4]));

        return CalcRuntime.run(CODE, input);
    }
}
