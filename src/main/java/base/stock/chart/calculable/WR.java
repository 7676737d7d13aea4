/*
 * Computes two Williams %R style lines from the configured windows N1 and N2.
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

public class WR implements Calculator.Calculable {

    /**
     * Each line measures how far the close sits below the N-bar high, as a share of the high-low
     * range. High 20, low 10 and close 15 gives 50: 0 is at the high and 100 at the low.
     */
    static String CODE = "WR1:100*(HHV(HIGH,N1)-CLOSE)/(HHV(HIGH,N1)-LLV(LOW,N1));\n" +
            "WR2:100*(HHV(HIGH,N2)-CLOSE)/(HHV(HIGH,N2)-LLV(LOW,N2));\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.WR);
        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));

        return CalcRuntime.run(CODE, input);
    }
}
