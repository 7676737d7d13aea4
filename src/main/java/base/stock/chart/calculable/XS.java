/*
 * Builds support and resistance bands around a volume-weighted price and around a smoothed close.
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

public class XS implements Calculator.Calculable {

    /**
     * VAR3 averages four volume-weighted price estimates, over 3, 6, 12 and 24 bars, then applies
     * an EMA over N. SUP and SDN sit 6% above and below it, and LUP and LDN scale the 9-period
     * close EMA by 1.14 and 0.86.
     */
    static String CODE = "VAR2:=CLOSE*VOL;\n" +
            "VAR3:=EMA((EMA(VAR2,3)/EMA(VOL,3)+EMA(VAR2,6)/EMA(VOL,6)+EMA(VAR2,12)/EMA(VOL,12)+EMA(VAR2,24)/EMA(VOL,24))/4,N);\n" +
            "SUP:1.06*VAR3;\n" +
            "SDN:VAR3*0.94;\n" +
            "VAR4:=EMA(CLOSE,9);\n" +
            "LUP:EMA(VAR4*1.14,5);\n" +
            "LDN:EMA(VAR4*0.86,5);\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {

        // Only the first value is used.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.XS);
        input.put("N", new ParamEntry(param[0]));

        return CalcRuntime.run(CODE, input);
    }
}
