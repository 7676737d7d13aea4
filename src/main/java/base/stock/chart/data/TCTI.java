package base.stock.chart.data;

import lombok.Data;

/**
 * One trading signal on the candle chart: at the candle of its time, a "buy", "sell" or
 * "warning" with its price.
 */
@Data
public class TCTI {
    long time;
    String type;
    double price;
}
