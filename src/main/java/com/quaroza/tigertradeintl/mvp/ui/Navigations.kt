/*
 * Starts the app's screens from anywhere in the UI: each top-level function builds an explicit
 * Intent for one activity, writes its arguments as extras under fixed string keys and starts it,
 * so every receiving screen must read the same keys with the same types. A few openers instead
 * route a result back to a callback through a fragment manager, and others hand off to shared
 * models or to the Zendesk and Intercom libraries. Order functions chain callbacks through notices
 * from OrderModel or OBOrderModel and the verifyTradePwdOrFinger check, in an order that differs
 * between placing and closing, before a private opener picks the order screen by
 * AuthModel.isMarsco() at the moment it runs. Paper-account order functions use their own screen
 * and skip the password check. The file keeps no state of its own; HomeModel.pushJumpExtra is the
 * one shared field it writes.
 */
package com.quaroza.tigertradeintl.mvp.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import base.stock.chart.utils.IndexType

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_DONE
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.enum_.OrderType
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.IntercomModel
import com.quaroza.tigertradeintl.app.model.ZendeskModel
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.http.data.response.MarketPlate
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.HomeModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.utils.PushJumpExtra
import com.quaroza.tigertradeintl.app.utils.result.AnkoInternals
import com.quaroza.tigertradeintl.app.utils.result.startActivityForResult
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.http.data.response.Contact
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.AdvancedMarketActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyActionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.CompanyProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentETFChangeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ConstituentStockActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataDefinitionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.FrequentlyIndicatorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.FrequentlyIndicatorAddActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockBrokerPosDetailsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.HKStockDetailBrokerPosActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IndicatorSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.InfoCenterDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.LV2SelectPriceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionChainActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionTradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertListActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.RelativeValuationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.SectorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.ShortInterestActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailAnalysisDefinitionsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailETFProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFilingsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinTableActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailProfileActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockFundamentalActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.TradeDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.CalendarActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.HotPicksActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.LiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.MostActiveActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.MostActiveSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ShortNewsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.ThemeInvestListActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFEarningsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageETFFilterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHKBoardActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageHotIndustriesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageStarActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageToday52WeekHighLowActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayEarningsDividendsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayIPOActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayTopDropActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTodayTopDropSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageTopETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSIndustriesStockActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSStockETFActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.markets.PackageUSStockETFSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AccountAndSecurityActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AddTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AppearanceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AutoLogoutActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeModeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.DisplayLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FeedbackActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FeedbackDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintConfirmActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintEnableFirstActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ImagePreviewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.KLineIndicatorsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.LanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.LayoutSettingsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MaintenanceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ManageDevicesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageLoadingPageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewsNotificationLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NotificationScheduledActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NotificationSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PaperTradingAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PhoneNumberActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PreferencesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.StatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SwitchAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TigerAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepEnableACHActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepEnableACHDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationFirstActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationHaveQRActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationNoHaveQRActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationRestoreActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.UserFavorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.VerifyEmailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.AccountCloseActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OptionUpgradeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.paper.PaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.AssistantActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.DomainSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.FastLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SecurityVerifyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignUpActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.VerifyCodeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AboutActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AgreementStatementActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.NewsDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.PicShareActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DayTradesLeftActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DividendRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.GFVActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.MoreActionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBAccountRiskRatingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPerformanceAnalysisEmptyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.OTOOrderPreviewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceOBBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlacePaperBasicOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PortfolioDisplayActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PositionAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAcknowledgmentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTAlreadyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.ResetPDTSuccessActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementCustomDateActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementDateSelectActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBStockPnlActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradePaperOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.AddWatchlistGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.EditWatchlistActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.ManageGroupActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.SearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.WatchlistSearchActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.MarketOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLimitOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.StopLossOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.TrailingStopOrder
import com.quaroza.videoplayer.player.ListVideoManager

import java.io.Serializable
import java.util.HashMap

import kotlin.math.abs

import zendesk.configurations.Configuration
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.guide.HelpCenterConfiguration
import zendesk.support.guide.ViewArticleActivity

/**
 * Sets only FLAG_ACTIVITY_CLEAR_TOP: if a SignGuideActivity is already in the task, the screens
 * above it are finished and it comes forward instead of a second copy being stacked. Assigning
 * flags replaces any earlier ones, and since FLAG_ACTIVITY_NEW_TASK is not set the context should
 * be an Activity, because Android can refuse to start an activity from a non-Activity context
 * without that flag.
 */
