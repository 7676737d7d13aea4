/*
 * Turns a list of candles into indicator results by copying high, open, close, low and volume into
 * per-field float arrays and running the implementation registered for the requested type on that
 * map. Results are cached per code and type, and a stamp built from the candle list decides
 * whether a stored result can be returned. One lazily created instance holds both the registry and
 * the cache, so every caller of getInstance shares them.
 */
package base.stock.chart.calculable;

import android.util.Pair;

import base.stock.chart.data.CandleEntry;
import base.stock.chart.utils.IndexType;

import mellelia.Entry;
import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Calculator {

    private static Calculator calculator;

    /**
     * The key is code + "_" + type. The value pairs a stamp built from bar count, first/last
     * bar time and the last bar's prices and volume with that result.
     */
    private Map<String, Pair<String, List<ResultEntry>>> calculableCache = new HashMap<>();
    /**
     * Filled once in the constructor; each type maps to a single implementation object that is
     * reused for every calculation.
     */
    private Map<IndexType, Calculable> calculable = new HashMap<>();

    /**
     * A type with no entry here makes calculateWithCode throw NullPointerException on a cache
     * miss, at the registry lookup.
     */
    public Calculator() {
        calculable.put(IndexType.MA, new MA());
        calculable.put(IndexType.EMA, new EMA());
        calculable.put(IndexType.BOLL, new BOLL());
        calculable.put(IndexType.SAR, new SAR());
        calculable.put(IndexType.MACD, new MACD());
        calculable.put(IndexType.KDJ, new KDJ());
        calculable.put(IndexType.RSI, new RSI());
        calculable.put(IndexType.OBV, new OBV());
        calculable.put(IndexType.WR, new WR());
        calculable.put(IndexType.ARBR, new ARBR());
        calculable.put(IndexType.EMV, new EMV());
        calculable.put(IndexType.DMA, new DMA());
        calculable.put(IndexType.DMI, new DMI());
        calculable.put(IndexType.MACDKDJ, new MACDKDJ());
        calculable.put(IndexType.VR, new VR());
        calculable.put(IndexType.TPXH, new TPXH());
        calculable.put(IndexType.CCI, new CCI());
        calculable.put(IndexType.MFI, new MFI());
        calculable.put(IndexType.TRIX, new TRIX());
        calculable.put(IndexType.ATR, new ATR());
        calculable.put(IndexType.BBI, new BBI());
        calculable.put(IndexType.PBX, new PBX());
        calculable.put(IndexType.ALLIGAT, new ALLIGAT());
        calculable.put(IndexType.VMA, new VMA());
        calculable.put(IndexType.HMA, new HMA());
        calculable.put(IndexType.LMA, new LMA());
        calculable.put(IndexType.BBIBOLL, new BBIBOLL());
        calculable.put(IndexType.MIKE, new MIKE());
        calculable.put(IndexType.ENE, new ENE());
        calculable.put(IndexType.BIAS, new BIAS());
        calculable.put(IndexType.PCNT, new PCNT());
        calculable.put(IndexType.DKX, new DKX());
        calculable.put(IndexType.UDL, new UDL());
        calculable.put(IndexType.VRSI, new VRSI());
        calculable.put(IndexType.SKDJ, new SKDJ());
        calculable.put(IndexType.XS, new XS());
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static Calculator getInstance() {
        if (calculator == null) {
            calculator = new Calculator();
        }
        return calculator;
    }


    /**
     * 计算
     *
     * @param code
     * @param indexType
     * @param entries
     * @return
     */
    public List<ResultEntry> calculateWithCode(String code, IndexType indexType, List<? extends CandleEntry> entries) {
        // Null or empty input returns a new empty list and leaves the cache untouched.
        if (entries == null || entries.isEmpty()) {
            return new ArrayList<>();
        }
        String _indexType = code + "_" + indexType.toString();
        // For example, 120 bars from time 1000 to 1119 give "120_1000_1119_" followed by the last
        // bar's high, low, close and volume, so a live update of the last bar is recalculated.
        CandleEntry last = entries.get(entries.size() - 1);
        String currentSize = entries.size() + "_" + entries.get(0).time + "_" + last.time
                + "_" + last.getHigh() + "_" + last.getLow() + "_" + last.getClose() + "_" + last.getVolume();
        Pair<String, List<ResultEntry>> cache = calculableCache.get(_indexType);
        // A hit returns the stored list itself, not a copy, so changes one caller makes to it show
        // up in later hits.
        if (cache != null && cache.first.equals(currentSize)) {
            return cache.second;
        }
        // On a miss the data map is rebuilt from the candles and handed to the registered
        // implementation.
        List<ResultEntry> resultEntries = calculable.get(indexType).calculate(prepareData(entries));
        // The new stamp and result replace whatever the slot held, so each code and type pair
        // keeps only its latest result.
        calculableCache.put(_indexType, new Pair<>(currentSize, resultEntries));
        return resultEntries;
    }

    /**
     * Drops every cached result whose key ends with "_" plus the type's getName(), across all
     * codes; keys are collected first because removing from the map while iterating its keySet
     * would throw ConcurrentModificationException.
     */
    public void removeFromCacheByIndexType(IndexType indexType) {
        List<String> needRemove = new ArrayList<>();
        String suffix = "_" + indexType.getName();
        for (String key : calculableCache.keySet()) {
            if (key.endsWith(suffix)) {
                needRemove.add(key);
            }
        }

        for (String key : needRemove) {
            calculableCache.remove(key);
        }

    }

    /**
     * Forwards the name to MA.updateCode and does not touch the result cache.
     */
    public void initMA(String name) {
        MA.updateCode(name);
    }

    /**
     * 提取数据
     *
     * @param entries
     * @return
     */
    private Map<String, Entry> prepareData(List<? extends CandleEntry> entries) {
        // Insertion order is high, open, close, low, vol, and each array has one slot per candle
        // in list order.
        Map<String, Entry> data = new LinkedHashMap<>();
        int size = entries.size();
        float[] highs = new float[size];
        // Cloning the still-zero highs array only yields fresh arrays of the same length.
        float[] opens = highs.clone();
        float[] closes = highs.clone();
        float[] lows = highs.clone();
        float[] volumes = highs.clone();

        for (int i = 0; i < size; i++) {
            CandleEntry candleEntry = entries.get(i);
            highs[i] = candleEntry.getHigh();
            opens[i] = candleEntry.getOpen();
            closes[i] = candleEntry.getClose();
            lows[i] = candleEntry.getLow();
            volumes[i] = candleEntry.getVolume();
        }

        data.put("high", new Entry(highs));
        data.put("open", new Entry(opens));
        data.put("close", new Entry(closes));
        data.put("low", new Entry(lows));
        data.put("vol", new Entry(volumes));

        return data;
    }

    /**
     * Implementations receive the map from prepareData, which is new on each call, and may add
     * their own parameter entries to it before running their script.
     */
    public interface Calculable {
        List<ResultEntry> calculate(Map<String, Entry> data);
    }
}
