/*
 * Runs MACD and KDJ formulas in one script, taking periods from both the MACD and KDJ settings.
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

public class MACDKDJ implements Calculator.Calculable {

    /**
     * Unlike MACD, DIF is scaled by 100 and the bar is not doubled. RSV places the close in the
     * N-bar low-high range, so a close of 15 in a 10 to 20 range gives 50. K and D smooth it, and
     * J is 3K - 2D.
     */
    static String CODE = "DIF:(EMA(CLOSE,N1)-EMA(CLOSE,N2))*100;\n" +
            "DEA:EMA(DIF,N3);\n" +
            "MACD:(DIF-DEA),COLORSTICK;"
            + "RSV:=(CLOSE-LLV(LOW,N))/(HHV(HIGH,N)-LLV(LOW,N))*100;\n" +
            "K:SMA(RSV,M1,1);\n" +
            "D:SMA(K,M2,1);\n" +
            "J:3*K-2*D;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {

        // Changing either the MACD or the KDJ settings alters this combined result.
        int[] macdParma = ChartDataProvider.getInstance().getIndexParam(IndexType.MACD);
        input.put("N1", new ParamEntry(macdParma[0]));
        input.put("N2", new ParamEntry(macdParma[1]));
        input.put("N3", new ParamEntry(macdParma[2]));

        int[] kdjParam = ChartDataProvider.getInstance().getIndexParam(IndexType.KDJ);
        input.put("N", new ParamEntry(kdjParam[0]));
        input.put("M1", new ParamEntry(kdjParam[1]));
        input.put("M2", new ParamEntry(kdjParam[2]));

        return CalcRuntime.run(CODE, input);
    }
}
