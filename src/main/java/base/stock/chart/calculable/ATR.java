/*
 * Computes the average true range: a per-bar true range measured against the previous close,
 * averaged over N bars, with N read from the ATR settings.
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
 * ATR
 *
 */
public class ATR implements Calculator.Calculable {

    /**
     * For a high of 12, a low of 10 and a previous close of 13, TR is max(2, -1, 3) = 3.
     */
    static String CODE = "PRECLOSE:=REF(CLOSE,1);\n" +
            "TR:MAX(MAX(HIGH-LOW,HIGH-PRECLOSE),PRECLOSE-LOW);\n" +
            "ATR:MA(TR,N);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.ATR);
        param.put("N", new ParamEntry(config[0]));
        return CalcRuntime.run(CODE, param);
    }
}
