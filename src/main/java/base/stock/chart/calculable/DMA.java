/*
 * Computes DDD, the gap between the M1-bar and M2-bar closing averages, and AMA, an M1-bar average
 * of that gap, with both periods taken from the DMA settings.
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
 * DMA
 *
 */
public class DMA implements Calculator.Calculable {

    static String CODE = "DDD:MA(CLOSE,M1) - MA(CLOSE,M2);\n" +
            "AMA:MA(DDD,M1);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.DMA);
        // config[0] sets M1, which the script uses twice; config[1] sets M2.
        param.put("M1", new ParamEntry(config[0]));
        param.put("M2", new ParamEntry(config[1]));
        return CalcRuntime.run(CODE, param);

    }
}
