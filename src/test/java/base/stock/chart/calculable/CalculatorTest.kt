package base.stock.chart.calculable

import base.stock.chart.data.CandleEntry
import base.stock.chart.interfaces.IChartIndexDataProvider
import base.stock.chart.interfaces.IColorProvider
import base.stock.chart.stub
import base.stock.chart.utils.ChartDataProvider
import base.stock.chart.utils.IndexType
import base.stock.chart.utils.IndexType.*
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/**
 * Every indicator Calculator registers, run through Calculator with the parameters 2, 3, 4, 5, 6, 7
 * (in the order each one takes them). The expected last values are worked out by hand: on a steady
 * rise MA(C,N) = C - (N-1)/2 and EMA lags the same; a few that mix slow averages were worked out
 * step by step. Division by zero gives 0 in the formula runtime.
 */
class CalculatorTest {
    @Before
    fun setUp() {
        ChartDataProvider.registerColorProvider(stub<IColorProvider> { _, _ -> null })
        ChartDataProvider.registerIndexParamProvider(stub<IChartIndexDataProvider> { name, _ ->
            if (name == "getIndexParam") intArrayOf(2, 3, 4, 5, 6, 7) else null
        })
    }

    private fun bars(closes: List<Float>, volumes: List<Long>) = closes.mapIndexed { i, c ->
        CandleEntry(i, 1_000L * closes.size + i, c, c, c + 1, c - 1, volumes[i])
    }

    private fun check(type: IndexType, entries: List<CandleEntry>, vararg expected: Pair<String, Float>) {
        val last = Calculator.getInstance().calculateWithCode("T", type, entries)
            .associate { it.name to it.`$`().last() }
        assertEquals(type.name, expected.map { it.first }.toSet(), last.keys)
        for ((name, value) in expected) assertEquals("$type $name", value, last.getValue(name), 0.002f)
    }

    @Test
    fun aLiveUpdateOfTheLastBarIsRecalculated() {
        val rise = bars(List(30) { 10f + it }, List(30) { 100L })
        check(MA, rise, "MA2" to 38.5f, "MA3" to 38f, "MA4" to 37.5f)
        // the last bar's close moves from 39 to 41 within its minute: same count and times
        val tick = rise.dropLast(1) + CandleEntry(29, rise.last().time, 39f, 41f, 42f, 38f, 100L)
        check(MA, tick, "MA2" to 39.5f, "MA3" to 38.66667f, "MA4" to 38f)
    }

