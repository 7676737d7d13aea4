/*
 * Contract for chart index lookup: list every index, find one by IndexType, and fetch int
 * parameters either by index or by type.
 */
package base.stock.chart.interfaces;

import base.stock.chart.utils.IndexType;

import java.util.List;

public interface IChartIndexDataProvider {

    List<? extends IChartIndex> getAllChartIndexs();

    int[] getIndexParam(IChartIndex chartIndex);

    int[] getIndexParam(IndexType indexType);

    IChartIndex getChartIndex(IndexType indexType);

}