fun openSignGuideActivity(context: Context) {
    val intent = Intent(context, SignGuideActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(intent)
}

/**
 * The three flags make SignGuideActivity the only screen of a task: CLEAR_TASK finishes every
 * activity already in the task and only takes effect together with NEW_TASK. This variant
 * therefore works from any Context, and the back key cannot return to the screens that were
 * cleared.
 */
fun openSignGuideActivityNewsTask(context: Context) {
    val intent = Intent(context, SignGuideActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(intent)
}

/**
 * optMethod "email", an empty username and fromSwitch false are written even when the caller
 * passes nothing, so LoginActivity always finds all three keys; no flags are set, so login is
 * stacked on top of the current task.
 */
fun openLoginActivity(context: Context, optMethod: String = "email", username: String = "", fromSwitch: Boolean = false) {
    val intent = Intent(context, LoginActivity::class.java)
    intent.putExtra("optMethod", optMethod)
    intent.putExtra("username", username)
    intent.putExtra("fromSwitch", fromSwitch)
    context.startActivity(intent)
}

/**
 * Unlike openLoginActivity this puts no extras, so LoginActivity finds none of the optMethod,
 * username or fromSwitch keys; the flags first finish every screen in the task, leaving login as
 * its only screen.
 */
fun openLoginActivityNewsTask(context: Context) {
    val intent = Intent(context, LoginActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(intent)
}

fun openSignUpActivity(context: Context) {
    context.startActivity(Intent(context, SignUpActivity::class.java))
}

/**
 * pushJumpExtra is handed over through the shared HomeModel.pushJumpExtra field rather than as an
 * extra; only initPageIndex goes into the intent. The field is written on every call that passes
 * the assistant check, so a call without pushJumpExtra overwrites an earlier value with null.
 * HomeActivity then starts as the root of a fresh task, finishing every other screen in it.
 */
fun openHomeActivity(context: Context, pushJumpExtra: PushJumpExtra? = null, initPageIndex: Int = 0) {
    if (!DBUtil.getBoolean(ASSISTANT_DONE, true)) {//没有完成向导
        // When ASSISTANT_DONE reads false the assistant opens and the function returns at once:
        // HomeActivity is not started, HomeModel.pushJumpExtra keeps its old value, and the given
        // pushJumpExtra and initPageIndex are dropped.
        openAssistantActivity(context)
        return
    }

    val intent = Intent(context, HomeActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    // Written before startActivity, so the field already holds this call's value by the time
    // HomeActivity is created.
    HomeModel.pushJumpExtra = pushJumpExtra
    intent.putExtra("initPageIndex", initPageIndex)
    context.startActivity(intent)
}

fun openAddWatchlistGuideActivity(context: Context) {
    context.startActivity(Intent(context, AddWatchlistGuideActivity::class.java))
}

fun openAssistantActivity(context: Context) {
    context.startActivity(Intent(context, AssistantActivity::class.java))
}

/**
 * All seven values travel as String or Boolean extras under keys equal to the parameter names.
 * inviteCode has a default but sits before fromSwitch, which has none, so a caller that skips
 * inviteCode must pass fromSwitch by name.
 */
fun openVerifyCodeActivity(context: Context, process: String, username: String, optMethod: String, loginPassword: String,
                           telCode: String, inviteCode: String = "", fromSwitch: Boolean) {
    val intent = Intent(context, VerifyCodeActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("username", username)
    intent.putExtra("optMethod", optMethod)
    intent.putExtra("loginPassword", loginPassword)
    intent.putExtra("telCode", telCode)
    intent.putExtra("inviteCode", inviteCode)
    intent.putExtra("fromSwitch", fromSwitch)
    context.startActivity(intent)
}

/**
 * Uses the same keys as openVerifyCodeActivity for optMethod, username, telCode and fromSwitch, so
 * values read from one sign-in screen can be handed on to the next unchanged.
 */
fun openSecurityVerifyActivity(context: Context, optMethod: String, username: String, telCode: String, fromSwitch: Boolean) {
    val intent = Intent(context, SecurityVerifyActivity::class.java)
    intent.putExtra("optMethod", optMethod)
    intent.putExtra("username", username)
    intent.putExtra("telCode", telCode)
    intent.putExtra("fromSwitch", fromSwitch)
    context.startActivity(intent)
}

/**
 * The country is sent as its Gson JSON text under "countryCode", or as an empty string when
 * countryCode is null, so the picker always finds the key. The result comes back to callback
 * through the activity's supportFragmentManager; the default callback ignores it.
 * openSignPhoneCodeListActivity reads the same "countryCode" key back out of that result.
 */
fun openCountryRegionActivity(context: FragmentActivity, countryCode: CountryCode? = null,
                              callback: (Intent) -> Unit = {}) {
    val intent = AnkoInternals.createIntent(context, CountryRegionActivity::class.java,
            arrayOf<Pair<String, Any?>>("countryCode" to (countryCode?.let { GsonHelper.toJson(it) } ?: "")))
    context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
}

/**
 * isAlertPage defaults to false and is always written, so the search screen never sees the key
 * missing.
 */
fun openSearchContentActivity(context: Context, isAlertPage: Boolean = false) {
    val intent = Intent(context, SearchContentActivity::class.java)
    intent.putExtra("isAlertPage", isAlertPage)
    context.startActivity(intent)
}

/**
 * Only the symbol's region decides: a symbol that Region.getRegionBySymbol maps to Region.HK goes
 * through openContractHKDetailActivity, which builds a DataItem with 1 as its first argument, and
 * any other region builds one with 0. Either way QuoteDetailActivity receives a one-element list
 * with true as the second argument.
 */
fun openContractDetailActivity(context: Context, symbol: String) {
    if (Region.getRegionBySymbol(symbol) == Region.HK) {
        openContractHKDetailActivity(context, symbol)
    } else {
        openQuoteDetailActivity(context, arrayListOf(DataItem(0, true, symbol)))
    }
}

/**
 * initTab may be null; it is still put as a String extra, so when no tab is given the key exists
 * but holds null.
 */
fun openTradeDetailActivity(context: Context, symbol: String, initTab: String? = null) {
    val intent = Intent(context, TradeDetailActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("initTab", initTab)
    context.startActivity(intent)
}

/**
 * chartType and onePageDefault travel as Int extras and chartPeriod as a String; the receiver has
 * to read each with the matching typed getter, since a getter of the wrong type returns its
 * fallback value instead.
 */
fun openAdvancedMarketActivity(context: Context, symbol: String, chartType: Int, chartPeriod: String, onePageDefault: Int) {
    val intent = Intent(context, AdvancedMarketActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("chartType", chartType)
    intent.putExtra("chartPeriod", chartPeriod)
    intent.putExtra("onePageDefault", onePageDefault)
    context.startActivity(intent)
}

fun openFrequentlyIndicatorActivity(context: Context) {
    context.startActivity(Intent(context, FrequentlyIndicatorActivity::class.java))
}

fun openIndicatorSettingActivity(context: Context, indexType: IndexType) {
    val intent = Intent(context, IndicatorSettingActivity::class.java)
    intent.putExtra("indexType", indexType)
    context.startActivity(intent)
}

fun openFrequentlyIndicatorAddActivity(context: Context) {
    context.startActivity(Intent(context, FrequentlyIndicatorAddActivity::class.java))
}

/**
 * Private, and reached only from openContractDetailActivity for Region.HK symbols. Its one-item
 * list differs from the other path only in the first DataItem argument, 1 instead of 0.
 */
private fun openContractHKDetailActivity(context: Context, symbol: String) {
    openQuoteDetailActivity(context, arrayListOf(DataItem(1, true, symbol)))
}

/**
 * Needs a FragmentActivity because the result is routed to callback through its
 * supportFragmentManager. The three values are passed as key/value pairs: symbol and periodType as
 * Strings, brokerPosType as an Int.
 */
fun openHKStockDetailAnalysisActivity(context: FragmentActivity, symbol: String, brokerPosType: Int, periodType: String,
                                      callback: (Intent) -> Unit = {}) {
    val intent = AnkoInternals.createIntent(context, HKStockDetailAnalysisActivity::class.java,
            arrayOf<Pair<String, Any?>>("symbol" to symbol, "brokerPosType" to brokerPosType, "periodType" to periodType))
    context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
}

/**
 * Takes the same three pairs as openHKStockDetailAnalysisActivity and returns its result the same
 * way; only the target screen differs.
 */
fun openHKStockDetailBrokerPositionsActivity(context: FragmentActivity, symbol: String, brokerPosType: Int,
                                             periodType: String, callback: (Intent) -> Unit = {}) {
    val intent = AnkoInternals.createIntent(context, HKStockDetailBrokerPosActivity::class.java,
            arrayOf<Pair<String, Any?>>("symbol" to symbol, "brokerPosType" to brokerPosType, "periodType" to periodType))
    context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
}

/**
 * orgIdList and orgNameList go in as String array lists exactly as given, and orgId is a separate
 * String extra beside symbol.
 */
fun openHKStockBrokerPosDetailsActivity(context: Context, orgId: String, symbol: String, orgIdList: ArrayList<String>, orgNameList: ArrayList<String>) {
    val intent = Intent(context, HKStockBrokerPosDetailsActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("orgId", orgId)
    intent.putStringArrayListExtra("orgIdList", orgIdList)
    intent.putStringArrayListExtra("orgNameList", orgNameList)
    context.startActivity(intent)
}

fun openStockDetailNewsActivity(context: Context, symbol: String) {
    val intent = Intent(context, StockDetailNewsActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openStockDetailETFProfileActivity(context: Context, symbol: String, name: String, exchange: String) {
    val intent = Intent(context, StockDetailETFProfileActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("name", name)
    intent.putExtra("exchange", exchange)
    context.startActivity(intent)
}

/**
 * market defaults to "US" here and in openRelativeValuationActivity, openStockDetailFinActivity,
 * openStockDetailFilingsActivity and openSectorActivity, so callers for any other market must pass
 * it explicitly.
 */
fun openStockDetailProfileActivity(context: Context, symbol: String, market: String = "US") {
    val intent = Intent(context, StockDetailProfileActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("market", market)
    context.startActivity(intent)
}

/**
 * The market is stored under the key "from" here, not "market" as in the neighbouring openers, so
 * the receiving screen must read "from".
 */
fun openShortInterestActivity(context: Context, symbol: String, from: String = "US") {
    val intent = Intent(context, ShortInterestActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("from", from)
    context.startActivity(intent)
}

fun openStockDetailAnalysisActivity(context: Context, symbol: String) {
    val intent = Intent(context, StockDetailAnalysisActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openRelativeValuationActivity(context: Context, symbol: String, market: String = "US") {
    val intent = Intent(context, RelativeValuationActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("market", market)
    context.startActivity(intent)
}

fun openStockDetailFinActivity(context: Context, symbol: String, name: String, market: String = "US") {
    val intent = Intent(context, StockDetailFinActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("name", name)
    intent.putExtra("market", market)
    context.startActivity(intent)
}

/**
 * key is the only required value; market defaults to Region.US.name and currency to an empty
 * string, and all three are always written.
 */
fun openStockFundamentalActivity(context: Context, key: String, market: String = Region.US.name, currency: String = "") {
    val intent = Intent(context, StockFundamentalActivity::class.java)
    intent.putExtra("key", key)
    intent.putExtra("market", market)
    intent.putExtra("currency", currency)
    context.startActivity(intent)
}

fun openManageGroupActivity(context: Context) {
    context.startActivity(Intent(context, ManageGroupActivity::class.java))
}

/**
 * selectSymbol defaults to an empty string, so the key is present even when nothing is
 * preselected.
 */
fun openEditWatchlistActivity(context: Context, groupId: String, groupName: String, selectSymbol: String = "") {
    val intent = Intent(context, EditWatchlistActivity::class.java)
    intent.putExtra("groupId", groupId)
    intent.putExtra("groupName", groupName)
    intent.putExtra("selectSymbol", selectSymbol)
    context.startActivity(intent)
}

fun openWatchlistSearchActivity(context: Context, groupId: String, groupName: String) {
    val intent = Intent(context, WatchlistSearchActivity::class.java)
    intent.putExtra("groupId", groupId)
    intent.putExtra("groupName", groupName)
    context.startActivity(intent)
}

/**
 * Two keys differ from the parameter names: srcUrl is stored under "url" and docList under "docs".
 * The Serializable cast only succeeds when the runtime list implements Serializable, otherwise it
 * throws ClassCastException before the screen starts, and the attachment items must be
 * serializable too or writing the extras fails when the intent is sent.
 */
fun openDetailsOfStatementsActivity(context: Context, symbol: String, type: String, id: String, title: String,
                                    date: String, srcUrl: String, docList: List<NoticeListResponse.NoticeItem.AttachmentsItem>) {
    val intent = Intent(context, DetailsOfStatementsActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("type", type)
    intent.putExtra("id", id)
    intent.putExtra("title", title)
    intent.putExtra("date", date)
    intent.putExtra("url", srcUrl)
    intent.putExtra("docs", docList as Serializable)
    context.startActivity(intent)
}

fun openCompanyProfileActivity(context: Context, key: String) {
    val intent = Intent(context, CompanyProfileActivity::class.java)
    intent.putExtra("key", key)
    context.startActivity(intent)
}

fun openCompanyActionActivity(context: Context, key: String) {
    val intent = Intent(context, CompanyActionActivity::class.java)
    intent.putExtra("key", key)
    context.startActivity(intent)
}

/**
 * type is an Int and the three flags are Booleans defaulting to isCash true, isPaper false and
 * isLimitedUsdRegT false; all four are written on every call.
 */
fun openDataDefinitionActivity(context: Context, type: Int, isCash: Boolean = true, isPaper: Boolean = false, isLimitedUsdRegT: Boolean = false) {
    val intent = Intent(context, DataDefinitionActivity::class.java)
    intent.putExtra("type", type)
    intent.putExtra("isCash", isCash)
    intent.putExtra("isPaper", isPaper)
    intent.putExtra("isLimitedUsdRegT", isLimitedUsdRegT)
    context.startActivity(intent)
}

fun openConstituentStockActivity(context: Context, name: String, symbol: String) {
    val intent = Intent(context, ConstituentStockActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openHotPicksActivity(context: Context) {
    context.startActivity(Intent(context, HotPicksActivity::class.java))
}

fun openMostActiveActivity(context: Context) {
    context.startActivity(Intent(context, MostActiveActivity::class.java))
}

fun openMostActiveSettingActivity(context: Context) {
    context.startActivity(Intent(context, MostActiveSettingActivity::class.java))
}

fun openThemeInvestListActivity(context: Context) {
    context.startActivity(Intent(context, ThemeInvestListActivity::class.java))
}

/**
 * themeInvestData travels as one String; whatever structure it has is unpacked by the receiving
 * screen, not here.
 */
fun openThemeInvestDetailActivity(context: Context, themeInvestData: String) {
    val intent = Intent(context, ThemeInvestDetailActivity::class.java)
    intent.putExtra("themeInvestData", themeInvestData)
    context.startActivity(intent)
}

fun openTradeOrderActivity(context: Context) {
    context.startActivity(Intent(context, TradeOrderActivity::class.java))
}

fun openTradeAccountActivity(context: Context) {
    context.startActivity(Intent(context, TradeAccountActivity::class.java))
}

fun openTradeOBAccountActivity(context: Context) {
    context.startActivity(Intent(context, TradeOBAccountActivity::class.java))
}

fun openOBAccountActivity(context: Context) {
    context.startActivity(Intent(context, OBAccountActivity::class.java))
}

fun openTradeAnalysisActivity(context: Context) {
    context.startActivity(Intent(context, TradeAnalysisActivity::class.java))
}

fun openTradeOBAnalysisActivity(context: Context) {
    context.startActivity(Intent(context, TradeOBAnalysisActivity::class.java))
}

/**
 * orderId is a Long extra, so the detail screen has to read it with getLongExtra; reading it as an
 * Int yields the fallback value. openTradeOBOrderDetailActivity and
 * openPaperTradeOrderDetailActivity pass their order ids the same way.
 */
fun openTradeOrderDetailActivity(context: Context, orderId: Long) {
    val intent = Intent(context, TradeOrderDetailActivity::class.java)
    intent.putExtra("orderId", orderId)
    context.startActivity(intent)
}

/**
 * url takes precedence: when it is non-empty InnerBrowserActivity opens and objectId is ignored,
 * and only an empty or null url lets a non-empty objectId open NewsDetailActivity. With both empty
 * nothing starts. Example: url "" with objectId "abc" opens the news screen, while url " " counts
 * as non-empty for TextUtils.isEmpty and opens the browser screen.
 */
fun openHtmlActivity(context: Context, url: String? = "", title: String? = "", objectId: String? = "", isPdf: Boolean = false, checkPdfFromResponseHeader: Boolean = false) {
    when {
        !TextUtils.isEmpty(url) -> {
            val intent = Intent(context, InnerBrowserActivity::class.java)
            intent.putExtra("url", url)
            // title may be null and is then stored as a null String extra; isPdf and
            // checkPdfFromResponseHeader are forwarded only on this browser path.
            intent.putExtra("title", title)
            intent.putExtra("isPdf", isPdf)
            intent.putExtra("checkPdfFromResponseHeader", checkPdfFromResponseHeader)
            context.startActivity(intent)
        }
        !TextUtils.isEmpty(objectId) -> {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("objectId", objectId)
            context.startActivity(intent)
        }
    }
}

fun openSystemBrowser(context: Context, url: String?) {
    // isNullOrBlank rejects null, empty and whitespace-only text, so no browser is started for
    // them.
    if (url.isNullOrBlank())
        return

    // The first attempt names one browser component explicitly; when that component is not
    // installed, startActivity throws ActivityNotFoundException and the catch block retries with
    // an implicit ACTION_VIEW intent that the system resolves to whichever app handles the URI.
    // The action string set here is the value of Intent.ACTION_VIEW.
    try {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // FLAG_ACTIVITY_NEW_TASK lets this work from a non-Activity context and opens the browser
        // in its own task; the fallback intent adds the same flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

fun openDomainSettingActivity(context: Context) {
    context.startActivity(Intent(context, DomainSettingActivity::class.java))
}

/**
 * isOption and isHK default to false and are always written.
 */
fun openPnlDetailActivity(context: Context, symbol: String, isOption: Boolean = false, isHK: Boolean = false) {
    val intent = Intent(context, PnlDetailActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("isOption", isOption)
    intent.putExtra("isHK", isHK)
    context.startActivity(intent)
}

fun openPositionAnalysisActivity(context: Context) {
    context.startActivity(Intent(context, PositionAnalysisActivity::class.java))
}

fun openCalendarActivity(context: Context, dayActions: String) {
    val intent = Intent(context, CalendarActivity::class.java)
    intent.putExtra("dayActions", dayActions)
    context.startActivity(intent)
}

/**
 * The full new-order path: pre-order notices first, then the trade password or fingerprint check,
 * and only then the order screen. Each step runs inside the previous step's callback, so if a
 * notice or the check never calls back, no screen opens. currency defaults to "HKD" whatever the
 * market, and expiry 0L with empty strike and right are the defaults for a non-option order.
 */
fun placeBasicOrder(context: Context, symbol: String, isBuy: Boolean = true, isOption: Boolean = false, expiry: Long = 0L,
                    strike: String = "", right: String = "", etfLeveraged: Boolean = false, isHK: Boolean = false,
                    currency: String = "HKD", fromPosition: Boolean = false) {
    // When AuthModel.isMarsco() is true, OBOrderModel handles the notices and receives isBuy and
    // fromPosition. The other branch uses OrderModel, which receives isHK, currency and
    // isBuy. openPlaceBasicOrderActivity checks the same flag again to pick the
    // screen, so the notice path and the screen agree only while the flag stays the same between
    // the two checks.
    if (AuthModel.isMarsco()) OBOrderModel.noticeBeforeOrder(context, symbol, isOption, expiry, strike, right, etfLeveraged, isBuy = isBuy, fromPosition = fromPosition) {
        // This check gets true as its argument, while the other order functions in this file call
        // verifyTradePwdOrFinger with no argument; here it also runs after the notices rather than
        // before them.
        context.verifyTradePwdOrFinger(true) {
            openPlaceBasicOrderActivity(context, symbol, isBuy, isOption = isOption, expiry = expiry, strike = strike, right = right, isHK = isHK)
        }
    } else {
        OrderModel.noticeBeforeOrder(context, symbol, isOption, expiry, strike, right, etfLeveraged, isHK = isHK, currency = currency, isBuy = isBuy) {
            context.verifyTradePwdOrFinger(true) {
                openPlaceBasicOrderActivity(context, symbol, isBuy, isOption = isOption, expiry = expiry, strike = strike, right = right, isHK = isHK)
            }
        }
    }
}

/**
 * There is no notice step here: only the password or fingerprint check stands before the advanced
 * order screen. orderType is passed through as an Int, and isHK and isBuy have no defaults, so
 * every caller must state them.
 */
fun placeAdvancedOrder(context: Context, symbol: String, orderType: Int, isOption: Boolean = false, expiry: Long = 0L,
                       strike: String = "", right: String = "", isHK: Boolean, isBuy: Boolean) {
    context.verifyTradePwdOrFinger {
        openPlaceAdvancedOrderActivity(context, symbol, orderType, isOption = isOption, expiry = expiry, strike = strike, right = right, isHK = isHK, isBuy = isBuy)
    }
}

fun modifyOrder(context: Context, symbol: String, order: Order) {
    // isHK comes from the order's own region, not from the symbol.
    val isHK = order.region == Region.HK
    // Verification runs before the type is examined, so it is asked for even when the type maps to
    // no screen.
    context.verifyTradePwdOrFinger {
        // Market and limit orders reopen the basic screen; stop, stop-limit and both trailing
        // types open the advanced screen with orderType 0, 1 and 2. Each case rebuilds a BaseOrder
        // of the matching class from the order and sets isModify, while isBuy stays at its default
        // and the order's data travels in baseOrder. Any other type reaches the empty branch and
        // opens nothing. Example: a STP_LMT order opens the advanced screen with orderType 1 and a
        // StopLimitOrder.
        when (order.type) {
            OrderType.MKT -> openPlaceBasicOrderActivity(context, symbol, isModify = true, baseOrder = MarketOrder.buildFromOrder(order),
                    isOption = order.isOption(), expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase, isHK = isHK)
            OrderType.LMT -> openPlaceBasicOrderActivity(context, symbol, isModify = true, baseOrder = LimitOrder.buildFromOrder(order),
                    isOption = order.isOption(), expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase, isHK = isHK)
            OrderType.STP -> openPlaceAdvancedOrderActivity(context, symbol, isModify = true, orderType = 0, baseOrder = StopLossOrder.buildFromOrder(order),
                    isOption = order.isOption(), expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase, isHK = isHK)
            OrderType.STP_LMT -> openPlaceAdvancedOrderActivity(context, symbol, isModify = true, orderType = 1, baseOrder = StopLimitOrder.buildFromOrder(order),
                    isOption = order.isOption(), expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase, isHK = isHK)
            OrderType.TRAIL_DIFF, OrderType.TRAIL_PERCENT -> openPlaceAdvancedOrderActivity(context, symbol, isModify = true, orderType = 2, baseOrder = TrailingStopOrder.buildFromOrder(order),
                    isOption = order.isOption(), expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase, isHK = isHK)
            else -> {}
        }
    }
}

/**
 * Verification comes first here and the close notice second, the reverse of placeBasicOrder. The
 * notice receives holding.position, while the quantity on the order screen comes from
 * holding.positionInteger.
 */
fun closeHolding(context: Context, symbol: String, holding: Holding) {
    context.verifyTradePwdOrFinger {
        val option = holding.isOption
        val expiry = holding.expiryLong
        val strike = holding.strike.orEmpty()
        val right = holding.right.orEmpty()
        OrderModel.noticeBeforeClose(context, symbol, option, expiry, strike, right, isHK = holding.isHK, currency = holding.currency, holdingPosition = holding.position) {
            // The sign of the position picks the side, a short position being closed by buying.
            // Example: positionInteger -300 gives closeToBuy true and closeQuantity 300, 200 gives
            // false and 200, and 0 gives false and 0. isBuy keeps its default true; the side of
            // the close is carried by closeToBuy.
            val isShort = holding.positionInteger < 0
            val quantity = abs(holding.positionInteger)
            openPlaceBasicOrderActivity(context, symbol, closeToBuy = isShort, closeQuantity = quantity,
                    isOption = option, expiry = expiry, strike = strike, right = right, isHK = holding.isHK)
        }
    }
}

/**
 * Shared by placeBasicOrder, modifyOrder, closeHolding, modifyOBOrder and closeOBHolding.
 * AuthModel.isMarsco() is read each time it runs to choose PlaceOBBasicOrderActivity or
 * PlaceBasicOrderActivity, and both receive the same keys. The defaults describe a new buy order:
 * isModify false, no baseOrder, closeToBuy false and closeQuantity 0.
 */
private fun openPlaceBasicOrderActivity(context: Context, symbol: String, isBuy: Boolean = true, isModify: Boolean = false, baseOrder: BaseOrder? = null,
                                        closeToBuy: Boolean = false, closeQuantity: Int = 0, isOption: Boolean = false, expiry: Long = 0, strike: String = "", right: String = "",
                                        isHK: Boolean = false) {
    val intent: Intent
    if (AuthModel.isMarsco()) {
        intent = Intent(context, PlaceOBBasicOrderActivity::class.java)
    } else {
        intent = Intent(context, PlaceBasicOrderActivity::class.java)
    }
    intent.putExtra("symbol", symbol)
    intent.putExtra("isBuy", isBuy)
    intent.putExtra("isModify", isModify)
    // baseOrder is only put when present, so for a new order the key is absent rather than null.
    // The cast needs the concrete BaseOrder class to implement Serializable, or it throws
    // ClassCastException.
    baseOrder?.let { intent.putExtra("baseOrder", baseOrder as Serializable) }
    intent.putExtra("closeToBuy", closeToBuy)
    intent.putExtra("closeQuantity", closeQuantity)
    intent.putExtra("isOption", isOption)
    intent.putExtra("expiry", expiry)
    intent.putExtra("strike", strike)
    intent.putExtra("right", right)
    intent.putExtra("isHK", isHK)
    context.startActivity(intent)
}

/**
 * The advanced counterpart of openPlaceBasicOrderActivity, choosing PlaceOBAdvancedOrderActivity
 * or PlaceAdvancedOrderActivity by the same AuthModel.isMarsco() test. It carries orderType and
 * isBuy but no close fields, since both close functions in this file go through the basic opener.
 */
private fun openPlaceAdvancedOrderActivity(context: Context, symbol: String, orderType: Int, isModify: Boolean = false,
                                           baseOrder: BaseOrder? = null, isOption: Boolean = false, expiry: Long = 0L,
                                           strike: String = "", right: String = "", isHK: Boolean = false, isBuy: Boolean = true) {
    val intent: Intent
    if (AuthModel.isMarsco()) {
        intent = Intent(context, PlaceOBAdvancedOrderActivity::class.java)
    } else {
        intent = Intent(context, PlaceAdvancedOrderActivity::class.java)
    }
    intent.putExtra("symbol", symbol)
    intent.putExtra("orderType", orderType)
    intent.putExtra("isModify", isModify)
    baseOrder?.let { intent.putExtra("baseOrder", baseOrder as Serializable) }
    intent.putExtra("isOption", isOption)
    intent.putExtra("expiry", expiry)
    intent.putExtra("strike", strike)
    intent.putExtra("right", right)
    intent.putExtra("isHK", isHK)
    intent.putExtra("isBuy", isBuy)
    context.startActivity(intent)
}

/**
 * Follows modifyOrder for OmnibusOrder values: the same verification and the same mapping for MKT,
 * LMT, STP and STP_LMT, with orderType 0 and 1 for the two stop types. Trailing types have no case
 * here and reach the empty branch with every other type. isHK is not passed, so both openers
 * receive its default false.
 */
fun modifyOBOrder(context: Context, symbol: String, order: OmnibusOrder) {
    context.verifyTradePwdOrFinger {
        when (order.type) {
            OrderType.MKT -> openPlaceBasicOrderActivity(context, symbol, isModify = true, baseOrder = MarketOrder.buildFromOrder(order),
                    isOption = order.isOption, expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase)
            OrderType.LMT -> openPlaceBasicOrderActivity(context, symbol, isModify = true, baseOrder = LimitOrder.buildFromOrder(order),
                    isOption = order.isOption, expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase)
            OrderType.STP -> openPlaceAdvancedOrderActivity(context, symbol, isModify = true, orderType = 0, baseOrder = StopLossOrder.buildFromOrder(order),
                    isOption = order.isOption, expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase)
            OrderType.STP_LMT -> openPlaceAdvancedOrderActivity(context, symbol, isModify = true, orderType = 1, baseOrder = StopLimitOrder.buildFromOrder(order),
                    isOption = order.isOption, expiry = order.expiryLong, strike = order.strikeText, right = order.rightUpperCase)
            else -> {}
        }
    }
}

/**
 * Verification first, then OBOrderModel's close notice, which unlike OrderModel.noticeBeforeClose
 * also receives fromPosition, false by default. Side and quantity come from positionInteger
 * exactly as in closeHolding, and the screen is picked inside openPlaceBasicOrderActivity by
 * AuthModel.isMarsco(), not by which close function was called.
 */
fun closeOBHolding(context: Context, symbol: String, holding: Holding, fromPosition: Boolean = false) {
    context.verifyTradePwdOrFinger {
        val position = holding.position
        val option = holding.isOption
        val expiry = holding.expiryLong
        val strike = holding.strike.orEmpty()
        val right = holding.right.orEmpty()
        OBOrderModel.noticeBeforeClose(context, symbol, position, option, expiry, strike, right, fromPosition) {
            val isShort = holding.positionInteger < 0
            val quantity = abs(holding.positionInteger)
            openPlaceBasicOrderActivity(context, symbol, closeToBuy = isShort, closeQuantity = quantity,
                    isOption = option, expiry = expiry, strike = strike, right = right, isHK = holding.isHK)
        }
    }
}

/**
 * Both orders are cast to Serializable, so both concrete classes must implement it; orderId goes
 * in as a Long and decimalCount as an Int.
 */
fun openOTOOrderPreviewActivity(context: Context, primaryOrder: BaseOrder, triggerOrder: BaseOrder, orderId: Long,
                                isMargin: Boolean, isShort: Boolean, isHK: Boolean, decimalCount: Int) {
    val intent = Intent(context, OTOOrderPreviewActivity::class.java)
    intent.putExtra("primaryOrder", primaryOrder as Serializable)
    intent.putExtra("triggerOrder", triggerOrder as Serializable)
    intent.putExtra("orderId", orderId)
    intent.putExtra("isMargin", isMargin)
    intent.putExtra("isShort", isShort)
    intent.putExtra("isHK", isHK)
    intent.putExtra("decimalCount", decimalCount)
    context.startActivity(intent)
}

/**
 * Paper orders skip the trade password or fingerprint check: only OrderModel's notices run, with
 * isPaper true, the account id and an empty currency, before the paper order screen opens. No
 * option fields or isHK are passed, so the notice call falls back on its own defaults for them.
 */
fun placePaperBasicOrder(context: Context, accountId: String, symbol: String, isBuy: Boolean = true, etfLeveraged: Boolean = false) {
    OrderModel.noticeBeforeOrder(context, symbol, etfLeveraged = etfLeveraged, isPaper = true, accountId = accountId, currency = "", isBuy = isBuy) {
        openPlacePaperBasicOrderActivity(context, accountId, symbol, isBuy)
    }
}

fun modifyPaperOrder(context: Context, accountId: String, symbol: String, order: OmnibusOrder) {
    // Only market and limit orders can be reopened on the paper screen, any other type opens
    // nothing, and no verification or notice runs first.
    when (order.type) {
        OrderType.MKT -> openPlacePaperBasicOrderActivity(context, accountId, symbol, isModify = true, baseOrder = MarketOrder.buildFromOrder(order))
        OrderType.LMT -> openPlacePaperBasicOrderActivity(context, accountId, symbol, isModify = true, baseOrder = LimitOrder.buildFromOrder(order))
        else -> {}
    }
}

fun closePaperHolding(context: Context, accountId: String, symbol: String, holding: Holding) {
    // The close notice runs with isPaper true and the account id but no password check; side and
    // quantity come from positionInteger as in closeHolding, e.g. -50 gives a buy of 50.
    OrderModel.noticeBeforeClose(context, symbol, isPaper = true, accountId = accountId, holdingPosition = holding.position) {
        openPlacePaperBasicOrderActivity(context, accountId, symbol,
                closeToBuy = holding.positionInteger < 0, closeQuantity = abs(holding.positionInteger))
    }
}

/**
 * One screen serves paper orders whatever AuthModel.isMarsco() returns. It carries accountId next
 * to the basic order fields but none of the option or isHK fields.
 */
private fun openPlacePaperBasicOrderActivity(context: Context, accountId: String, symbol: String,
                                             isBuy: Boolean = true, isModify: Boolean = false, baseOrder: BaseOrder? = null,
                                             closeToBuy: Boolean = false, closeQuantity: Int = 0) {
    val intent = Intent(context, PlacePaperBasicOrderActivity::class.java)
    intent.putExtra("accountId", accountId)
    intent.putExtra("symbol", symbol)
    intent.putExtra("isBuy", isBuy)
    intent.putExtra("isModify", isModify)
    baseOrder?.let { intent.putExtra("baseOrder", baseOrder as Serializable) }
    intent.putExtra("closeToBuy", closeToBuy)
    intent.putExtra("closeQuantity", closeQuantity)
    context.startActivity(intent)
}

fun openAccountAndSecurityActivity(context: Context, done: Boolean = false) {
    val intent = Intent(context, AccountAndSecurityActivity::class.java)
    // With done true, FLAG_ACTIVITY_CLEAR_TOP returns to an AccountAndSecurityActivity already in
    // the task and finishes the screens above it; with done false a new instance is stacked on
    // top.
    if (done) intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    context.startActivity(intent)
}

/**
 * process is handed from screen to screen: this opener and the Password, ChangeMode, NewAccount,
 * ChangeAccountDone, VerifyEmail and ChangePassword openers all store it under the same "process"
 * key.
 */
fun openPhoneNumberActivity(context: Context, process: String, phone: String, email: String, bind: Boolean) {
    val intent = Intent(context, PhoneNumberActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("phone", phone)
    intent.putExtra("email", email)
    intent.putExtra("bind", bind)
    context.startActivity(intent)
}

/**
 * link defaults to an empty string and is always written, under the same "link" key the two-step
 * verification openers use.
 */
fun openPasswordActivity(context: Context, process: String, link: String = "") {
    val intent = Intent(context, PasswordActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("link", link)
    context.startActivity(intent)
}

fun openChangeModeActivity(context: Context, process: String) {
    val intent = Intent(context, ChangeModeActivity::class.java)
    intent.putExtra("process", process)
    context.startActivity(intent)
}

/**
 * verifyToken is required here, while openChangePasswordActivity lets it default to an empty
 * string.
 */
fun openNewAccountActivity(context: Context, process: String, verifyToken: String) {
    val intent = Intent(context, NewAccountActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("verifyToken", verifyToken)
    context.startActivity(intent)
}

fun openChangeAccountDoneActivity(context: Context, process: String, account: String) {
    val intent = Intent(context, ChangeAccountDoneActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("account", account)
    context.startActivity(intent)
}

fun openVerifyEmailActivity(context: Context, process: String, mode: String) {
    val intent = Intent(context, VerifyEmailActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("mode", mode)
    context.startActivity(intent)
}

fun openChangePasswordActivity(context: Context, process: String, verifyToken: String = "") {
    val intent = Intent(context, ChangePasswordActivity::class.java)
    intent.putExtra("process", process)
    intent.putExtra("verifyToken", verifyToken)
    context.startActivity(intent)
}

fun openAutoLogoutActivity(context: Context) {
    context.startActivity(Intent(context, AutoLogoutActivity::class.java))
}

/**
 * The function name differs from its target: this opens PreferencesActivity.
 */
fun openPersonalizationActivity(context: Context) {
    context.startActivity(Intent(context, PreferencesActivity::class.java))
}

fun openSettingActivity(context: Context) {
    context.startActivity(Intent(context, SettingActivity::class.java))
}

fun openLanguageActivity(context: Context) {
    context.startActivity(Intent(context, LanguageActivity::class.java))
}

fun openDisplayLanguageActivity(context: Context) {
    context.startActivity(Intent(context, DisplayLanguageActivity::class.java))
}

fun openTigerAccountActivity(context: Context) {
    context.startActivity(Intent(context, TigerAccountActivity::class.java))
}

fun openMessageCenterActivity(context: Context) {
    context.startActivity(Intent(context, MessageCenterActivity::class.java))
}

/**
 * columnId is an Int extra, so the detail screen must read it as an Int.
 */
fun openMessageDetailActivity(context: Context, columnId: Int) {
    val intent = Intent(context, MessageDetailActivity::class.java)
    intent.putExtra("columnId", columnId)
    context.startActivity(intent)
}

fun openPackageUSStockETFActivity(context: Context, code: String, name: String) {
    val intent = Intent(context, PackageUSStockETFActivity::class.java)
    intent.putExtra("code", code)
    intent.putExtra("name", name)
    context.startActivity(intent)
}

/**
 * A HashMap is already Serializable, so this cast cannot fail, but its List values are written
 * with it, and a value list that is not Serializable makes writing the extras fail when the screen
 * starts. openPackageETFEarningsActivity passes its map the same way under the same "classify"
 * key.
 */
fun openPackageETFFilterActivity(context: Context, name: String, classifyItems: HashMap<String, List<String>>) {
    val intent = Intent(context, PackageETFFilterActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("classify", classifyItems as Serializable)
    context.startActivity(intent)
}

fun openPackageETFEarningsActivity(context: Context, name: String, classifyItems: HashMap<String, List<String>>) {
    val intent = Intent(context, PackageETFEarningsActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("classify", classifyItems as Serializable)
    context.startActivity(intent)
}

fun openPackageHotETFActivity(context: Context, name: String) {
    val intent = Intent(context, PackageHotETFActivity::class.java)
    intent.putExtra("name", name)
    context.startActivity(intent)
}

fun openPackageTopETFActivity(context: Context, name: String) {
    val intent = Intent(context, PackageTopETFActivity::class.java)
    intent.putExtra("name", name)
    context.startActivity(intent)
}

/**
 * The package list screens take a display name and an id; openPackageTodayTopDropSettingActivity
 * gets only the id.
 */
fun openPackageTodayTopDropActivity(context: Context, name: String, id: String) {
    val intent = Intent(context, PackageTodayTopDropActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("id", id)
    context.startActivity(intent)
}

fun openPackageTodayTopDropSettingActivity(context: Context, id: String) {
    val intent = Intent(context, PackageTodayTopDropSettingActivity::class.java)
    intent.putExtra("id", id)
    context.startActivity(intent)
}

fun openPackageToday52WeekHighLowActivity(context: Context, name: String, id: String) {
    val intent = Intent(context, PackageToday52WeekHighLowActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("id", id)
    context.startActivity(intent)
}

fun openPackageTodayIPOActivity(context: Context, name: String, id: String) {
    val intent = Intent(context, PackageTodayIPOActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("id", id)
    context.startActivity(intent)
}

fun openPackageTodayEarningsDividendsActivity(context: Context, name: String, id: String) {
    val intent = Intent(context, PackageTodayEarningsDividendsActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("id", id)
    context.startActivity(intent)
}

fun openPackageUSStockETFSettingActivity(context: Context) {
    context.startActivity(Intent(context, PackageUSStockETFSettingActivity::class.java))
}

fun openPackageUSIndustriesStockActivity(context: Context, code: String, name: String) {
    val intent = Intent(context, PackageUSIndustriesStockActivity::class.java)
    intent.putExtra("code", code)
    intent.putExtra("name", name)
    context.startActivity(intent)
    // The analytics event is logged only after startActivity has returned without throwing; its
    // Bundle carries the display name, not the code, under "industry".
    val bundle = Bundle().also { it.putString("industry", name) }
    FirebaseAnalyticsModel.logEvent("usstock_industry_category", bundle)
}

fun openPackageHotIndustriesActivity(context: Context, code: String) {
    val intent = Intent(context, PackageHotIndustriesActivity::class.java)
    intent.putExtra("code", code)
    context.startActivity(intent)
}

fun openPackageStarActivity(context: Context, packageName: String) {
    val intent = Intent(context, PackageStarActivity::class.java)
    intent.putExtra("packageName", packageName)
    context.startActivity(intent)
}

fun openOpenAccountGuideActivity(context: Context) {
    // AuthModel.accountAvailable() decides at call time: true opens OpenAccountGuideActivity and
    // false opens AccountCloseActivity, and neither gets any extras.
    if (AuthModel.accountAvailable()) {
        context.startActivity(Intent(context, OpenAccountGuideActivity::class.java))
    } else {
        context.startActivity(Intent(context, AccountCloseActivity::class.java))
    }
}

fun openLayoutSettingsActivity(context: Context) {
    context.startActivity(Intent(context, LayoutSettingsActivity::class.java))
}

fun openKLineIndicatorsActivity(context: Context) {
    context.startActivity(Intent(context, KLineIndicatorsActivity::class.java))
}

fun openNotificationSettingActivity(context: Context) {
    context.startActivity(Intent(context, NotificationSettingActivity::class.java))
}

fun openPriceAlertDetailActivity(context: Context, symbol: String) {
    val intent = Intent(context, PriceAlertDetailActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openPriceAlertListActivity(context: Context) {
    context.startActivity(Intent(context, PriceAlertListActivity::class.java))
}

fun openDividendRecordActivity(context: Context) {
    context.startActivity(Intent(context, DividendRecordActivity::class.java))
}

fun openDepositWithdrawalRecordActivity(context: Context) {
    context.startActivity(Intent(context, DepositWithdrawalRecordActivity::class.java))
}

fun openStatementDateSelectActivity(context: Context) {
    context.startActivity(Intent(context, StatementDateSelectActivity::class.java))
}

fun openStatementCustomDateActivity(context: Context) {
    context.startActivity(Intent(context, StatementCustomDateActivity::class.java))
}

/**
 * Both times are Long extras, under the same "startTime" and "endTime" keys that
 * openStatementsActivity uses.
 */
fun openStatementRecordActivity(context: Context, startTime: Long, endTime: Long) {
    val intent = Intent(context, StatementRecordActivity::class.java)
    intent.putExtra("startTime", startTime)
    intent.putExtra("endTime", endTime)
    context.startActivity(intent)
}

fun openUserFavorActivity(context: Context) {
    context.startActivity(Intent(context, UserFavorActivity::class.java))
}

fun openPicShareActivity(context: Context, picList: String) {
    val intent = Intent(context, PicShareActivity::class.java)
    intent.putExtra("picList", picList)
    context.startActivity(intent)
    // overridePendingTransition(0, 0) switches off the transition animation for the start just
    // made, so it has to follow startActivity; it exists only on Activity, so from any other
    // Context the default animation stays.
    if (context is Activity) context.overridePendingTransition(0, 0)
}

/**
 * The result variant always suppresses the animation, since its receiver is a FragmentActivity;
 * picList is the same String as in openPicShareActivity, and the result reaches callback through
 * the supportFragmentManager.
 */
fun openPicShareActivityForResult(fragmentActivity: FragmentActivity, picList: String,
                                  callback: (Intent) -> Unit = {}) {
    val intent = AnkoInternals.createIntent(fragmentActivity, PicShareActivity::class.java,
            arrayOf<Pair<String, Any?>>("picList" to picList))
    fragmentActivity.startActivityForResult(intent, fragmentActivity.supportFragmentManager, null, callback)
    fragmentActivity.overridePendingTransition(0, 0)
}

fun openAboutActivity(context: Context) {
    context.startActivity(Intent(context, AboutActivity::class.java))
}

fun openAgreementStatementActivity(context: Context) {
    context.startActivity(Intent(context, AgreementStatementActivity::class.java))
}

/**
 * Also reached from Context.openMarketPlateActivity, which passes a block's id as packageCode.
 */
fun openSectorActivity(context: Context, packageCode: String, name: String, market: String = "US") {
    val intent = Intent(context, SectorActivity::class.java)
    intent.putExtra("packageCode", packageCode)
    intent.putExtra("name", name)
    intent.putExtra("market", market)
    context.startActivity(intent)
}

fun openTwoStepVerificationActivity(context: Context) {
    val intent = Intent(context, TwoStepVerificationActivity::class.java)
    // openByTradeUp is always true from this opener; no other value for that key is set in this
    // file.
    intent.putExtra("openByTradeUp", true)
    context.startActivity(intent)
}

/**
 * process defaults to "enableTwoStepVerification" and link to an empty string;
 * openTwoStepVerificationDoneActivity takes the same five values under the same keys, so a flow
 * can pass them on unchanged.
 */
fun openTwoStepVerificationFirstActivity(context: Context, name: String, key: String, uuid: String,
                                         process: String = "enableTwoStepVerification", link: String = ""
) {
    val intent = Intent(context, TwoStepVerificationFirstActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("key", key)
    intent.putExtra("uuid", uuid)
    intent.putExtra("process", process)
    intent.putExtra("link", link)
    context.startActivity(intent)
}

/**
 * Every value except process has a default, so each caller passes only what it has; all fifteen
 * String values and fromSwitch are always written, empty or false when not given.
 */
fun openTwoStepVerificationSecondActivity(context: Context, process: String, loginPassword: String = "", username: String = "",
                                          optMethod: String = "", telCode: String = "", verifyCode: String = "", tradePassword: String = "", verifyMode: String = "", name: String = "",
                                          key: String = "", uuid: String = "", verify: String = "",
                                          link: String = "", signature: String = "", timestamp: String = "",
                                          fromSwitch: Boolean = false,
                                          callback: (Intent) -> Unit = {}) {
    // The result route depends on the receiver: a FragmentActivity registers through its
    // supportFragmentManager, a Fragment through its childFragmentManager on its host activity.
    // Anything else matches no branch and starts nothing.
    when (context) {
        is FragmentActivity -> {
            val intent = AnkoInternals.createIntent(context, TwoStepVerificationSecondActivity::class.java,
                    arrayOf<Pair<String, Any?>>("process" to process, "loginPassword" to loginPassword, "username" to username,
                            "optMethod" to optMethod, "telCode" to telCode, "verifyCode" to verifyCode, "tradePassword" to tradePassword, "verifyMode" to verifyMode,
                            "name" to name, "key" to key, "uuid" to uuid, "verify" to verify,
                            "link" to link, "signature" to signature, "timestamp" to timestamp,
                            "fromSwitch" to fromSwitch))
            context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
        }
        is Fragment -> {
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity, so this path needs an attached fragment.
            val activity = context.requireActivity()
            val intent = AnkoInternals.createIntent(context.requireActivity(), TwoStepVerificationSecondActivity::class.java,
                    arrayOf<Pair<String, Any?>>("process" to process, "loginPassword" to loginPassword, "username" to username,
                            "optMethod" to optMethod, "telCode" to telCode, "verifyCode" to verifyCode, "tradePassword" to tradePassword, "verifyMode" to verifyMode,
                            "name" to name, "key" to key, "uuid" to uuid, "verify" to verify,
                            "link" to link, "signature" to signature, "timestamp" to timestamp,
                            "fromSwitch" to fromSwitch))
            activity.startActivityForResult(intent, context.childFragmentManager, null, callback)
        }
    }
}

fun openPaperAccountGuideActivity(context: Context) {
    context.startActivity(Intent(context, PaperAccountGuideActivity::class.java))
}

/**
 * Each paper account screen from here on takes the account id under the same "accountId" key, so
 * one id can be handed from screen to screen.
 */
fun openTradePaperOrderActivity(context: Context, accountId: String) {
    val intent = Intent(context, TradePaperOrderActivity::class.java)
    intent.putExtra("accountId", accountId)
    context.startActivity(intent)
}

fun openPaperTradeOrderDetailActivity(context: Context, orderId: Long, accountId: String) {
    val intent = Intent(context, TradePaperOrderDetailActivity::class.java)
    intent.putExtra("orderId", orderId)
    intent.putExtra("accountId", accountId)
    context.startActivity(intent)
}

fun openTradePaperAnalysisActivity(context: Context, accountId: String) {
    val intent = Intent(context, TradePaperAnalysisActivity::class.java)
    intent.putExtra("accountId", accountId)
    context.startActivity(intent)
}

fun openTradePaperAccountActivity(context: Context, accountId: String) {
    val intent = Intent(context, TradePaperAccountActivity::class.java)
    intent.putExtra("accountId", accountId)
    context.startActivity(intent)
}

fun openPaperTradingAccountActivity(context: Context, accountId: String) {
    val intent = Intent(context, PaperTradingAccountActivity::class.java)
    intent.putExtra("accountId", accountId)
    context.startActivity(intent)
}

fun openHelpCenterActivity(context: Context) {
    // Both Zendesk configurations hide the contact-us button; the help center configuration also
    // hides the conversations menu button and shows the categories collapsed, and the article
    // configuration is handed to show alongside it.
    val articleConfig: Configuration = ViewArticleActivity.builder().withContactUsButtonVisible(false).config()
    val helpCenterConfig: Configuration = HelpCenterConfiguration.Builder().withContactUsButtonVisible(false).withShowConversationsMenuButton(false).withCategoriesCollapsed(true).config()
    HelpCenterActivity.builder().show(context, articleConfig, helpCenterConfig)
}

fun openFeedBackActivity(context: Context) {
    context.startActivity(Intent(context, FeedbackActivity::class.java))
}

fun openFeedbackDoneActivity(context: Context) {
    context.startActivity(Intent(context, FeedbackDoneActivity::class.java))
}

/**
 * The image goes in as the URI's string form under "imageUri", so the preview screen has to parse
 * it back into a Uri. The result follows the same FragmentActivity and Fragment branches as
 * openTwoStepVerificationSecondActivity.
 */
fun openImagePreviewActivity(context: Context, imageUri: Uri,
                             callback: (Intent) -> Unit = {}) {
    when (context) {
        is FragmentActivity -> {
            val intent = AnkoInternals.createIntent(context, ImagePreviewActivity::class.java,
                    arrayOf<Pair<String, Any?>>("imageUri" to imageUri.toString()))
            context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
        }
        is Fragment -> {
            val activity = context.requireActivity()
            val intent = AnkoInternals.createIntent(context.requireActivity(), ImagePreviewActivity::class.java,
                    arrayOf<Pair<String, Any?>>("imageUri" to imageUri.toString()))
            activity.startActivityForResult(intent, context.childFragmentManager, null, callback)
        }
    }
}

fun openOptionChainActivity(context: Context, symbol: String) {
    val intent = Intent(context, OptionChainActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openTwoStepVerificationDoneActivity(context: Context, name: String, key: String, uuid: String,
                                        process : String = "enableTwoStepVerification",
                                        link: String = "") {
    val intent = Intent(context, TwoStepVerificationDoneActivity::class.java)
    intent.putExtra("name", name)
    intent.putExtra("key", key)
    intent.putExtra("uuid", uuid)
    intent.putExtra("process", process)
    intent.putExtra("link", link)
    context.startActivity(intent)
}

fun openTwoStepVerificationRestoreActivity(context: Context) {
    context.startActivity(Intent(context, TwoStepVerificationRestoreActivity::class.java))
}

fun openTwoStepVerificationHaveQRActivity(context: Context) {
    context.startActivity(Intent(context, TwoStepVerificationHaveQRActivity::class.java))
}

fun openTwoStepVerificationNoHaveQRActivity(context: Context) {
    context.startActivity(Intent(context, TwoStepVerificationNoHaveQRActivity::class.java))
}

fun openOptionDetailActivity(context: Context, symbol: String, expiry: Long, strike: String, right: String) {
    // Options open the same quote screen as stocks, with one DataItem carrying 2 as its first
    // argument plus expiry, strike and right; openOptionTradeDetailActivity and
    // openOptionFundamentalActivity take the same four values as plain extras instead.
    openQuoteDetailActivity(context, arrayListOf(DataItem(2, true, symbol, expiry, strike, right)))
}

fun openOptionTradeDetailActivity(context: Context, symbol: String, expiry: Long, strike: String, right: String) {
    val intent = Intent(context, OptionTradeDetailActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("expiry", expiry)
    intent.putExtra("strike", strike)
    intent.putExtra("right", right)
    context.startActivity(intent)
}

fun openOptionFundamentalActivity(context: Context, symbol: String, expiry: Long, strike: String, right: String) {
    val intent = Intent(context, OptionFundamentalActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("expiry", expiry)
    intent.putExtra("strike", strike)
    intent.putExtra("right", right)
    context.startActivity(intent)
}

fun openStockDetailFinTableActivity(context: Context, symbol: String, name: String, market: String, typeTable: String) {
    val intent = Intent(context, StockDetailFinTableActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("name", name)
    intent.putExtra("market", market)
    intent.putExtra("typeTable", typeTable)
    context.startActivity(intent)
}

/**
 * stockSymbol is stored under the usual "symbol" key and market defaults to "US".
 */
fun openStockDetailFilingsActivity(context: Context, stockSymbol: String, market: String = "US") {
    val intent = Intent(context, StockDetailFilingsActivity::class.java)
    intent.putExtra("symbol", stockSymbol)
    intent.putExtra("market", market)
    context.startActivity(intent)
}

fun openPackageHKBoardActivity(context: Context, boardId: String, name: String) {
    val intent = Intent(context, PackageHKBoardActivity::class.java)
    intent.putExtra("boardId", boardId)
    intent.putExtra("name", name)
    context.startActivity(intent)
}

fun openFingerprintSettingActivity(context: Context) {
    context.startActivity(Intent(context, FingerprintSettingActivity::class.java))
}

/**
 * goto defaults to "sensitive"; the result reaches callback through the same FragmentActivity and
 * Fragment branches as the other result openers.
 */
fun openFingerprintConfirmActivity(context: Context, goto: String = "sensitive",
                                   callback: (Intent) -> Unit = {}) {
    when (context) {
        is FragmentActivity -> {
            val intent = AnkoInternals.createIntent(context, FingerprintConfirmActivity::class.java,
                    arrayOf<Pair<String, Any?>>("goto" to goto))
            context.startActivityForResult(intent, context.supportFragmentManager, null, callback)
        }
        is Fragment -> {
            val activity = context.requireActivity()
            val intent = AnkoInternals.createIntent(context.requireActivity(), FingerprintConfirmActivity::class.java,
                    arrayOf<Pair<String, Any?>>("goto" to goto))
            activity.startActivityForResult(intent, context.childFragmentManager, null, callback)
        }
    }
}

fun openFingerprintEnableFirstActivity(context: Context, password: String) {
    val intent = Intent(context, FingerprintEnableFirstActivity::class.java)
    intent.putExtra("password", password)
    context.startActivity(intent)
}

fun openTwoStepEnableACHActivity(context: Context, link: String) {
    val intent = Intent(context, TwoStepEnableACHActivity::class.java)
    intent.putExtra("link", link)
    context.startActivity(intent)
}

fun openTwoStepEnableACHDoneActivity(context: Context, link: String) {
    val intent = Intent(context, TwoStepEnableACHDoneActivity::class.java)
    intent.putExtra("link", link)
    context.startActivity(intent)
}

fun openTrustedContactPersonActivity(context: Context) {
    context.startActivity(Intent(context, TrustedContactPersonActivity::class.java))
}

/**
 * contact may be null: the nullable cast lets null through and the screen then finds the key
 * holding null. A non-null Contact must implement Serializable or the cast throws
 * ClassCastException.
 */
fun openAddTrustedContactPersonActivity(context: Context, contact: Contact?) {
    val intent = Intent(context, AddTrustedContactPersonActivity::class.java)
    intent.putExtra("contact", contact as Serializable?)
    context.startActivity(intent)
}

fun openAppearanceActivity(context: Context) {
    context.startActivity(Intent(context, AppearanceActivity::class.java))
}

fun openNewsNotificationLanguageActivity(context: Context) {
    context.startActivity(Intent(context, NewsNotificationLanguageActivity::class.java))
}

fun openShortNewsActivity(context: Context) {
    context.startActivity(Intent(context, ShortNewsActivity::class.java))
}

fun openNotificationScheduledActivity(context: Context) {
    context.startActivity(Intent(context, NotificationScheduledActivity::class.java))
}

fun openConstituentETFActivity(context: Context, symbol: String) {
    val intent = Intent(context, ConstituentETFActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

fun openConstituentETFChangeActivity(context: Context, symbol: String, type: String) {
    val intent = Intent(context, ConstituentETFChangeActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("type", type)
    context.startActivity(intent)
}

fun openMessageLoadingPageActivity(context: Context, title: String, content: String) {
    val intent = Intent(context, MessageLoadingPageActivity::class.java)
    intent.putExtra("title", title)
    intent.putExtra("content", content)
    context.startActivity(intent)
}

fun openOptionUpgradeActivity(context: Context) {
    context.startActivity(Intent(context, OptionUpgradeActivity::class.java))
}

fun openLV2SelectPriceActivity(context: Context, symbol: String, orderBookType: String, isBuy: Boolean) {
    val intent = Intent(context, LV2SelectPriceActivity::class.java)
    intent.putExtra("symbol", symbol)
    intent.putExtra("orderBookType", orderBookType)
    intent.putExtra("isBuy", isBuy)
    context.startActivity(intent)
}

fun openDayTradesLeftActivity(context: Context) {
    context.startActivity(Intent(context, DayTradesLeftActivity::class.java))
}

fun openLiveVideoActivity(context: Context, liveId: String = "none") {
    // ListVideoManager.closeFloatView() runs before the live screen starts. liveId defaults to
    // "none", and the transition uses R.anim.slide_bottom_in for the new screen and R.anim.no_anim
    // for the current one, only when the context is an Activity.
    ListVideoManager.closeFloatView()
    val intent = Intent(context, LiveVideoActivity::class.java)
    intent.putExtra("liveId", liveId)
    context.startActivity(intent)
    if (context is Activity) context.overridePendingTransition(R.anim.slide_bottom_in, R.anim.no_anim)
}

fun openMoreActionActivity(context: Context) {
    context.startActivity(Intent(context, MoreActionActivity::class.java))
}

fun openTradeOBOrderActivity(context: Context) {
    context.startActivity(Intent(context, TradeOBOrderActivity::class.java))
}

fun openTradeOBOrderDetailActivity(context: Context, orderId: Long) {
    val intent = Intent(context, TradeOBOrderDetailActivity::class.java)
    intent.putExtra("orderId", orderId)
    context.startActivity(intent)
}

fun openOBPnlDetailActivity(context: Context, symbol: String) {
    val intent = Intent(context, OBPnlDetailActivity::class.java)
    intent.putExtra("symbol", symbol)
    context.startActivity(intent)
}

/**
 * type is required; startTime and endTime default to 0L and use the same keys as
 * openStatementRecordActivity.
 */
fun openStatementsActivity(context: Context, type: Int, startTime: Long = 0L, endTime: Long = 0L) {
    val intent = Intent(context, StatementsActivity::class.java)
    intent.putExtra("type", type)
    intent.putExtra("startTime", startTime)
    intent.putExtra("endTime", endTime)
    context.startActivity(intent)
}

fun openOBTransferHistoryActivity(context: Context) {
    context.startActivity(Intent(context, OBTransferHistoryActivity::class.java))
}

/**
 * isPaper has no default and is always written.
 */
fun openOBAccountRiskRatingActivity(context: Context, isPaper: Boolean) {
    val intent = Intent(context, OBAccountRiskRatingActivity::class.java)
    intent.putExtra("isPaper", isPaper)
    context.startActivity(intent)
}

fun openInfoCenterDetailActivity(context: Context, title: String, content: String) {
    val intent = Intent(context, InfoCenterDetailActivity::class.java)
    intent.putExtra("title", title)
    intent.putExtra("content", content)
    context.startActivity(intent)
}

fun openStockDetailAnalysisDefinitionsActivity(context: Context) {
    context.startActivity(Intent(context, StockDetailAnalysisDefinitionsActivity::class.java))
}

fun openOBPerformanceAnalysisEmptyActivity(context: Context) {
    context.startActivity(Intent(context, OBPerformanceAnalysisEmptyActivity::class.java))
}

/**
 * putParcelableArrayListExtra requires DataItem to be Parcelable, which lets
 * openContractDetailActivity and openOptionDetailActivity hand their lists here; in this file
 * QuoteDetailActivity is started only from this function.
 */
fun openQuoteDetailActivity(context: Context, pagerDataList: ArrayList<DataItem>) {
    val intent = Intent(context, QuoteDetailActivity::class.java)
    intent.putParcelableArrayListExtra("pagerDataList", pagerDataList)
    context.startActivity(intent)
}

fun openMaintenanceActivity(context: Context) {
    context.startActivity(Intent(context, MaintenanceActivity::class.java))
}

fun openSwitchAccountActivity(context: Context) {
    context.startActivity(Intent(context, SwitchAccountActivity::class.java))
}

/**
 * countryCode is a plain String here, not the CountryCode object that the country picker receives
 * as JSON.
 */
fun openFastLoginActivity(context: Context, username: String, optMethod: String, countryCode: String) {
    val intent = Intent(context, FastLoginActivity::class.java)
    intent.putExtra("username", username)
    intent.putExtra("optMethod", optMethod)
    intent.putExtra("countryCode", countryCode)
    context.startActivity(intent)
}

fun openManageDevicesActivity(context: Context) {
    context.startActivity(Intent(context, ManageDevicesActivity::class.java))
}

fun openTradeOBStockPnlActivity(context: Context) {
    context.startActivity(Intent(context, TradeOBStockPnlActivity::class.java))
}

fun openPortfolioDisplayActivity(context: Context) {
    context.startActivity(Intent(context, PortfolioDisplayActivity::class.java))
}

fun openGFVActivity(context: Context) {
    context.startActivity(Intent(context, GFVActivity::class.java))
}

fun openResetPDTActivity(context: Context) {
    context.startActivity(Intent(context, ResetPDTActivity::class.java))
}

/**
 * date travels as a String and no format is applied here.
 */
fun openResetPDTAlreadyActivity(context: Context, date: String) {
    val intent = Intent(context, ResetPDTAlreadyActivity::class.java)
    intent.putExtra("date", date)
    context.startActivity(intent)
}

fun openResetPDTSuccessActivity(context: Context) {
    context.startActivity(Intent(context, ResetPDTSuccessActivity::class.java))
}

fun openResetPDTAcknowledgmentActivity(context: Context) {
    context.startActivity(Intent(context, ResetPDTAcknowledgmentActivity::class.java))
}

/**
 * The support channel of the account: Intercom's help center for Marsco and unopened accounts,
 * Zendesk's otherwise (as at logout). message is not passed on: neither help center takes one.
 */
fun openContactUsActivity(context: Context, message: String) {
    // isMarsco() is checked first and short-circuits, so isOpenAccount() is only queried when it
    // returns false; the Intercom call takes no context, the Zendesk one does.
    if (AuthModel.isMarsco() || !AuthModel.isOpenAccount()) IntercomModel.openIntercomHelpCenter() else ZendeskModel.showZendeskChat(context)
}

/**
 * A plate of the market: its sector screen. A block without an id or a name opens nothing.
 */
fun Context.openMarketPlateActivity(block: MarketPlate.Block, market: String) {
    val id = block.id ?: return
    val name = block.name ?: return
    // market is forwarded unchanged, so the sector screen gets the caller's market rather than
    // openSectorActivity's default "US"; the receiver Context serves as the context.
    openSectorActivity(this, id, name, market)
}

/**
 * The country list for the phone code: callback gets the picked country (its name first).
 */
fun openSignPhoneCodeListActivity(context: FragmentActivity, countryCode: CountryCode?, callback: (String?, CountryCode) -> Unit) {
    // The picked country comes back as JSON under the same "countryCode" key
    // openCountryRegionActivity writes. If the result lacks the key or GsonHelper.fromJson yields
    // null, callback is not called; otherwise it gets the parsed object's country field first and
    // the object second.
    openCountryRegionActivity(context, countryCode) { intent ->
        intent.getStringExtra("countryCode")?.let { GsonHelper.fromJson(it, CountryCode::class.java) }?.let { callback(it.country, it) }
    }
}

/**
 * Saves the share pictures, then opens the share screen with their files.
 */
fun openStockHighResShare(context: Context?, bitmaps: Array<Bitmap>) {
    // A null context ends the call before any picture is saved.
    context ?: return
    // saveBitmaps gets three lambdas: the first receives the saved paths and opens the share
    // screen with them as JSON text, the second is empty so whatever it is handed is ignored, and
    // the third supplies the bitmaps. If toJson returns null the screen gets an empty picList.
    ShareModel.saveBitmaps({ paths -> openPicShareActivity(context, GsonHelper.toJson(paths) ?: "") }, {}, { bitmaps })
}

/**
 * A new order of the symbol, after the pre-order notices and the trade password.
 */
fun openTradeActivity(context: Context?, symbol: String) {
    // A null context opens nothing.
    context ?: return
    // isHK follows the symbol's region, and every other order field keeps placeBasicOrder's
    // defaults: a buy, not an option, currency "HKD" and fromPosition false.
    placeBasicOrder(context, symbol, isHK = Region.getRegionBySymbol(symbol) == Region.HK)
}
