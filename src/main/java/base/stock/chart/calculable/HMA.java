/*
 * Computes five moving averages of the high, with periods M1 to M5 from the HMA settings,
 * evaluated as one script through CalcRuntime.run.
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
 * 最高价均线,HMA1:MA(HIGH,M1);
 */
public class HMA implements Calculator.Calculable {

    static String CODE = "HMA1:MA(HIGH,M1);\n" +
            "HMA2:MA(HIGH,M2);\n" +
            "HMA3:MA(HIGH,M3);\n" +
            "HMA4:MA(HIGH,M4);\n" +
            "HMA5:MA(HIGH,M5);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        // The settings array needs at least five values; indexes 0 to 4 map to M1 to M5, and a
        // shorter array throws ArrayIndexOutOfBoundsException before the script runs.
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.HMA);
        param.put("M1", new ParamEntry(config[0]));
        param.put("M2", new ParamEntry(config[1]));
        param.put("M3", new ParamEntry(config[2]));
        param.put("M4", new ParamEntry(config[3]));
        param.put("M5", new ParamEntry(config[4]));
        return CalcRuntime.run(CODE, param);
    }
}
