/*
 * Evaluates a fixed weighted-average script over the bars, adding only the smoothing period M,
 * read as the first DKX setting, before passing the map to CalcRuntime.run.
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
 * DKX
 *
 */
public class DKX implements Calculator.Calculable {

    /**
     * 多空线 多空指标，（一个辅助类指标）
     * 计算方法：
     * MID:=(3*CLOSE+LOW+OPEN+HIGH)/6;
     * DKX:(20*MID+19*REF(MID,1)+18*REF(MID,2)+17*REF(MID,3)+16*REF(MID,4)+15*REF(MID,5)+14*REF(MID,6)+13*REF(MID,7)+12*REF(MID,8)+11*REF(MID,9)+10*REF(MID,10)+9*REF(MID,11)+8*REF(MID,12)+7*REF(MID,13)+6*REF(MID,14)+5*REF(MID,15)+4*REF(MID,16)+3*REF(MID,17)+2*REF(MID,18)+REF(MID,20))/210;
     * MADKX:MA(DKX,M);
     */
    static String CODE = "MID:=(3*CLOSE+LOW+OPEN+HIGH)/6;\n" +
            "DKX:(20*MID+19*REF(MID,1)+18*REF(MID,2)+17*REF(MID,3)+\n" +
            "16*REF(MID,4)+15*REF(MID,5)+14*REF(MID,6)+\n" +
            "13*REF(MID,7)+12*REF(MID,8)+11*REF(MID,9)+\n" +
            "10*REF(MID,10)+9*REF(MID,11)+8*REF(MID,12)+\n" +
            "7*REF(MID,13)+6*REF(MID,14)+5*REF(MID,15)+\n" +
            "4*REF(MID,16)+3*REF(MID,17)+2*REF(MID,18)+REF(MID,20))/210;\n" +
            "MADKX:MA(DKX,M);\n";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.DKX);
        param.put("M", new ParamEntry(config[0]));
        // The script weights run from 20 down to 2 over the current and 18 previous MID values,
        // plus 1 on the value 20 bars back; they total 209 + 1 = 210, the divisor, so a constant
        // MID yields itself.
        return CalcRuntime.run(CODE, param);

    }
}
