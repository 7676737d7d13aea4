/*
 * Computes a triple-smoothed rate of change of the close and its moving average.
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

public class TRIX implements Calculator.Calculable {

    /**
     * TR applies the N1 EMA three times. TRIX is TR's percentage change from the previous bar, so
     * TR 200 to 202 gives 1, and TRMA averages TRIX over N2.
     */
    static String CODE = "TR:=EMA(EMA(EMA(CLOSE,N1),N1),N1);" +
            "TRIX:(TR-REF(TR,1))/REF(TR,1)*100;" +
            "TRMA:MA(TRIX,N2);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.TRIX);
        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));

        return CalcRuntime.run(CODE, input);
    }
}
