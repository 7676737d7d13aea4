/*
 * Robolectric tests that draw the app's chart views into bitmaps and check the pixels at chosen
 * data points, plus tests of the line chart's content offset, dataset sum and multi-touch drag.
 * setUpChartHost registers stubbed colour and indicator providers, built as dynamic proxies by
 * stub, so rising data draws in RISE and falling data in FALL. Each test lays a chart out at a
 * fixed size, sets data, renders it, and maps data coordinates to pixels with transformPointArray
 * before reading them. NATIVE graphics mode makes the drawing real, so pixel colours can be
 * asserted.
 */
package base.stock.chart

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import base.stock.chart.data.CandleData
import base.stock.chart.data.CandleEntry
import base.stock.chart.data.ChartPeriod
import base.stock.chart.data.Right
import base.stock.chart.data.TimeData
import base.stock.chart.data.TimeEntry
import base.stock.chart.interfaces.IChartIndexDataProvider
import base.stock.chart.interfaces.IColorProvider
import base.stock.chart.interfaces.IContract
import base.stock.chart.tools.Contexts
import base.stock.chart.utils.ChartDataProvider
import com.github.mikephil.charting.mod.charts.LineChart
import com.github.mikephil.charting.mod.data.Entry
import com.github.mikephil.charting.mod.data.LineData
import com.github.mikephil.charting.mod.data.LineDataSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import android.os.SystemClock
import android.view.MotionEvent
import java.util.concurrent.TimeUnit
import java.lang.reflect.Proxy

/**
 * Pure colours, so pixels can be compared exactly and hasNear can tell which channels are on.
 */
const val RISE = Color.GREEN
const val FALL = Color.RED

/** An implementation of an interface the app hands in: answer(name, args), else a zero value. */
inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
        answer(m.name, args) ?: when (m.returnType) {
            // Unanswered methods get a zero of their return type, since a proxy that returns null
            // for a primitive return type throws.
            Boolean::class.java -> false
            Int::class.java -> 0
            Double::class.java -> 0.0
            String::class.java -> ""
            else -> null
        }
    } as T

/** A US stock, and the colours and indicator parameters the app registers. */
fun setUpChartHost(): Application {
    val app = RuntimeEnvironment.getApplication()
    Contexts.init(app) { app }
    // getDisplayColor decides by its last argument: true or a positive Int gives RISE, anything
    // else gives FALL.
    ChartDataProvider.registerColorProvider(stub<IColorProvider> { name, args ->
        when (name) {
            "getDisplayColor" -> if (args!!.last() == true || (args.last() as? Int ?: 0) > 0) RISE else FALL
            "getChartBgColor" -> Color.WHITE
            else -> Color.GRAY
        }
    })
    // Only getIndexParam is answered; every other call falls through to stub's zero values.
    ChartDataProvider.registerIndexParamProvider(stub<IChartIndexDataProvider> { name, _ ->
        if (name == "getIndexParam") intArrayOf(2, 3, 4, 5, 6, 7) else null
    })
    return app
}

/**
 * formatPrice expects a Double as its first argument, so 12.5 becomes "12.50".
 */
val contract = stub<IContract> { name, args ->
    when (name) {
        "isUs", "isStock" -> true
        "formatPrice" -> "%.2f".format(args!![0] as Double)
        "getSymbol", "getKey", "getNameCN" -> "AAPL"
        "getTimeZone" -> "America/New_York"
        else -> null
    }
}

/**
 * Reads ohlc four at a time as open, close, high and low, dropping any incomplete group at the
 * end. Candle i is one day after the one before and has volume 100 times (i + 1), so three candles
 * have 100, 200 and 300.
 */
fun candles(vararg ohlc: Float): List<CandleEntry> = (0 until ohlc.size / 4).map { i ->
    val (o, c, h, l) = listOf(ohlc[4 * i], ohlc[4 * i + 1], ohlc[4 * i + 2], ohlc[4 * i + 3])
    CandleEntry(i, 1_600_000_000_000L + i * 86_400_000L, o, c, h, l, 100L * (i + 1))
}

/**
 * EXACTLY specs fix the size, so transformPointArray maps into a known area, 400 by 300 by
 * default.
 */
fun <V : View> laidOut(view: V, width: Int = 400, height: Int = 300): V = view.apply {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(0, 0, width, height)
}

/**
 * The view must be laid out first, because a bitmap can't be created with zero width or height.
 */
fun render(view: View): Bitmap =
    Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

