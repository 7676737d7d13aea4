/*
 * Computes EMV from the midpoint change, relative volume and bar range, averaged over N bars, plus
 * MAEMV, its M-bar average, with N and M taken from the EMV settings.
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
 * EMV
 *
 */
public class EMV implements Calculator.Calculable {

    /**
     * VOLUME is the N-bar average volume divided by this bar's volume, and the IF step sets TEMP
     * to zero on bars where the high equals the low.
     */
    static String CODE = "VOLUME:=MA(VOL,N)/VOL; \n" +
            "MID:=100*(HIGH+LOW-REF(HIGH+LOW,1))/(HIGH+LOW); \n" +
            "TEMP:= MID*VOLUME*(HIGH-LOW); \n" +
            "IF (HIGH == LOW) \n" +
            "\tTEMP:=0;\n" +
            "EMV:MA(TEMP/MA(HIGH-LOW,N),N); \n" +
            "MAEMV:MA(EMV,M);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.EMV);
        param.put("N", new ParamEntry(config[0]));
        param.put("M", new ParamEntry(config[1]));
        return CalcRuntime.run(CODE, param);
    }
}
