/*
 * Averages four simple moving averages of the close and smooths the result.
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

public class UDL implements Calculator.Calculable {

    /**
     * UDL is the mean of the N1 to N4 MAs. MAUDL is a further MA of UDL over M.
     */
    static String CODE = "UDL:(MA(CLOSE,N1)+MA(CLOSE,N2)+MA(CLOSE,N3)+MA(CLOSE,N4))/4;\n" +
            "MAUDL:MA(UDL,M);\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // Five values are needed. The fifth becomes M, not a fifth N.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.UDL);
        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));
        input.put("N3", new ParamEntry(param[2]));
        input.put("N4", new ParamEntry(param[3]));
        input.put("M", new ParamEntry(param[4]));

        return CalcRuntime.run(CODE, input);
    }
}
