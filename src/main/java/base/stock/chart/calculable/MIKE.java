/*
 * Builds six price bands around a smoothed typical price. Only the window N is configurable.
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

public class MIKE implements Calculator.Calculable {

    /**
     * HLC is the previous bar's N-period average of (H+L+C)/3. HV and LV are 3-period EMAs of the
     * N-bar high and low, and each band combines these three and is smoothed again with a fixed
     * 3-period EMA.
     */
    static String CODE = "HLC:=REF(MA((HIGH+LOW+CLOSE)/3,N),1);\n" +
            "HV:=EMA(HHV(HIGH,N),3);\n" +
            "LV:=EMA(LLV(LOW,N),3);\n" +
            "STOR:EMA(2*HV-LV,3);\n" +
            "MIDR:EMA(HLC+HV-LV,3);\n" +
            "WEKR:EMA(HLC*2-LV,3);\n" +
            "WEKS:EMA(HLC*2-HV,3);\n" +
            "MIDS:EMA(HLC-HV+LV,3);\n" +
            "STOS:EMA(2*LV-HV,3);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // Only the first value is used.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.MIKE);
        input.put("N", new ParamEntry(param[0]));

        return CalcRuntime.run(CODE, input);
    }
}
