package com.github.mikephil.charting.mod.data;

import java.util.List;

import base.stock.chart.data.TimeEntry;

/**
 * Fund flow points, one for each minute of the trading day.
 */
public class FundFlowDataSet extends DataSet<TimeEntry> {

    public FundFlowDataSet(List<TimeEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    public DataSet copy() {
        return new FundFlowDataSet(null, label);
    }
}
