/*
 * Receives one computed value, as a double, for a given index position.
 */
package base.stock.chart.calculable;

/**
 * 按位置设置指标计算结果
 *
 */
public interface IndexCallable {

    void setValue(int index,double data);

}
