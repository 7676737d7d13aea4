/*
 * Connects the app to an MQTT push service over a TCP connector, subscribes to quote and trade
 * topics, and turns each incoming publish message into updates for the quote, watchlist and trade
 * models. A lazily built connector is started by connect, used by every subscribe call and cleared
 * by release. All of these steps run as coroutines on the main dispatcher. Incoming messages are
 * parsed as UTF-8 JSON, routed by their type field and omnibus flag, and converted into
 * StockMarket, TotalAssets or OmnibusAsset objects for the matching model. A day-trades-remaining
 * count is kept in DBUtil, and comparing it with each new value decides which in-app notification
 * to post.
 */
package com.quaroza.tigertradeintl.netty.tcp

import android.text.TextUtils
import base.stock.chart.data.TimeEntry
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.InnerMsg
import com.quaroza.tigertradeintl.app.model.InnerNotificationModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.response.AskBidPushData
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.netty.tcp.client.MQTTMessageReceiver
import com.quaroza.tigertradeintl.netty.tcp.protobuf.proto.ProtoBufQuoteDepthMessage
import com.quaroza.tigertradeintl.netty.tcp.protobuf.proto.ProtoBufQuoteMessage
import io.netty.buffer.ByteBuf
import io.netty.handler.codec.mqtt.MqttMessage
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.nio.charset.StandardCharsets
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * Acts as the MQTTMessageReceiver given to the connector it creates, so the connector's callbacks
 * come back into this same object.
 */
object TCPConnectionModel : MQTTMessageReceiver {
    private const val USE_PB_PROTO = false
    /**
     * Appended to the end of every quote topic string built below, so subscribe and unsubscribe
     * calls produce identical topic names.
     */
    private val PB_FORMAT_SUFFIX = ""

    /**
     * Null before the first connect and after release. Every use goes through ?., so a subscribe
     * or release made while it is null does nothing.
     */
    @Volatile
    private var tcpConnector: TCPConnector? = null
    /**
     * Every launch here runs its body on the main thread. Steps in one coroutine only interleave
     * with another where they suspend, such as the withContext in connect.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * A PublishSubject replays nothing, so an observer only receives events emitted after it
     * subscribed.
     */
    private val subject: PublishSubject<String> = PublishSubject.create()

    /**
     * Reports false when no connector exists yet, instead of throwing.
     */
    val isConnected
        get() = tcpConnector?.isConnected() ?: false

    /**
     * Each of these strings is used both as a topic path segment and as a value of the message
     * "ty"/"type" field matched in onPublishMessageArrive.
     */
    private const val TOPIC_QUOTE = "quote"
    private const val TOPIC_ORDER_STATUS = "orderstatus"
    private const val TOPIC_ARCA = "quote-arca"
    private const val TOPIC_ASSET = "asset"
    private const val TOPIC_POSITION = "position"
    private const val TOPIC_TOTAL_VIEW = "quote-total-view"
    /**
     * Read only as a boolean JSON key that sends a message to the omnibus handler instead of the
     * regular one.
     */
    private const val TOPIC_OMNIBUS = "omnibus"

    /**
     * Builds the connector off the main thread, then checks for null again after resuming. Another
     * connect coroutine may have stored a connector during the suspension, and in that case the
     * new instance is dropped. asyncConnect runs on every call, even when a connector already
     * existed.
     */
    fun connect() {
        coroutineScope.launch {
            if (tcpConnector == null) {
                val connector = withContext(Dispatchers.IO) {
                    TCPConnector(this@TCPConnectionModel)
                }
                if (tcpConnector == null) tcpConnector = connector
            }
            tcpConnector?.asyncConnect()
        }
    }

    /**
     * Releases and clears the connector in one main-thread coroutine. A later connect then builds
     * a fresh instance.
     */
    fun release() {
        coroutineScope.launch {
            tcpConnector?.asyncRelease()
            tcpConnector = null
        }
    }

