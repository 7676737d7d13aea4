/*
 * Computes three moving averages of the bar midpoint (high+low)/2, each shifted back some bars, by
 * passing a fixed script and the bar data to CalcRuntime.run.
 */
package base.stock.chart.calculable;

import mellelia.Entry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

/**
 * Alligator
 */
public class ALLIGAT implements Calculator.Calculable {

    /**
     * Periods and shifts are fixed as 5/3, 8/5 and 13/8, so no settings are read.
     */
    static String CODE = "NN:=(high+low)/2;\n" +
            "Lips:REF(MA(NN,5),3),COLOR40FF40;\n" +
            "Teeth:REF(MA(NN,8),5),COLOR0000C0;\n" +
            "Jaw:REF(MA(NN,13),8),COLORFF4040;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        return CalcRuntime.run(CODE, param);
    }
}
