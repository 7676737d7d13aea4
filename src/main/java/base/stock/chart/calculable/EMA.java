/*
 * Computes three exponential moving averages of the close, with periods N1, N2 and N3 taken in
 * that order from the EMA settings array.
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
 * EMA
 *
 */
public class EMA implements Calculator.Calculable {

    /**
     * The script has no line breaks; each statement ends with a semicolon, and the output names
     * are literally EMA$1 to EMA$3.
     */
    static String CODE = "EMA$1:EMA(CLOSE,N1);" +
            "EMA$2:EMA(CLOSE,N2);" +
            "EMA$3:EMA(CLOSE,N3);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.EMA);
        param.put("N1", new ParamEntry(config[0]));
        param.put("N2", new ParamEntry(config[1]));
        param.put("N3", new ParamEntry(config[2]));
        return CalcRuntime.run(CODE, param);

    }
}
