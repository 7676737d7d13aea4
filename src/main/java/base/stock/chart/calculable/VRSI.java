/*
 * Applies an RSI-style calculation to volume over three configured periods.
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

public class VRSI implements Calculator.Calculable {

    /**
     * For each period, gains in volume over the previous bar are smoothed and divided by the
     * smoothed absolute change. If volume only rises, both terms match and the line nears 100.
     */
    static String CODE = "LC:=REF(VOL,1);\n" +
            "RSI1:SMA(MAX(VOL-LC,0),N1,1)/SMA(ABS(VOL-LC),N1,1)*100;\n" +
            "RSI2:SMA(MAX(VOL-LC,0),N2,1)/SMA(ABS(VOL-LC),N2,1)*100;\n" +
            "RSI3:SMA(MAX(VOL-LC,0),N3,1)/SMA(ABS(VOL-LC),N3,1)*100;\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // Three values are needed, for N1 to N3.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.VRSI);

        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));
        input.put("N3", new ParamEntry(param[2]));

        return CalcRuntime.run(CODE, input);
    }
}
