/*
 * Computes the AR and BR ratios over a window of M1 bars, adding that period from the ARBR
 * settings to the bar map before running the script through CalcRuntime.run.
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

/**
 * ARBR
 */
public class ARBR implements Calculator.Calculable {

    /**
     * AR compares summed high-open with summed open-low; BR uses the previous close instead of
     * open and counts only positive gaps through MAX(0, ...).
     */
    static String CODE = "AR:SUM(HIGH-OPEN,M1)/SUM(OPEN-LOW,M1)*100;\n" +
            "BR:SUM(MAX(0,HIGH-REF(CLOSE,1)),M1)/SUM(MAX(0,REF(CLOSE,1)-LOW),M1)*100;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.ARBR);
        param.put("M1", new ParamEntry(config[0]));
        return CalcRuntime.run(CODE, param);
    }
}
