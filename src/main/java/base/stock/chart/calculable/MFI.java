/*
 * Computes a money flow index over N bars and also outputs two configured values as lines.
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

public class MFI implements Calculator.Calculable {

    /**
     * V1 divides the summed typical-price-times-volume on up bars by the same sum on down bars.
     * When V1 is 3, MFI = 100 - 100/4 = 75. The outputs a and b simply repeat N1 and N2.
     */
    static String CODE = "TYP := (HIGH + LOW + CLOSE)/3;\n" +
            "V1:=SUM(IF(TYP>REF(TYP,1),TYP*VOL,0),N)/SUM(IF(TYP<REF(TYP,1),TYP*VOL,0),N);\n" +
            "MFI:100-(100/(1+V1));\n"
            + "a:N1;\n" +
            "b:N2;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {

        // Three values are needed: the window, then the two extra levels.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.MFI);
        input.put("N", new ParamEntry(param[0]));
        input.put("N1", new ParamEntry(param[1]));
        input.put("N2", new ParamEntry(param[2]));

        return CalcRuntime.run(CODE, input);
    }
}
