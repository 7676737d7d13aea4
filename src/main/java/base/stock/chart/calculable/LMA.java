/*
 * Computes five moving averages of the low, with periods M1 to M5 from the LMA settings, evaluated
 * as one script through CalcRuntime.run.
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
 * LMA:最低价均线,LMA1:MA(LOW,M1);
 */
public class LMA implements Calculator.Calculable {

    static String CODE = "LMA1:MA(LOW,M1);\n" +
            "LMA2:MA(LOW,M2);\n" +
            "LMA3:MA(LOW,M3);\n" +
            "LMA4:MA(LOW,M4);\n" +
            "LMA5:MA(LOW,M5);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        // Indexes 0 to 4 of the settings array become M1 to M5, so the array must hold at least
        // five values or ArrayIndexOutOfBoundsException is thrown.
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.LMA);
        param.put("M1", new ParamEntry(config[0]));
        param.put("M2", new ParamEntry(config[1]));
        param.put("M3", new ParamEntry(config[2]));
        param.put("M4", new ParamEntry(config[3]));
        param.put("M5", new ParamEntry(config[4]));
        return CalcRuntime.run(CODE, param);
    }
}
