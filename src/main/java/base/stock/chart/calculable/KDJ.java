/*
 * Computes K, D and J from RSV, the close's position within the N-bar low-to-high range, smoothed
 * twice with periods M1 and M2 from the KDJ settings.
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
 * KDJ
 *
 */
public class KDJ implements Calculator.Calculable {

    /**
     * With an N-bar low of 10, a high of 20 and a close of 15, RSV is (15-10)/(20-10)*100 = 50; J
     * then stretches K away from D as 3*K-2*D.
     */
    static String CODE = "RSV:=(CLOSE-LLV(LOW,N))/(HHV(HIGH,N)-LLV(LOW,N))*100;\n" +
            "K:SMA(RSV,M1,1);\n" +
            "D:SMA(K,M2,1);\n" +
            "J:3*K-2*D;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.KDJ);
        param.put("N", new ParamEntry(config[0]));
        param.put("M1", new ParamEntry(config[1]));
        param.put("M2", new ParamEntry(config[2]));
        return CalcRuntime.run(CODE, param);
    }
}