/** whether a pixel near (x, y) is tinted like the pure colour given (lines are anti-aliased) */
fun Bitmap.hasNear(x: Float, y: Float, color: Int, radius: Int = 2): Boolean =
    (-radius..radius).any { dx -> (-radius..radius).any { dy ->
        val px = getPixel((x + dx).toInt().coerceIn(0, width - 1), (y + dy).toInt().coerceIn(0, height - 1))
        // Splits the channel shifts into those at full strength in the colour and those at zero;
        // for GREEN, on is [8] and off is [16, 0].
        val (on, off) = listOf(16, 8, 0).partition { color shr it and 255 == 255 }
        // A pixel matches when its weakest on-channel beats its strongest off-channel by more than
        // 60: an anti-aliased (40, 180, 40) passes, a grey (136, 136, 136) fails.
        on.minOf { px shr it and 255 } - off.maxOf { px shr it and 255 } > 60
    } }

/**
 * Counts only exact matches, so anti-aliased edges are left out.
 */
fun Bitmap.count(color: Int): Int {
    val px = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return px.count { it == color }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class ChartsTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = setUpChartHost()
    }

    @Test
    fun candleChartDrawsEachCandleInItsColourAtItsPrice() {
        val chart = laidOut(CandleChart(app, null))
        chart.updateChartType(CandleChart.CANDLE_CHART_TYPE_CANDLE)
        val data = CandleData.newInstance(contract, ChartPeriod.dayK, Right.DEFAULT)
        // a rising, a falling and a rising candle
        data.setEntries(candles(10f, 14f, 15f, 9f, 14f, 11f, 15f, 10f, 11f, 13f, 14f, 10f))
        chart.setData(data)
        val bmp = render(chart)
        // Each price lies inside its candle's body: 12 within 10–14, 12.5 within 11–14, and 12
        // within 11–13.
        for ((x, y, colour) in listOf(Triple(0.5f, 12f, RISE), Triple(1.5f, 12.5f, FALL), Triple(2.5f, 12f, RISE))) {
            val p = floatArrayOf(x, y).also { chart.transformPointArray(it) }
            assertEquals(colour, bmp.getPixel(p[0].toInt(), p[1].toInt()))
        }
        val rise = bmp.count(RISE)
        // A 4x horizontal zoom from the left edge widens the candles, so the rising pixels should
        // more than double.
        chart.zoom(4f, 1f, 0f, 0f)
        assertTrue(render(chart).count(RISE) > 2 * rise)
    }

    @Test
    fun timeChartDrawsThePriceLineInTheColourOfTheDay() {
        // an hour at 10, then an hour at 11
        val prices = List(120) { if (it < 60) 10f else 11f }
        // above the previous close the line rises, below it falls
        for ((base, colour) in listOf(10.0 to RISE, 12.0 to FALL)) {
            val chart = laidOut(TimeChart(app, null))
            val data = TimeData.newInstance(contract, ChartPeriod.hourMinute)
            // The last argument says whether the price is at or above base: with base 10 every
            // point is, with 12 none is.
            data.setEntries(prices.mapIndexed { i, p ->
                TimeEntry(i, 1_600_000_000_000L + i * 60_000L, 100L, p, p, p >= base)
            }, base)
            chart.setData(data)
            val bmp = render(chart)
            // Minute 30 falls in the hour at 10, and minute 90 in the hour at 11.
            for (i in listOf(30, 90)) {
                val p = floatArrayOf(i.toFloat(), prices[i]).also { chart.transformPointArray(it) }
                assertTrue(bmp.hasNear(p[0], p[1], colour))
                // The colour must be absent 20 px above and below the line, so the tint belongs to
                // the line itself.
                assertTrue(!bmp.hasNear(p[0], p[1] + 20, colour) && !bmp.hasNear(p[0], p[1] - 20, colour))
            }
        }
    }

    @Test
    fun indexChartDrawsTheVolumeOfEachCandleAndZooms() {
        val chart = laidOut(IndexChart<CandleData>(app, null))
        val data = CandleData.newInstance(contract, ChartPeriod.dayK, Right.DEFAULT)
        data.setEntries(candles(10f, 14f, 15f, 9f, 14f, 11f, 15f, 10f, 11f, 13f, 14f, 10f))
        chart.setData(data)
        val bmp = render(chart)
        // volumes 100, 200, 300: each bar reaches its volume, in the colour of its candle
        for ((i, colour) in listOf(RISE, FALL, RISE).withIndex()) {
            // A point at 90% of bar i's volume must lie inside the bar, and 4 px above its full
            // volume must lie outside it.
            val inside = floatArrayOf(i + 0.5f, 90f * (i + 1)).also { chart.transformPointArray(it) }
            val top = floatArrayOf(i + 0.5f, 100f * (i + 1)).also { chart.transformPointArray(it) }
            assertEquals(colour, bmp.getPixel(inside[0].toInt(), inside[1].toInt()))
            assertNotEquals(colour, bmp.getPixel(top[0].toInt(), top[1].toInt() - 4))
        }
        chart.zoom(4f, 1f, 0f, 0f)
        // Any change in the drawing after the zoom passes.
        assertTrue(!render(chart).sameAs(bmp))
    }

    @Test
    fun longPressOnTheCandleChartHighlightsTheCandleUnderTheFinger() {
        val combined = laidOut(CandleIndexChart(app, null), 400, 400)
        val data = CandleData.newInstance(contract, ChartPeriod.dayK, Right.DEFAULT)
        // Forty candles, each with open 10, close 11, high 12 and low 13, from the pattern 10 + it
        // % 4.
        data.setEntries(candles(*FloatArray(40 * 4) { 10f + it % 4 }))
        combined.setData(data)
        // Measured and laid out again now that the data is set, before coordinates are mapped.
        laidOut(combined, 400, 400)
        val price = combined.priceChart
        // Only the x of candle 7 plus 0.5 is kept; the touch uses y = 50.
        val x = floatArrayOf(7.5f, 12f).also { price.transformPointArray(it) }[0]
        val t = SystemClock.uptimeMillis()
        combined.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50f, 0))
        // Idling the main looper for a second lets the long-press timeout pass while the finger is
        // still down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(7, price.indicesToHighlight.single().xIndex)
        // The index chart must highlight the same candle as the price chart.
        assertEquals(7, combined.indexChart.indicesToHighlight.single().xIndex)
        combined.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, 50f, 0))
    }

    @Test
    fun wideYLabelsWidenTheContentOffsetWhenTheDataIsFirstSet() {
        val chart = laidOut(LineChart(app))
        val set = LineDataSet(listOf(Entry(1_000_000f, 0), Entry(2_000_000f, 1)), "")
        chart.setData(LineData(listOf("a", "b"), listOf(set)))
        // The left content offset must be at least as wide as the widest y label once data is
        // first set.
        assertTrue(chart.contentRect.left >= chart.calcYLabelWidth("2000000"))
    }

    @Test
    fun aGapAddedToADataSetLeavesItsSumAlone() {
        val set = LineDataSet(mutableListOf(Entry(1f, 0), Entry(2f, 1)), "")
        // NaN marks a gap and must not enter the sum, which stays 1 + 2 = 3.
        set.addEntry(Entry(Float.NaN, 2))
        assertEquals(3f, set.yValueSum, 0f)
    }

    @Test
    fun aDragAfterAPinchGoesOnFromTheFingerThatStays() {
        val chart = laidOut(LineChart(app))
        chart.setData(LineData(listOf("a", "b"), listOf(LineDataSet(listOf(Entry(1f, 0), Entry(2f, 1)), ""))))
        // Zoomed in around the centre, so there is room to pan and a drag would show up as
        // translation.
        chart.zoom(4f, 1f, 200f, 150f)
        // Builds an event with one pointer per id, at the given x values and y = 100.
        fun touch(action: Int, ids: List<Int>, xs: List<Float>) = chart.onTouchEvent(MotionEvent.obtain(0, 0, action, ids.size,
            Array(ids.size) { MotionEvent.PointerProperties().apply { id = ids[it] } },
            Array(ids.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 100f } }, 0, 0, 1f, 1f, 0, 0, 0, 0))
        // Value 2 of the matrix is the x translation (MTRANS_X).
        val before = FloatArray(9).also { chart.touchMatrix.getValues(it) }[2]
        // two fingers down and still, the first lifts, the second stays where it was
        touch(MotionEvent.ACTION_DOWN, listOf(0), listOf(100f))
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), listOf(0, 1), listOf(100f, 300f))
        touch(MotionEvent.ACTION_MOVE, listOf(0, 1), listOf(100f, 300f))
        // This POINTER_UP carries no index bits, so pointer index 0 lifts, leaving pointer 1 at
        // 300.
        touch(MotionEvent.ACTION_POINTER_UP, listOf(0, 1), listOf(100f, 300f))
        touch(MotionEvent.ACTION_MOVE, listOf(1), listOf(300f))
        // Pointer 1 hasn't moved, so the translation must not change; measured from pointer 0's x
        // of 100, the drag would read as a 200 px move.
        assertEquals(before, FloatArray(9).also { chart.touchMatrix.getValues(it) }[2], 0.01f)
    }
}
