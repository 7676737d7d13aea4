package base.stock.chart.calculable;

import mellelia.Entry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

public class OBV implements Calculator.Calculable {

    /**
     * The running sum of the volume: added on a bar that closes higher than the one before,
     * taken off on one that closes lower. SUM over 0 bars sums from the first bar.
     */
    static String CODE = "LC:=REF(CLOSE,1);\n" +
            "OBV:SUM(IF(CLOSE>LC,VOL,IF(CLOSE<LC,0-VOL,0)),0);";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        return CalcRuntime.run(CODE, input);
    }
}
