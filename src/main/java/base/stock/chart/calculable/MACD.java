/*
 * Computes MACD from the close using the three configured periods and returns the lines that
 * CalcRuntime produces.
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

public class MACD implements Calculator.Calculable {

    /**
     * DIF is the gap between the N1 and N2 EMAs. DEA smooths DIF over N3, and the bar doubles DIF
     * minus DEA.
     */
    static String CODE = "DIF:(EMA(CLOSE,N1)-EMA(CLOSE,N2));\n" +
            "DEA:EMA(DIF,N3);\n" +
            "MACD:(DIF-DEA)*2,COLORSTICK;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // The first three values feed N1 to N3. The caller's map is changed in place.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.MACD);
        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));
        input.put("N3", new ParamEntry(param[2]));

        return CalcRuntime.run(CODE, input);
    }
}
