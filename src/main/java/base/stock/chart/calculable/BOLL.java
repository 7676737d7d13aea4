/*
 * Produces a middle line, the N-bar average close, and upper and lower lines P standard deviations
 * of the close away from it, with N and P taken from the BOLL settings.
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
 * BOLL
 *
 */
public class BOLL implements Calculator.Calculable {

    static String CODE = "MID:MA(CLOSE,N);\n" +
            "UPPER:MID + P*STD(CLOSE,N);\n" +
            "LOWER:MID - P*STD(CLOSE,N);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.BOLL);
        // config[0] is the window N and config[1] the band multiplier P.
        param.put("N", new ParamEntry(config[0]));
        param.put("P", new ParamEntry(config[1]));
        return CalcRuntime.run(CODE, param);

    }

}
