/*
 * Builds a band around the mean of the 3, 6, 12 and 24-bar closing averages, with a width of M
 * standard deviations of that mean over N bars.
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
 * BBIBOLL
 *
 */
public class BBIBOLL implements Calculator.Calculable {

    static String CODE = "CV:=CLOSE;\n" +
            "BBIBOLL:(MA(CV,3)+MA(CV,6)+MA(CV,12)+MA(CV,24))/4;\n" +
            "UPR:BBIBOLL+M*STD(BBIBOLL,N);\n" +
            "DWN:BBIBOLL-M*STD(BBIBOLL,N);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        // config[0] becomes the deviation window N and config[1] the width multiplier M.
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.BBIBOLL);
        param.put("N", new ParamEntry(config[0]));
        param.put("M", new ParamEntry(config[1]));
        return CalcRuntime.run(CODE, param);
    }
}
