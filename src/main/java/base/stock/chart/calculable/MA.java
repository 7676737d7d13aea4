/*
 * Builds moving-average lines of the close from a script held in the mutable static CODE, then
 * runs it through CalcRuntime. updateCode rewrites CODE, and every later calculate call on any
 * instance runs the new script. calculate writes the configured periods into the caller's map as
 * N1 to N5 before running.
 */
package base.stock.chart.calculable;

import android.text.TextUtils;

import base.stock.chart.tools.NumberUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import mellelia.Entry;
import mellelia.ParamEntry;
import mellelia.ResultEntry;

import java.util.List;
import java.util.Map;

import runtime.CalcRuntime;

public class MA implements Calculator.Calculable {

    /**
     * Template for one line; replace("NUM", ...) changes both "MA$NUM" and "NNUM", so 2 gives
     * "MA$2:MA(CLOSE,N2);".
     */
    static String BASE = "MA$NUM:MA(CLOSE,NNUM);";

    /**
     * Default script of three lines, which reads only N1 to N3 even though calculate supplies five
     * periods.
     */
    static String CODE = "MA$1:MA(CLOSE,N1);MA$2:MA(CLOSE,N2);MA$3:MA(CLOSE,N3);";

    /**
     * For "0,1", the parsed values 0 and 1 become 1 and 2, giving
     * "MA$1:MA(CLOSE,N1);MA$2:MA(CLOSE,N2);". With null or empty params, no lines are built.
     */
    static void updateCode(String params) {
        String[] param = TextUtils.isEmpty(params) ? new String[0] : params.split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < param.length; i++) {
            int num = NumberUtil.parseInt(param[i]);
            sb.append(BASE.replace("NUM", String.valueOf(num + 1)));
        }
        CODE = sb.toString();
    }

    private int parseInt(String i) {
        int j = 0;
        try {
            j = Integer.parseInt(i);
        } catch (Exception e) {
            j = 0;
        }
        return j;
    }

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> input) {
        // The array must hold at least five values, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        int[] param = ChartDataProvider.getInstance().getIndexParam(IndexType.MA);

        input.put("N1", new ParamEntry(param[0]));
        input.put("N2", new ParamEntry(param[1]));
        input.put("N3", new ParamEntry(param[2]));
        input.put("N4", new ParamEntry(param[3]));
        input.put("N5", new ParamEntry(param[4]));

        return CalcRuntime.run(CODE, input);
    }
}
