/*
 * Computes a parabolic stop-and-reverse line drawn as dots.
 */
package base.stock.chart.calculable;

import mellelia.Entry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

public class SAR implements Calculator.Calculable {

    /**
     * The step, limit and related arguments are fixed here and not read from chart settings.
     */
    static String CODE = "SAR1:SAR(4,2,20),CIRCLEDOT;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {

        // The input map is passed through unchanged, with no parameters added.
        return CalcRuntime.run(CODE, input);
    }
}
