/*
 * Computes six smoothed close lines, one for each configured base period M1 to M6.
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

public class PBX implements Calculator.Calculable {

    /**
     * Each line averages an EMA over M with simple MAs over 2M and 4M. For M1=4, that is
     * EMA(CLOSE,4), MA(CLOSE,8) and MA(CLOSE,16) divided by 3, so long base periods need many bars
     * before values appear.
     */
    static String CODE = "CV:=CLOSE;\n" +
            "PBX1:(EMA(CLOSE,M1)+MA(CLOSE,M1*2)+MA(CLOSE,M1*4))/3;\n" +
            "PBX2:(EMA(CLOSE,M2)+MA(CLOSE,M2*2)+MA(CLOSE,M2*4))/3;\n" +
            "PBX3:(EMA(CLOSE,M3)+MA(CLOSE,M3*2)+MA(CLOSE,M3*4))/3;\n" +
            "PBX4:(EMA(CLOSE,M4)+MA(CLOSE,M4*2)+MA(CLOSE,M4*4))/3;\n" +
            "PBX5:(EMA(CLOSE,M5)+MA(CLOSE,M5*2)+MA(CLOSE,M5*4))/3;\n" +
            "PBX6:(EMA(CLOSE,M6)+MA(CLOSE,M6*2)+MA(CLOSE,M6*4))/3;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // The array must hold six values, or indexing throws.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.PBX);
        input.put("M1", new ParamEntry(param[0]));
        input.put("M2", new ParamEntry(param[1]));
        input.put("M3", new ParamEntry(param[2]));
        input.put("M4", new ParamEntry(param[3]));
        input.put("M5", new ParamEntry(param[4]));
        input.put("M6", new ParamEntry(param[5]));

        return CalcRuntime.run(CODE, input);
    }
}
