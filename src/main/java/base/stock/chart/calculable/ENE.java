/*
 * Builds an envelope around the N-bar closing average: an upper line M1 percent above it, a lower
 * line M2 percent below it, and ENE, their midpoint.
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
 * ENE
 *
 */
public class ENE implements Calculator.Calculable {

    /**
     * With M1 = 10 the upper factor is 1 + 10/100 = 1.1, so an average of 50 gives an upper line
     * of 55.
     */
    static String CODE = "CV:=CLOSE;\n" +
            "UPPER:(1+M1/100)*MA(CLOSE,N);\n" +
            "LOWER:(1-M2/100)*MA(CLOSE,N);\n" +
            "ENE:(UPPER+LOWER)/2;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.ENE);
        param.put("N", new ParamEntry(config[0]));
        param.put("M1", new ParamEntry(config[1]));
        param.put("M2", new ParamEntry(config[2]));
        return CalcRuntime.run(CODE, param);
    }
}
