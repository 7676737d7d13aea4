/*
 * Averages four moving averages of the close, with periods taken from the stored BBI settings, and
 * evaluates the result through CalcRuntime.run.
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
 * BBI
 *
 */
public class BBI implements Calculator.Calculable {
    static String CODE = "BBI:(MA(CLOSE,M1)+MA(CLOSE,M2)+MA(CLOSE,M3)+MA(CLOSE,M4))/4;";


    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        // The settings array must hold at least four values, mapped in order to M1 through M4; a
        // shorter array throws ArrayIndexOutOfBoundsException.
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.BBI);
        param.put("M1", new ParamEntry(config[0]));
        param.put("M2", new ParamEntry(config[1]));
        param.put("M3", new ParamEntry(config[2]));
        param.put("M4", new ParamEntry(config[3]));
        return CalcRuntime.run(CODE, param);

    }
}
