/*
 * Opens Flutter screens from native code: every public open method builds a FlutterRoute from a
 * page name and optional arguments and hands it to startFlutterViewActivity. That method
 * serializes the route to JSON and starts a fresh FlutterEngine with that JSON as its initial
 * route. It caches the engine under a new id and launches FlutterViewActivity with that id and an
 * orientation flag as extras. The shared engineNumber counter gives each launch its own cache key.
 */
package com.quaroza.tigertradeintl.app.flutter

import android.content.Context
import android.content.Intent
import com.quaroza.tigertradeintl.app.flutter.data.FlutterRoute
import com.quaroza.tigertradeintl.app.model.PlacesModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

object FlutterModel {

    /**
     * Increased before every launch and never reset, so each launch in the process gets a distinct
     * engine id.
     */
    var engineNumber = 0

    fun openExchangeCurrencyPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("ExchangeCurrencyPage"))
    }

    fun openExchangeHistoryPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("ExchangeHistoryPage"))
    }

    fun openRewardsCenterPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("V2RewardsCenterPage"))
    }

    fun openPromotionDetailPage(context: Context, activityNumber: String) {
        startFlutterViewActivity(
            context,
            FlutterRoute(
                "V2PromotionDetailPage",
                mapOf("activityNumber" to activityNumber)
            )
        )
    }

    fun openMyRewardsPage(context: Context) {
        startFlutterViewActivity(
            context,
            FlutterRoute("V2MyRewardsPage", mapOf("index" to 0))
        )
    }

    fun openAllPromotionsPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("V2AllPromotionsPage"))
    }

    fun openTransferFundsPage(context: Context, transferFundsType: Int) {
        startFlutterViewActivity(
            context,
            FlutterRoute(
                "TransferFundsPage",
                mapOf("transferFundsType" to transferFundsType)
            )
        )
    }

    fun gotoOpenAccount(context: Context, activateAccount: Boolean = false) {
        PlacesModel.init(context)
        startFlutterViewActivity(
            context,
            FlutterRoute(
                "OaPreparePage",
                mapOf("activateAccount" to activateAccount)
            )
        )
    }

    fun openFinancialCalendarPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("FinancialCalendarPage"))
    }

    fun openLv2ArcaBookIntroducePage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("Lv2ActivityPage"))
    }

    fun openLv2TotalViewIntroducePage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("Lv2TotalViewIntroducePage"))
    }

    fun openDividendsPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("DividendsPage"))
    }

    fun openScreenerPage(context: Context){
        startFlutterViewActivity(context, FlutterRoute("ScreenerPage"))
    }

    fun openHeatMapPage(context: Context){
        // Only the heat map page passes true, so it is the only route launched with isLandscape
        // set.
        startFlutterViewActivity(context, FlutterRoute("HeatMapPage"), true)
    }

    fun openIpoCenterPage(context: Context){
        startFlutterViewActivity(context, FlutterRoute("IpoCenterPage"))
    }

    fun openIpoSubscriptionRecordPage(context: Context, subscriptionId: String){
        startFlutterViewActivity(context, FlutterRoute("IpoSubscriptionRecordPage", mapOf("subscriptionId" to subscriptionId)))
    }

    fun openStockQuotesPage(context: Context, idx: Int? = null) {
        // Written before launching, so the flag is stored whenever this method is called.
        DBUtil.put("STOCK_QUOTE_PAGE_HAS_OPENED_ONCE", true)
        // A null idx gives a route with no arguments, while idx 2 gives the arguments map {index:
        // 2}.
        startFlutterViewActivity(
            context,
            FlutterRoute("MyQuotePage", idx?.let { mapOf("index" to it) })
        )
    }

    fun openUpgradeToMarginPage(context: Context) {
        startFlutterViewActivity(context, FlutterRoute("UpgradeToMarginPage"))
    }

    private fun startFlutterViewActivity(context: Context, route: FlutterRoute, isLandscape: Boolean = false) {
        // Pre-increment: with engineNumber at 0, the first launch uses my_engine_default_1 and the
        // next uses my_engine_default_2.
        val appendId = ++engineNumber
        val engineId = "my_engine_default_$appendId"
        // If GsonHelper returns null, the engine receives an empty string as its initial route.
        preWarmFlutterEngine(context,
            GsonHelper.toJson(route) ?: "", engineId)
        val intent = Intent(context, FlutterViewActivity::class.java)
        intent.putExtra("isLandscape", isLandscape)
        // Only the id travels in the intent, and the engine itself is handed over through
        // FlutterEngineCache.
        intent.putExtra("engineId", engineId)
        context.startActivity(intent)
    }

    private fun preWarmFlutterEngine(context: Context, initialRoute: String, engineId: String) {
        val flutterEngine = FlutterEngine(context)
        // The initial route must be set before the Dart entrypoint runs, because Flutter reads it
        // when the app starts.
        flutterEngine.navigationChannel.setInitialRoute(initialRoute)
        flutterEngine.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        // Stores the running engine under engineId so it can be looked up by the id sent in the
        // intent.
        FlutterEngineCache.getInstance().put(engineId, flutterEngine)
    }
}
