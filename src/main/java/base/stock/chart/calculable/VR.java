/*
 * Computes a volume ratio comparing rising bars with the rest.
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

public class VR implements Calculator.Calculable {

    /**
     * Volume on bars that close above the prior close is summed over M1 and divided by the volume
     * on bars closing at or below it. Flat bars count in the denominator, so 300 against 200 gives
     * 150.
     */
    static String CODE = "LC:=REF(CLOSE,1);\n" +
            "VR:SUM(IF(CLOSE>LC,VOL,0),M1)/SUM(IF(CLOSE<=LC,VOL,0),M1)*100;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.VR);
        input.put("M1", new ParamEntry(param[0]));

        return CalcRuntime.run(CODE, input);
    }
}
