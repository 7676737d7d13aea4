/*
 * Computes the per-bar percentage change of the close and its EMA.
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

public class PCNT implements Calculator.Calculable {

    /**
     * The change is divided by the current close, not the previous one: 10 to 11 gives 1/11*100 ≈
     * 9.09. MAPCNT smooths this over M.
     */
    static String CODE = "PCNT:(CLOSE-REF(CLOSE,1))/CLOSE*100;\n" +
            "MAPCNT:EMA(PCNT,M);\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.PCNT);
        input.put("M", new ParamEntry(param[0]));

        return CalcRuntime.run(CODE, input);
    }
}
