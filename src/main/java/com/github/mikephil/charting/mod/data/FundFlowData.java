package com.github.mikephil.charting.mod.data;

import java.util.List;

/**
 * The fund flow of one contract over a trading day.
 */
public class FundFlowData extends BarLineScatterData<FundFlowDataSet> {

    public FundFlowData(List<String> xVals, FundFlowDataSet dataSet) {
        super(xVals, dataSet);
    }
}