    @Test
    fun everyIndicatorOnASteadyRise() {
        // close 10..39 rising by 1, open = close, high = close + 1, low = close - 1, volume 100
        val rise = bars(List(30) { 10f + it }, List(30) { 100L })
        check(MA, rise, "MA2" to 38.5f, "MA3" to 38f, "MA4" to 37.5f)
        check(EMA, rise, "EMA2" to 38.5f, "EMA3" to 38f, "EMA4" to 37.5f)
        // sample deviation of 38 and 39 is 0.7071
        check(BOLL, rise, "MID" to 38.5f, "UPPER" to 40.6213f, "LOWER" to 36.3787f)
        // from the lowest low 9 of the first 4 bars, towards the extreme high, 0.02 more each new high up to 0.2
        check(SAR, rise, "SAR1" to 34.94985f)
        check(MACD, rise, "DIF" to 0.5f, "DEA" to 0.5f, "MACD" to 0f)
        // RSV = 2/3 from bar 1 (bar 0: 1/2), smoothed by 1/3 and 1/4 per bar
        check(KDJ, rise, "K" to 66.66654f, "D" to 66.65502f, "J" to 66.68956f)
        check(RSI, rise, "RSI1" to 100f, "RSI2" to 100f, "RSI3" to 100f)
        check(WR, rise, "WR1" to 100f / 3, "WR2" to 25f)
        // 100/C averaged over 2 bars, then over 3
        check(EMV, rise, "EMV" to 2.597841f, "MAEMV" to 2.668407f)
        check(DMA, rise, "DDD" to 0.5f, "AMA" to 0.5f)
        check(DMI, rise, "PDI" to 50f, "MDI" to 0f, "ADX" to 100f, "ADXR" to 100f)
        check(MACDKDJ, rise, "DIF" to 50f, "DEA" to 50f, "MACD" to 0f,
            "K" to 66.66654f, "D" to 66.65502f, "J" to 66.68956f)
        // (C - (C-2)) / ((C+1) - (C-2)) = 2/3 from bar 1; EMA over 21 bars from 1/2
        check(TPXH, rise, "阻力线" to 0.15616f, "操作线" to 0.16667f, "红绿棒" to 0.01051f)
        check(CCI, rise, "CCI" to 0.5f / (0.015f * 0.5f))
        check(TRIX, rise, "TRIX" to 100f / 36.5f, "TRMA" to (100f / 36.5f + 100f / 35.5f + 100f / 34.5f) / 3)
        check(ATR, rise, "TR" to 2f, "ATR" to 2f)
        check(BBI, rise, "BBI" to 37.75f)
        // (EMA(C,M) + MA(C,2M) + MA(C,4M)) / 3 = C - (7M - 3) / 6
        check(PBX, rise, "PBX1" to 39 - 11 / 6f, "PBX2" to 36f, "PBX3" to 39 - 25 / 6f, "PBX4" to 39 - 32 / 6f,
            "PBX5" to 32.5f, "PBX6" to 39 - 46 / 6f)
        check(ALLIGAT, rise, "Lips" to 34f, "Teeth" to 30.5f, "Jaw" to 25f)
        check(VMA, rise, "VMA1" to 38.5f, "VMA2" to 38f, "VMA3" to 37.5f, "VMA4" to 37f, "VMA5" to 36.5f)
        check(HMA, rise, "HMA1" to 39.5f, "HMA2" to 39f, "HMA3" to 38.5f, "HMA4" to 38f, "HMA5" to 37.5f)
        check(LMA, rise, "LMA1" to 37.5f, "LMA2" to 37f, "LMA3" to 36.5f, "LMA4" to 36f, "LMA5" to 35.5f)
        check(BBIBOLL, rise, "BBIBOLL" to 33.875f, "UPR" to 35.99632f, "DWN" to 31.75368f)
        check(MIKE, rise, "STOR" to 41f, "MIDR" to 39.5f, "WEKR" to 38f, "WEKS" to 35f, "MIDS" to 33.5f, "STOS" to 32f)
        check(ENE, rise, "UPPER" to 1.03f * 38.5f, "LOWER" to 0.96f * 38.5f, "ENE" to 0.995f * 38.5f)
        check(BIAS, rise, "BIAS1" to 50f / 38.5f, "BIAS2" to 100f / 38, "BIAS3" to 4f)
        check(PCNT, rise, "PCNT" to 100f / 39, "MAPCNT" to 2.598793f)
        // weights 20..2 on the last 19 bars and 1 on the bar 20 back, over 210
        check(DKX, rise, "DKX" to 39 - 1331 / 210f, "MADKX" to 38.5f - 1331 / 210f)
        check(UDL, rise, "UDL" to 37.75f, "MAUDL" to 35.25f)
        check(SKDJ, rise, "K" to 200f / 3, "D" to 200f / 3)
        // volume-weighted averages of the close are EMAs of the close over 3, 6, 12 and 24 bars
        check(XS, rise, "SUP" to 35.67402f, "SDN" to 31.63545f, "LUP" to 37.63409f, "LDN" to 28.39063f)
    }

    @Test
    fun volumeIndicatorsOnUpsAndDowns() {
        // closes 10, 12, 11, 13, 12 on volumes 100, 200, 100, 300, 200
        val zigzag = bars(listOf(10f, 12f, 11f, 13f, 12f), listOf(100L, 200L, 100L, 300L, 200L))
        check(OBV, zigzag, "OBV" to 200f - 100 + 300 - 200)
        check(VR, zigzag, "VR" to 300f / 200 * 100)
        check(ARBR, zigzag, "AR" to 100f, "BR" to 3f / 2 * 100)
        check(MFI, zigzag, "MFI" to 100 - 100 / (1 + 3900f / 2400), "a" to 3f, "b" to 4f)
        // volume moves +100, -100, +200, -100
        check(VRSI, zigzag, "RSI1" to 50f, "RSI2" to 74.07407f / 122.2222f * 100, "RSI3" to 79.6875f / 118.75f * 100)
    }
}
