package base.stock.chart.interfaces;

import base.stock.chart.utils.IndexType;

/**
 * One chart indicator setting: its type, a parameter string, and the deleted, weight and main
 * flags, all settable.
 */
public interface IChartIndex {
    IndexType getIndexType();

    String getParam();

    boolean isDeleted();

    void setIndexType(IndexType indexType);

    void setParam(String param);

    void setDeleted(boolean deleted);

    int getWeight();

    void setWeight(int weight);

    boolean isMain();

    void setMain(boolean main);
}
