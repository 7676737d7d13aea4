/*
 * Computes the directional lines PDI and MDI as percentages of the N-bar summed true range, then
 * ADX and ADXR smoothed over M bars, with N and M read from the DMI settings.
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
 * DMI
 *
 */
public class DMI implements Calculator.Calculable {

    /**
     * A bar's upward move HD counts toward DMP only when it is positive and larger than the
     * downward move LD, and the reverse holds for DMM; ADXR averages ADX with its value M bars
     * earlier.
     */
    static String DMI = "TR := SUM(MAX(MAX(HIGH-LOW,ABS(HIGH-REF(CLOSE,1))),ABS(LOW-REF(CLOSE,1))),N);\n" +
            "HD := HIGH-REF(HIGH,1);\n" +
            "LD := REF(LOW,1)-LOW;\n" +
            "DMP:= SUM(IF(HD>0 AND HD>LD,HD,0),N);\n" +
            "DMM:= SUM(IF(LD>0 AND LD>HD,LD,0),N);\n" +
            "PDI:DMP*100/TR;\n" +
            "MDI:DMM*100/TR;\n" +
            "ADX:MA(ABS(MDI-PDI)/(MDI+PDI)*100,M);\n" +
            "ADXR:(ADX+REF(ADX,M))/2;";

    @Override
    public List<ResultEntry> calculate(Map<String, Entry> param) {
        int[] config = ChartDataProvider.getInstance().getIndexParam(IndexType.DMI);
        param.put("N", new ParamEntry(config[0]));
        param.put("M", new ParamEntry(config[1]));
        return CalcRuntime.run(DMI, param);

    }
}
