/*
 * Null-safe emptiness test: a null collection and a zero-size one both count as empty.
 */
package base.stock.chart.tools;

import java.util.Collection;

public class CollectionUtil {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }
}
