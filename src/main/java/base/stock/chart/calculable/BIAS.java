/*
 * Measures how far the close sits from three moving averages, as a percentage of each average,
 * with periods N1 to N3 taken from the BIAS settings.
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
 * BIAS
 *
 */
public class BIAS implements Calculator.Calculable {

    /**
     * For a close of 105 and an average of 100, a line gives (105-100)/100*100 = 5.
     */
    static String CODE = "BIAS1 :(CLOSE-MA(CLOSE,N1))/MA(CLOSE,N1)*100;\n" +
            "BIAS2 :(CLOSE-MA(CLOSE,N2))/MA(CLOSE,N2)*100;\n" +
            "BIAS3 :(CLOSE-MA(CLOSE,N3))/MA(CLOSE,N3)*100;\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.BIAS);
        param.put("N1", new ParamEntry(config[0]));
        param.put("N2", new ParamEntry(config[1]));
        param.put("N3", new ParamEntry(config[2]));
        return CalcRuntime.run(CODE, param);
    }
}