    /**
     * Returns before launching anything when keys is empty. Each key becomes its own topic: "AAPL"
     * gives "quote/AAPL/simple" followed by PB_FORMAT_SUFFIX. All topics are sent in one
     * asyncSubscribe call.
     */
    fun subQuoteSimple(keys: Collection<String>) {
        if (keys.isEmpty()) return
        coroutineScope.launch {
            tcpConnector?.asyncSubscribe(keys.map {
                "${TOPIC_QUOTE}/${it}/simple$PB_FORMAT_SUFFIX"
            })
        }
    }

    /**
     * Builds exactly the same strings as subQuoteSimple, so an unsubscribe matches the topic that
     * was subscribed earlier.
     */
    fun unsubQuoteSimple(keys: Collection<String>) {
        if (keys.isEmpty()) return
        coroutineScope.launch {
            tcpConnector?.asyncUnsubscribe(keys.map {
                "${TOPIC_QUOTE}/${it}/simple$PB_FORMAT_SUFFIX"
            })
        }
    }

    /**
     * Subscribes a single per-symbol topic, for example "quote/TSLA/detail" plus the suffix.
     */
    fun subStockDetail(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncSubscribe(listOf("${TOPIC_QUOTE}/${symbol}/detail$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * Must build the same string as subStockDetail so that the right subscription is removed.
     */
    fun unsubStockDetail(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncUnsubscribe(listOf("${TOPIC_QUOTE}/${symbol}/detail$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * TOPIC_ARCA already starts with "quote", so the result reads "quote/TSLA/quote-arca" plus the
     * suffix.
     */
    fun subLv2Arca(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncSubscribe(listOf("${TOPIC_QUOTE}/${symbol}/$TOPIC_ARCA$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * Mirrors subLv2Arca's topic string.
     */
    fun unsubLv2Arca(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncUnsubscribe(listOf("${TOPIC_QUOTE}/${symbol}/$TOPIC_ARCA$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * Produces, for example, "quote/TSLA/quote-total-view" plus the suffix.
     */
    fun subLv2TotalView(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncSubscribe(listOf("${TOPIC_QUOTE}/${symbol}/$TOPIC_TOTAL_VIEW$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * Mirrors subLv2TotalView's topic string.
     */
    fun unsubLv2TotalView(
            symbol: String
    ) {
        coroutineScope.launch {
            tcpConnector?.asyncUnsubscribe(listOf("${TOPIC_QUOTE}/${symbol}/$TOPIC_TOTAL_VIEW$PB_FORMAT_SUFFIX"))
        }
    }

    /**
     * Subscribes only when AuthModel.isDeposit() is true. The "+" is the MQTT single-level
     * wildcard, so every orderstatus/x and position/x subtopic is delivered.
     */
    fun subTradeTopic() {
        if (AuthModel.isDeposit()) {
            coroutineScope.launch {
                tcpConnector?.asyncSubscribe(listOf(TOPIC_ASSET))
                tcpConnector?.asyncSubscribe(listOf("${TOPIC_ORDER_STATUS}/+"))
                tcpConnector?.asyncSubscribe(listOf("${TOPIC_POSITION}/+"))
            }
        }
    }

    /**
     * Called by the connector for every PUBLISH message. Routing uses the payload's type field,
     * not the topic name. Any exception, such as a non-publish header, invalid JSON or a missing
     * required key, is logged and swallowed, so one bad message does not stop later ones.
     */
    override fun onPublishMessageArrive(message: MqttMessage) {
        try {
            val variableHeader = message.variableHeader() as MqttPublishVariableHeader

            val topic: String = variableHeader.topicName()

            val isQuoteTopicType = topic.contains("quote")

            val payload = message.payload() as ByteBuf

            // Uses absolute indexes, so the whole readable length is decoded without moving the
            // buffer's reader index.
            val strCont = payload.getCharSequence(0, payload.readableBytes(), StandardCharsets.UTF_8).toString()
            Timber.i("Netty TCP: [dispatch][PUBLISH], $strCont")

            val json = JSONObject(strCont)
            // Reads "ty" first and falls back to "type" when "ty" is absent or empty. If both are
            // missing, the empty type matches no branch and the message is ignored.
            var type = json.optString("ty", "")
            if (TextUtils.isEmpty(type)) {
                type = json.optString("type", "")
            }

            // Missing or non-boolean values count as false, so such messages go to the non-omnibus
            // handlers.
            val isOmnibusTopic = json.optBoolean(TOPIC_OMNIBUS, false)

            // Any type not listed below falls through and is dropped without logging beyond the
            // line above.
            when (type) {
                TOPIC_ORDER_STATUS        -> {
                    if (!isOmnibusTopic) {
                        Timber.w("onMessageArrived 订单变化 $strCont")
                        onOrderMsgArrived(json)
                    } else {
                        Timber.w("onMessageArrived 订单变化 $strCont")
                        onOBOrderMsgArrived(json)
                    }
                }
                TOPIC_ASSET               -> {
                    if (!isOmnibusTopic) {
                        Timber.w("onMessageArrived 资产变化 $strCont")
                        onAssetMsgArrived(json)
                    } else {
                        Timber.w("onMessageArrived 资产变化 $strCont")
                        onOBAssetMsgArrived(json)
                    }
                }
                // Depth pushes pass the raw text to Gson rather than the parsed JSONObject.
                TOPIC_TOTAL_VIEW          -> {
                    Timber.w("onMessageArrived TOTAL-VIEW行情变化 $strCont")
                    onQuoteTotalViewArrived(strCont)
                }
                TOPIC_ARCA                -> {
                    Timber.w("onMessageArrived ARCA行情变化 $strCont")
                    onQuoteArcaArrived(strCont)
                }
                TOPIC_QUOTE               -> {
                    Timber.w("onMessageArrived 行情变化 $strCont")
                    onMarketMsgArrived(json)
                }
                // A regular position push is handled only when the user is not isMarsco, and an
                // omnibus one only when isMarsco. getString throws when "symbol" is absent, and
                // the catch below absorbs it.
                TOPIC_POSITION            -> {
                    if (!isOmnibusTopic) {
                        Timber.w("onMessageArrived 持仓变化 $strCont")
                        if (!AuthModel.isMarsco()) {
                            val symbol = json.getString("symbol")
                            TradeModel.pushHolding(symbol)
                        }
                    } else {
                        Timber.w("onMessageArrived 持仓变化 $strCont")
                        if (AuthModel.isMarsco()) {
                            val symbol = json.getString("symbol")
                            OBTradeModel.pushHolding(symbol)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Protobuf counterpart of the JSON handler below, built with the same sentinels. Absent fields
     * become NaN, -1L, Int.MIN_VALUE or an empty string, so the models can tell a missing field
     * from a real zero.
     */
    private fun onMarketMsgArrived(quote: ProtoBufQuoteMessage.Quote) {
        // Scales a fixed-point integer: longVal 12345 with offset 2 gives 12345 / 100 = 123.45.
        fun ProtoBufQuoteMessage.Quote.OffsetDecimal.toValue(): Double = this.longVal / 10.0.pow(this.offset)
        val symbol = quote.symbol ?: ""
        val latestPrice = if (quote.hasLatestPrice()) quote.latestPrice.toValue() else Double.NaN
        val latestTime = if (quote.hasLatestTime()) quote.latestTime.value else ""
        val preClose = if (quote.hasPreClose()) quote.preClose.toValue() else Double.NaN
        val hourTradingTag = if (quote.hasHourTradingTag()) quote.hourTradingTag.value else ""
        val hourTradingLatestTime = if (quote.hasHourTradingLatestTime()) quote.hourTradingLatestTime.value else ""
        val hourTradingLatestPrice = if (quote.hasHourTradingLatestPrice()) quote.hourTradingLatestPrice.toValue() else Double.NaN
        val hourTradingPreClose = if (quote.hasHourTradingPreClose()) quote.hourTradingPreClose.toValue() else Double.NaN
        val hourTradingVolume = if (quote.hasHourTradingVolume()) quote.hourTradingVolume.value else -1L
        val bidPrice = if (quote.hasBidPrice()) quote.bidPrice.toValue() else Double.NaN
        val askPrice = if (quote.hasAskPrice()) quote.askPrice.toValue() else Double.NaN
        val bidSize = if (quote.hasBidSize()) quote.bidSize.value.toInt() else Int.MIN_VALUE
        val askSize = if (quote.hasAskSize()) quote.askSize.value.toInt() else Int.MIN_VALUE
        val volume = if (quote.hasVolume()) quote.volume.value else -1L
        val open = if (quote.hasOpen()) quote.open.toValue() else Double.NaN
        val high = if (quote.hasHigh()) quote.high.toValue() else Double.NaN
        val low = if (quote.hasLow()) quote.low.toValue() else Double.NaN
        val timestamp = quote.timestamp
        // The argument order must match the StockMarket constructor. The timestamp fills three
        // slots, and the region is always US.
        val market = StockMarket(timestamp, timestamp, symbol, "",
                Region.US,
                3.0, latestTime, null, open, high, low, latestPrice, preClose,
                volume, askSize, bidSize, askPrice, bidPrice, hourTradingTag,
                hourTradingLatestTime, hourTradingLatestPrice, hourTradingPreClose, hourTradingVolume, timestamp,
                Int.MIN_VALUE)
        //更新分时
        if (quote.hasMinuteBar()) {
            // The bar's price goes into the fourth TimeEntry argument and its average price into
            // the fifth, the same order the JSON path uses. A missing value stays NaN after
            // toFloat.
            quote.minuteBar?.let {
                val vol = if (it.hasVolume()) it.volume.value else -1L
                val timeMi = if (it.hasTimestamp()) it.timestamp.value else -1L
                val price = if (it.hasAvgPrice()) it.avgPrice.toValue() else Double.NaN
                val priceTime = if (it.hasPrice()) it.price.toValue() else Double.NaN
                QuoteModel.updateTimeDataByPush(
                        stockMarket = market,
                        timeEntry = TimeEntry(0, timeMi, vol, priceTime.toFloat(), price.toFloat(), false)
                )
            }
        }
        //实时更新自选分组数据
        WatchlistModel.updateByPush(market)
        //实时推送更新股票详细页面数据
        QuoteModel.updateStockDetailByPush(market)
    }

    /**
     * Parses the short-key JSON quote. "sy" is required and throws when absent. Every other field
     * falls back to a sentinel: NaN, -1, Int.MIN_VALUE, an empty string, or 0 for "ti".
     */
    private fun onMarketMsgArrived(json: JSONObject) {
        val symbol = json.getString("sy")
        val latestPrice = json.optDouble("lp", Double.NaN)
        val latestTime = json.optString("lt", "")
        val preClose = json.optDouble("pc", Double.NaN)
        //——美股盘前盘后相关字段————
        val hourTradingTag = json.optString("htt", "")
        val hourTradingLatestTime = json.optString("htlt", "")
        val hourTradingLatestPrice: Double = json.optDouble("htlp", Double.NaN)
        val hourTradingPreClose: Double = json.optDouble("htpc", Double.NaN)
        val hourTradingVolume: Long = json.optLong("htv", -1)

        //实时推送更新买卖一档报价
        val bidPrice: Double = json.optDouble("bp", Double.NaN)
        val askPrice: Double = json.optDouble("ap", Double.NaN)
        val bidSize: Int = json.optInt("bs", Int.MIN_VALUE)
        val askSize: Int = json.optInt("as", Int.MIN_VALUE)

        val volume: Long = json.optLong("vo", -1)
        //实时推送更新开高低
        val open = json.optDouble("op", Double.NaN)
        val high = json.optDouble("hi", Double.NaN)
        val low = json.optDouble("lo", Double.NaN)

        val timestamp = json.optLong("ti", 0)

        // Built with the same argument layout as the protobuf path, so the downstream models see
        // identical objects from both sources.
        val market = StockMarket(timestamp, timestamp, symbol, "",
                Region.US,
                3.0, latestTime, null, open, high, low, latestPrice, preClose,
                volume, askSize, bidSize, askPrice, bidPrice, hourTradingTag,
                hourTradingLatestTime, hourTradingLatestPrice, hourTradingPreClose, hourTradingVolume, timestamp,
                Int.MIN_VALUE)

        //更新分时
        json.optJSONObject("mi")?.let {
            // The minute bar is optional. When "mi" is absent, only the watchlist and detail
            // updates below run.
            val vol = it.optLong("v", -1)
            val timeMi = it.optLong("t", -1)
            val price = it.optDouble("a", Double.NaN)
            val priceTime = it.optDouble("p", Double.NaN)
            QuoteModel.updateTimeDataByPush(
                    stockMarket = market,
                    timeEntry = TimeEntry(0, timeMi, vol, priceTime.toFloat(), price.toFloat(), false)
            )
        }

        //实时更新自选分组数据
        WatchlistModel.updateByPush(market)

        //实时推送更新股票详细页面数据
        QuoteModel.updateStockDetailByPush(market)
    }

    private fun onQuoteArcaArrived(quoteDepth: ProtoBufQuoteDepthMessage.QuoteDepth) {

    }

    /**
     * A null Gson result skips the update. A missing symbol is passed on as an empty string key.
     */
    private fun onQuoteArcaArrived(msg: String) {
        val data = GsonHelper.fromJson(msg, AskBidPushData::class.java)
        if (data != null) {
            QuoteModel.updateArcaDataByPush(data.symbol ?: "", data.transferToAskBidHist())
        }
    }

    /**
     * Same flow as the ARCA handler, but the depth data goes to the total-view store.
     */
    private fun onQuoteTotalViewArrived(msg: String) {
        val data = GsonHelper.fromJson(msg, AskBidPushData::class.java)
        if (data != null) {
            QuoteModel.updateTotalViewDataByPush(data.symbol ?: "", data.transferToAskBidHist())
        }
    }

    /**
     * Runs only for non-isMarsco users. optDouble without a default yields NaN for absent keys,
     * the day-trade counts default to -2, and level defaults to Int.MIN_VALUE.
     */
    private fun onAssetMsgArrived(json: JSONObject) {
        if (!AuthModel.isMarsco()) {
            val updateTime = json.optLong("updateTime")

            val grossPositionValue = json.optDouble("grossPositionValue")
            val netLiquidation = json.optDouble("netLiquidation")
            val equityWithLoan = json.optDouble("equityWithLoan")
            val initMarginReq = json.optDouble("initMarginReq")
            val maintMarginReq = json.optDouble("maintMarginReq")
            val availableFunds = json.optDouble("availableFunds")
            val dayTradesRemaining = json.optInt("dayTradesRemaining", -2)
            val dayTradesRemainingT1 = json.optInt("dayTradesRemainingT1", -2)
            val dayTradesRemainingT2 = json.optInt("dayTradesRemainingT2", -2)
            val dayTradesRemainingT3 = json.optInt("dayTradesRemainingT3", -2)
            val dayTradesRemainingT4 = json.optInt("dayTradesRemainingT4", -2)

            val excessLiquidity = json.optDouble("excessLiquidity")
            val buyingPower = json.optDouble("buyingPower")
            val cashBalance = json.optDouble("cashBalance")
            val cashValue = json.optDouble("cashValue")
            val stockMarketValue = json.optDouble("stockMarketValue")

            val sma = json.optDouble("sma")
            val currency = json.optString("currency")
            val capability = json.optString("capability")
            val level = json.optInt("level", Int.MIN_VALUE)


            val hkdCash: Double = json.optDouble("hkdCash")
            val usdCash: Double = json.optDouble("usdCash")
            val cnhCash: Double = json.optDouble("cnhCash")
            val nzdCash: Double = json.optDouble("nzdCash")
            val gbpCash: Double = json.optDouble("gbpCash")
            val eurCash: Double = json.optDouble("eurCash")
            val risk: Double = json.optDouble("risk")
            val dailyPnL: Double = json.optDouble("dailyPnL")
            val leverage: Double = json.optDouble("leverage")
            val settledCash: Double = json.optDouble("settledCash")
            // Positional arguments: their order must track the TotalAssets constructor exactly,
            // because several neighbours share the Double type and a swap would still compile.
            val totalAssets = TotalAssets(updateTime, grossPositionValue, netLiquidation, equityWithLoan,
                    initMarginReq, maintMarginReq, availableFunds,
                    dayTradesRemaining, dayTradesRemainingT1, dayTradesRemainingT2, dayTradesRemainingT3, dayTradesRemainingT4,
                    excessLiquidity, buyingPower, cashBalance, cashValue,
                    hkdCash, usdCash, cnhCash, nzdCash, gbpCash, eurCash,
                    stockMarketValue, sma, currency, capability, level, risk, dailyPnL, leverage, settledCash)

            // The model is updated before pushTotalAsset is called, so whatever that push reads
            // already holds the new values.
            TradeModel.updateTotalAssets(totalAssets, true)
            TradeModel.pushTotalAsset()

            // Posts the "start" notice once, when the stored count is negative and the push brings
            // a non-negative one. Example: stored -2, push 3 stores 3 and notifies. A later push
            // of 3 does nothing. A push of 2 fails the negative check, and later decreases are
            // handled by onDayTradesRemaining.
            if (DBUtil.getInt(TRADE_DAY_TRADES_REMAINING) != dayTradesRemaining
                    && DBUtil.getInt(TRADE_DAY_TRADES_REMAINING) < 0
                    && dayTradesRemaining >= 0) {
                DBUtil.put(TRADE_DAY_TRADES_REMAINING, dayTradesRemaining)
                InnerNotificationModel.addMsg(
                        InnerMsg(title = getCompatString(R.string.trade_day_trades_remaining_start_title),
                                content = getCompatString(R.string.trade_day_trades_remaining_start_content)))
            }
        }
    }

    /**
     * Runs only for isMarsco users and reads the fields from the nested "data" object. When "data"
     * is absent, only the log line runs. The key for maintenance margin here is
     * "maintainMarginReq", not the regular handler's "maintMarginReq".
     */
    private fun onOBAssetMsgArrived(json: JSONObject) {
        if (AuthModel.isMarsco()) {
            json.optJSONObject("data")?.run {
                // Positional arguments must match OmnibusAsset's constructor order. The list slot
                // is always an empty list, and the boolean passed with it is true.
                OBTradeModel.updateOmnibusAssets(OmnibusAsset(
                        this.optString("accountType"),
                        this.optDouble("cashBalance"),
                        this.optDouble("accruedDividend"),
                        this.optDouble("accruedInterest"),
                        this.optDouble("grossPositionValue"),
                        this.optDouble("equityWithLoan"),
                        this.optDouble("netLiquidation"),
                        this.optDouble("initMarginReq"),
                        this.optDouble("maintainMarginReq"),
                        this.optDouble("excessEquity"),
                        this.optDouble("excessLiquidation"),
                        this.optDouble("overnightLiquidation"),
                        this.optDouble("buyingPower"),
                        this.optDouble("availableBuyingPower"),
                        this.optDouble("riskRate"),
                        this.optDouble("availableEE"),
                        this.optDouble("lockedEE"),
                        this.optDouble("leverage"),
                        this.optInt("level", Int.MIN_VALUE),
                        this.optDouble("unrealizedPnl"),
                        this.optDouble("todayRealizedPnl"),
                        arrayListOf(),
                        this.optString("currency"),
                        this.optString("intradayRiskLevel"),
                        this.optString("overnightRiskLevel"),
                        this.optInt("dayTradesRemaining", -2),
                        this.optInt("dayTradesRemainingT1", -2),
                        this.optInt("dayTradesRemainingT2", -2),
                        this.optInt("dayTradesRemainingT3", -2),
                        this.optInt("dayTradesRemainingT4", -2),
                        this.optDouble("settledCash"),
                        this.optString("pdtStatus"),
                        this.optDouble("pdtBuyingPower"),
                        this.optDouble("pdtAvailableBuyingPower"),
                        this.optDouble("overnightMarginReq"),
                        this.optDouble("intradayRiskRatio"),
                        this.optDouble("overnightRiskRatio"),
                        this.optDouble("instantDeposit"),
                        this.optDouble("availableT2SettledCash")
                ), true)
                OBTradeModel.pushTotalAsset()

                // Applies the same first-non-negative rule as the regular asset handler, reading
                // "dayTradesRemaining" from "data" with the same -2 default.
                if (DBUtil.getInt(TRADE_DAY_TRADES_REMAINING) != this.optInt("dayTradesRemaining", -2)
                        && DBUtil.getInt(TRADE_DAY_TRADES_REMAINING) < 0
                        && this.optInt("dayTradesRemaining", -2) >= 0) {
                    DBUtil.put(TRADE_DAY_TRADES_REMAINING, this.optInt("dayTradesRemaining", -2))
                    InnerNotificationModel.addMsg(
                            InnerMsg(title = getCompatString(R.string.trade_day_trades_remaining_start_title),
                                    content = getCompatString(R.string.trade_day_trades_remaining_start_content)))
                }
            }
            Timber.w("onAssetMsgArrived: 资产更新 $json")
        }
    }

    /**
     * Handled only for non-isMarsco users and only when "errorCode" is absent. An explicit JSON
     * null counts as present, because opt returns JSONObject.NULL for it. A Gson result of null
     * skips the order push but still schedules the check.
     */
    private fun onOrderMsgArrived(json: JSONObject) {
        if (!AuthModel.isMarsco() && json.opt("errorCode") == null) {
            GsonHelper.fromJson(json.toString(), Order::class.java)?.let {
                TradeModel.pushOrder(it.symbol)
            }
            // Captures the TotalAssets object held when the order arrives. Its dayTradesRemaining
            // is read when the callback runs 60000 ms later, by which time an asset push may have
            // changed it.
            TradeModel.totalAssets?.let { totalAssets ->
                Utils.handler.postDelayed({
                    onDayTradesRemaining(totalAssets.dayTradesRemaining)
                }, 1 * 60 * 1000)
            }
        }
    }

    /**
     * optString turns the nested "data" value into its JSON text for Gson. An empty or missing
     * "data" skips both the order push and the delayed check.
     */
    private fun onOBOrderMsgArrived(json: JSONObject) {
        if (AuthModel.isMarsco()) {
            val data = json.optString("data")
            if (!TextUtils.isEmpty(data)) {
                GsonHelper.fromJson(data, OmnibusOrder::class.java)?.let {
                    OBTradeModel.pushOrder(it.symbol)
                }
                // Like the regular path, this captures the current omnibus asset object and checks
                // its count one minute later.
                OBTradeModel.omnibusAssets?.let { omnibusAsset ->
                    Utils.handler.postDelayed({
                        onDayTradesRemaining(omnibusAsset.dayTradesRemaining)
                    }, 1 * 60 * 1000)
                }
            }
        }
    }

    /**
     * Compares a new count with the stored one and stores it whenever they differ. Example: stored
     * 3, new 2 posts the message formatted with 2. Stored 1, new 0 posts the reached-zero message.
     * Stored 1, new 3 posts nothing but stores 3.
     */
    internal fun onDayTradesRemaining(dayTradesRemaining: Int) {
        if (DBUtil.getInt(TRADE_DAY_TRADES_REMAINING) != dayTradesRemaining) {
            if (dayTradesRemaining < DBUtil.getInt(TRADE_DAY_TRADES_REMAINING)
                    && dayTradesRemaining > 0) {
                InnerNotificationModel.addMsg(
                        InnerMsg(title = getCompatString(R.string.trade_day_trades_remaining_over_0_title),
                                content = String.format(
                                        getCompatString(R.string.trade_day_trades_remaining_over_0_content),
                                        dayTradesRemaining)))
            } else if (dayTradesRemaining < DBUtil.getInt(TRADE_DAY_TRADES_REMAINING)
                    && dayTradesRemaining == 0) {
                InnerNotificationModel.addMsg(
                        InnerMsg(title = getCompatString(R.string.trade_day_trades_remaining_over_0_title),
                                content = getCompatString(R.string.trade_day_trades_remaining_just_0_content)))
            }

            DBUtil.put(TRADE_DAY_TRADES_REMAINING, dayTradesRemaining)
        }
    }

    /**
     * Runs on every accepted connection, so the trade topics are subscribed again after each
     * reconnect. Quote topics are not resubscribed here.
     */
    override fun onConnectionAccepted() {
        subTradeTopic()
    }

    /**
     * Drops the connector. A new session needs an explicit connect call.
     */
    override fun connectionRefusedNotAuthorized() {
        release()
    }

    /**
     * Exposes the subject only as an Observable, so callers can listen but cannot emit.
     */
    fun getEventObservable(): Observable<String> {
        return subject
    }

    private fun sendEvent(text: String) {
        subject.onNext(text)
    }
}
