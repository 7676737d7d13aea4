/*
 * Keeps a two-way lookup between keys and values in two hash maps, one per direction. put writes
 * both maps, while putValue2Key writes only the value-to-key map.
 */
package base.stock.chart.tools.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OneOneMap<K, V> {

    private Map<K, V> keyToVal = new HashMap<>();
    private Map<V, K> valToKey = new HashMap<>();

    public void put(K key, V val) {
        keyToVal.put(key, val);
        valToKey.put(val, key);
    }

    /**
     * Writes only valToKey. getVal won't see this pair, but getKeyByValue and getValuesIterator
     * will.
     */
    public void putValue2Key(K key, V val) {
        valToKey.put(val, key);
    }

    public V getVal(K key) {
        return keyToVal.get(key);
    }

    public K getKeyByValue(V val) {
        return valToKey.get(val);
    }

    public Iterator<K> getKeysIterator() {
        return keyToVal.keySet().iterator();
    }

    /**
     * Iterates the key set of valToKey, so it also includes values added through putValue2Key.
     */
    public Iterator<V> getValuesIterator() {
        return valToKey.keySet().iterator();
    }
}
