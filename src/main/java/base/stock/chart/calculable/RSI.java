package base.stock.chart.calculable;

import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import mellelia.Entry;
import mellelia.ParamEntry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

public class RSI implements Calculator.Calculable {

    /**
     * The rises of the close against the previous close, smoothed over N1, N2 or N3 bars, as a
     * share of all its moves, times 100.
     */
    static String CODE = "LC:=REF(CLOSE,1);\n" +
            "RSI1:SMA(MAX(CLOSE-LC,0),N1,1)/SMA(ABS(CLOSE-LC),N1,1)*100;\n" +
            "RSI2:SMA(MAX(CLOSE-LC,0),N2,1)/SMA(ABS(CLOSE-LC),N2,1)*100;\n" +
            "RSI3:SMA(MAX(CLOSE-LC,0),N3,1)/SMA(ABS(CLOSE-LC),N3,1)*100;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.RSI);
        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));
        input.put("N3", new ParamEntry(param[2]));

        return CalcRuntime.run(CODE, input);
    }
}
