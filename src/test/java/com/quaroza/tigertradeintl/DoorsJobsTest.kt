/*
 * End-to-end Robolectric tests that enter the app through push broadcasts, deep links, Flutter
 * method channels, web-page bridge calls, share intents and the developer screens, instead of a
 * user's taps. Each test starts a Backend, sometimes already signed in, and stops it in a finally.
 * It drives real activities with buildActivity(...).setup(), takes the intents they start from the
 * shadow activity or application, and passes them to the next buildActivity. Asynchronous results
 * are read through await with lambdas that yield null until the awaited state exists. DBUtil,
 * AuthModel, FlutterEngineCache and TCPConnectionModel are process-wide and shared between tests,
 * so several tests reset them before relying on them.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.JPushInterface
import com.google.android.material.tabs.TabLayout
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.config.ACHDepositLink
import com.quaroza.tigertradeintl.app.config.level2ActivityExtendLink
import com.quaroza.tigertradeintl.app.config.TRADE_DAY_TRADES_REMAINING
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.StartupActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.discover.LiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageLoadingPageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepEnableACHActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.Sample2Activity
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.SampleActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.DomainSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.PicShareActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.TradeUpJsBridge
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBOrderDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.sample.Sample2Fragment
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.InnerNotification
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.dialog.ContractDetailMoreBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.NoticeDetailDialog
import com.quaroza.tigertradeintl.widget.dialog.StockPositionBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.StripePayBottomDialog
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import io.branch.referral.Branch
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.net.URL
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The jobs that start at a door other than a button (push notifications, invitation links, the web bridge, Flutter
 * pages, sharing, the developer screens), each through the app's own code against the back-end stand-in; where the
 * door's outside host can't run here, a few lines of the test do its part.
 */
@RunWith(RobolectricTestRunner::class)
class DoorsJobsTest {

    /** Job 51: the hosts typed into the developer screen are the ones the app signs in at; the sample screens fill. */
    @Test
    fun developerScreensSwitchTheHostsAndShowTheSamples() {
        // The try/finally that follows stops the Backend even when an assertion throws, so a
        // failed test leaves no server running for the next one.
        val backend = Backend(mqttPort = 0).start()
        try {
            // setup() runs create, start and resume, so the login layout exists before
            // findViewById reads it.
            val loginScreen = Robolectric.buildActivity(LoginActivity::class.java).setup()
            val login = loginScreen.get()
            login.findViewById<View>(R.id.tv_login_domain).performClick()
            // nextStartedActivity removes the intent from the shadow's queue. Passing that same
            // intent to buildActivity gives the setting screen whatever extras the login screen
            // put in it.
            val toSetting = shadowOf(login).nextStartedActivity
            assertEquals(DomainSettingActivity::class.java.name, toSetting.component?.className)
            val setting = Robolectric.buildActivity(DomainSettingActivity::class.java, toSetting).setup()
            // Each Backend URL key becomes a view id name. For example, NETWORK_DOMAIN_SAMPLE_URL
            // loses its prefix and suffix and is lowercased to edt_domain_setting_sample.
            // getIdentifier returns 0 when no such id exists, and those keys are skipped so
            // findViewById never gets an invalid id.
            backend.urls.forEach { (key, url) ->
                val field = login.resources.getIdentifier("edt_domain_setting_" + key.removePrefix("NETWORK_DOMAIN_").removeSuffix("_URL").lowercase(), "id", login.packageName)
                if (field != 0) setting.get().findViewById<EditText>(field).setText(url)
            }
            // Confirming is expected to close the screen. After the check, the controller walks it
            // through pause, stop and destroy so it does not stay resumed behind the login screen.
            setting.get().findViewById<View>(R.id.btn_domain_setting_confirm).performClick()
            assertTrue(setting.get().isFinishing)
            setting.pause().stop().destroy()

            // The credentials do not matter to the test. What matters is that the Backend records
            // a token for this username, which shows that sign-in went to the hosts just typed.
            login.findViewById<EditText>(R.id.edt_login_username).setText("dev@example.com")
            login.findViewById<EditText>(R.id.edt_login_pwd).setText("secret")
            login.findViewById<View>(R.id.fl_login).performClick()
            // Sign-in completes asynchronously. The safe-call chain gives await a null until
            // HomeActivity has been started.
            assertEquals(HomeActivity::class.java.name, await { shadowOf(login).nextStartedActivity }?.component?.className)
            assertTrue("signed in at the typed host", backend.data.tokens.containsValue("dev@example.com"))
            loginScreen.pause().stop().destroy()

            // the sample list's exchanges come from the stand-in's sample host (its setting, as the others)
            DBUtil.put("NETWORK_DOMAIN_SAMPLE_URL", backend.urls.getValue("NETWORK_DOMAIN_SAMPLE_URL"))
            // Runs after the DBUtil write, so SampleActivity, built next, reads the sample host
            // that was just stored.
            NetworkModel.updateDomainConfig()
            Robolectric.buildActivity(SampleActivity::class.java).setup()
            // ShadowLog keeps every log call. The test polls for the exact message the sample
            // screen logs once its exchanges load.
            assertNotNull("exchanges loaded", await { ShadowLog.getLogs().find { it.msg == "loadDataSuccess 2" } })

            val sample2 = Robolectric.buildActivity(Sample2Activity::class.java).setup().get()
            // The adapter is null until the list is set up, so the safe calls keep await polling
            // rather than throwing.
            assertEquals(14, await { sample2.findViewById<RecyclerView>(R.id.rv_sample1)?.adapter?.itemCount })
            // The second tab's button swaps fragments. await keeps looking until a Sample2Fragment
            // in the fragment manager reports itself visible.
            sample2.findViewById<View>(R.id.btn_sample2_tab2).performClick()
            assertNotNull(await { sample2.supportFragmentManager.fragments.find { it is Sample2Fragment && it.isVisible } })

            // System.out is pointed at a buffer so that everything main prints can be compared as
            // one string.
            val out = ByteArrayOutputStream()
            val was = System.out
            System.setOut(PrintStream(out))
            // The finally puts the original stream back even when main throws. Without it, later
            // tests would print into the buffer.
            try { parser.Parser.main(arrayOf()) } finally { System.setOut(was) }
            // The comparison is exact, so any further output, including a line break, makes it
            // fail.
            assertEquals("COMPLETE", out.toString())
        } finally {
            backend.stop()
        }
    }

    /** Job 47: each Flutter page opens on its pre-warmed engine with its route; the plugins answer the Dart side's calls. */
    @Test
    fun flutterPagesOpenWithTheirRoutesAndThePluginsAnswer() {
        // signedIn() is needed because the account checks and the trade token below assume a
        // signed-in account.
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // The pages and plugin calls below read the account, so the test waits for
            // HomeActivity to load the customer id first.
            assertNotNull("account loaded", await { AuthModel.customerID })
            // Each pair is the route name the page must be opened with and the call that opens it.
            // Calls that need an argument are wrapped in a lambda so every entry has the type
            // (Context) -> Unit.
            val pages = listOf<Pair<String, (Context) -> Unit>>("ExchangeCurrencyPage" to FlutterModel::openExchangeCurrencyPage,
                "ExchangeHistoryPage" to FlutterModel::openExchangeHistoryPage, "V2RewardsCenterPage" to FlutterModel::openRewardsCenterPage,
                "V2PromotionDetailPage" to { c -> FlutterModel.openPromotionDetailPage(c, "A7") }, "V2MyRewardsPage" to FlutterModel::openMyRewardsPage,
                "V2AllPromotionsPage" to FlutterModel::openAllPromotionsPage, "TransferFundsPage" to { c -> FlutterModel.openTransferFundsPage(c, 1) },
                "OaPreparePage" to { c -> FlutterModel.gotoOpenAccount(c) }, "FinancialCalendarPage" to FlutterModel::openFinancialCalendarPage,
                "Lv2ActivityPage" to FlutterModel::openLv2ArcaBookIntroducePage, "Lv2TotalViewIntroducePage" to FlutterModel::openLv2TotalViewIntroducePage,
                "DividendsPage" to FlutterModel::openDividendsPage, "ScreenerPage" to FlutterModel::openScreenerPage,
                "HeatMapPage" to FlutterModel::openHeatMapPage, "IpoCenterPage" to FlutterModel::openIpoCenterPage,
                "IpoSubscriptionRecordPage" to { c -> FlutterModel.openIpoSubscriptionRecordPage(c, "S9") },
                "MyQuotePage" to { c -> FlutterModel.openStockQuotesPage(c, 2) }, "UpgradeToMarginPage" to FlutterModel::openUpgradeToMarginPage)
            var last: Intent? = null
            for ((name, open) in pages) {
                open(home)
                // Every open starts exactly one activity from home. Taking it off the queue each
                // time keeps the intents of different pages apart.
                val intent = shadowOf(home).nextStartedActivity
                assertEquals(name, FlutterViewActivity::class.java.name, intent?.component?.className)
                // Only HeatMapPage may ask for landscape. Every other page must leave isLandscape
                // at its default of false.
                assertEquals(name, name == "HeatMapPage", intent.getBooleanExtra("isLandscape", false))
                // engineId names an engine already kept in FlutterEngineCache, and the !! fails
                // the test when no engine is cached under it.
                val engine = FlutterEngineCache.getInstance().get(intent.getStringExtra("engineId"))
                // single() requires exactly one setInitialRoute message on the navigation channel.
                // Its argument is a JSON string whose name must equal the page's route name.
                val route = JSONObject(engine!!.dartExecutor.buffered("flutter/navigation").single { it.method == "setInitialRoute" }.arguments as String)
                assertEquals(name, route.getString("name"))
                // After the loop, last holds the intent of the final entry, UpgradeToMarginPage.
                // That page's activity then hosts the plugin calls.
                last = intent
            }
            val flutter = Robolectric.buildActivity(FlutterViewActivity::class.java, last).setup().get()
            // The plugin calls below go to this engine's dartExecutor, which belongs to the
            // FlutterViewActivity that was just created.
            val dart = FlutterEngineCache.getInstance().get(last!!.getStringExtra("engineId"))!!.dartExecutor
            // the Dart side's part: a call on a plugin's channel, and later its answer
            fun call(channel: String, method: String, args: Map<String, Any?>?): () -> Any? {
                var answer: Any? = "none"
                dart.handleMessageFromDart(channel, MethodCall(method, args), object : MethodChannel.Result {
                    override fun success(result: Any?) { answer = result }
                    // An error is turned into a string answer, so a failing plugin shows up in the
                    // assertion message instead of making await wait forever.
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answer = "error $errorMessage $errorDetails" }
                    override fun notImplemented() { answer = "notImplemented" }
                })
                return { await { answer.takeIf { it != "none" } } }
            }
            // Builds the route JSON, for example
            // {"name":"ContractDetailPage","params":{"symbol":"TSLA"}}. It waits for the
            // openNativePage answer before reading the started intent, so the intent is already
            // recorded.
            val opened = { name: String, params: Map<String, Any>? ->
                call("tradeup_plugin", "openNativePage", mapOf("route" to JSONObject(mapOf("name" to name, "params" to params)).toString()))()
                shadowOf(flutter).nextStartedActivity
            }
            assertEquals(OpenAccountGuideActivity::class.java.name, opened("OpenAccountPage", null).component?.className)
            assertEquals(ACHDepositLink, opened("DepositPage", null).getStringExtra("url"))   // an omnibus account deposits on the web
            // With needTwoStepVerification set, the URL has to reach TwoStepEnableACHActivity as
            // its "link" extra. takeIf turns any other screen into null, which fails the check.
            assertEquals("https://pay.example/ach", opened("TransferFundsWebPage", mapOf("url" to "https://pay.example/ach",
                "needTwoStepVerification" to true)).takeIf { it.component?.className == TwoStepEnableACHActivity::class.java.name }?.getStringExtra("link"))
            // Without the flag, the same route opens the page directly with the URL in "url".
            assertEquals("https://pay.example/wire", opened("TransferFundsWebPage", mapOf("url" to "https://pay.example/wire")).getStringExtra("url"))
            assertEquals(QuoteDetailActivity::class.java.name, opened("ContractDetailPage", mapOf("symbol" to "TSLA")).component?.className)
            // A bare address comes back as a mailto: data URI.
            assertEquals("mailto:help@example.com", opened("SendEmailPage", mapOf("emailUrl" to "help@example.com")).data.toString())
            assertEquals(level2ActivityExtendLink, opened("Lv2FreeOfferWebPage", null).getStringExtra("url"))
            assertTrue(opened("WebViewPage", mapOf("url" to "https://docs.example/a.pdf", "isPdf" to true)).getBooleanExtra("isPdf", false))

            assertEquals(true, call("tradeup_plugin", "isOpenAccount", null)())
            assertEquals(true, call("tradeup_plugin", "isDeposit", null)())
            // The customer id is "C" followed by the Backend's live account id. For example, an id
            // of 5 gives "C5".
            assertEquals("C${backend.data.live.id}", call("tradeup_plugin", "getCustomerId", null)())
            assertEquals(false, call("tradeup_plugin", "isIBUser", null)())
            // The token is not read yet. The plugin first shows a trade password dialog, so the
            // getter is only called after the six digits have been entered.
            val token = call("tradeup_plugin", "getTradeToken", null)
            val gate = await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }
            assertNotNull("trade password asked", gate)
            val digits = gate!!.findViewById<ViewGroup>(R.id.grid_password_view)
            // The grid has one EditText per digit, filled here with 1 to 6, which makes the
            // password 123456.
            for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
            val answered = token()
            // The plugin's answer must be the token AuthModel holds once the password has been
            // accepted.
            assertEquals(AuthModel.getTradeToken(), answered)
            // goodsList is a JSON array string. The call shows the payment sheet and does not
            // answer until the sheet is closed.
            val paid = call("tradeup_plugin", "placeOrder", mapOf("orderType" to "L2", "currency" to "USD", "fee" to "9.99",
                "goodsList" to "[{\"goodsId\":3,\"priceId\":7,\"count\":1}]"))
            val pay = await { flutter.supportFragmentManager.fragments.filterIsInstance<StripePayBottomDialog>().firstOrNull()?.dialog }
            assertNotNull("payment sheet", pay)
            // Cancelling the sheet's dialog is what makes placeOrder answer, so paid() is only
            // read after this line.
            pay!!.cancel()
            assertEquals(2, paid())   // cancelled

            // setString must write to the same store DBUtil reads, which the next line checks
            // directly.
            assertEquals(true, call("db_flutter", "setString", mapOf("key" to "FLUTTER_NOTE", "value" to "kept"))())
            assertEquals("kept", DBUtil.getString("FLUTTER_NOTE"))
            assertEquals("kept", call("db_flutter", "getString", mapOf("key" to "FLUTTER_NOTE", "default" to ""))())
            // The removal's answer is awaited so that the read below runs after the key is gone
            // and falls back to the given default.
            call("db_flutter", "removeByKey", mapOf("key" to "FLUTTER_NOTE"))()
            assertEquals("gone", call("db_flutter", "getString", mapOf("key" to "FLUTTER_NOTE", "default" to "gone"))())

            val telCode = call("dynamic_form_plugin", "countryCodePicker", null)
            // countryCodePicker starts the region list for a result, and the shadow keeps that
            // request for the test to answer.
            val picker = shadowOf(flutter).nextStartedActivityForResult
            assertEquals(CountryRegionActivity::class.java.name, picker.intent.component?.className)
            // The result is delivered as the picker would send it, with a Gson-serialised
            // CountryCode. The plugin answers with just its numeric code as a string.
            shadowOf(flutter).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putExtra("countryCode", GsonHelper.toJson(CountryCode("Hong Kong", "HKG", 852))))
            assertEquals("852", telCode())
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 40: the device registers for push at sign-in and leaves at log out; an opened notification (as the push
     * service broadcasts it) reaches each link type's screen through HomeActivity and is reported; a trade push over
     * MQTT shows an in-app notification.
     */
    @Test
    fun pushNotificationsOpenTheirScreensAndTheDeviceIsRegisteredUntilLogout() {
        // This test keeps the default MQTT setup, because the trade push below arrives over MQTT.
        val backend = Backend().start().signedIn()
        try {
            // a fresh process's push connection (as HomeDataTest): earlier tests of this sandbox leave theirs retrying
            TCPConnectionModel.release()
            // Five rounds of idling with a 100 ms sleep between them give background threads about
            // half a second to post their results.
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)   // PushModel keeps the registration id a second after the start
            val app = RuntimeEnvironment.getApplication()
            // The token is captured now because the Backend keys registered push devices by it,
            // and the log out check at the end looks for the same key.
            val session = AuthModel.getAccessToken()
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
            // The device id the Backend registered for this session must equal the push SDK's
            // registration id.
            assertEquals(JPushInterface.getRegistrationID(app), await { backend.data.pushDevices[session] })
            assertNotNull("push setting sent", await { backend.data.pushSetting.takeIf { it["endTime"] == "24:00" } })

            // takeIf { it } turns false into null, so await waits for a true connection.
            assertNotNull("MQTT connected", await { TCPConnectionModel.isConnected.takeIf { it } })
            DBUtil.remove(TRADE_DAY_TRADES_REMAINING)   // none kept yet, as on a new install (an earlier test may have left one)
            // Publishing is repeated on every poll until the popup shows, so a message sent before
            // the client subscribed does not lose the test.
            assertNotNull("in-app notification of a trade push", await {
                backend.data.publish("asset", mapOf("ty" to "asset", "omnibus" to true, "data" to backend.data.live.asset()))
                (shadowOf(app).latestPopupWindow as? InnerNotification)?.takeIf { it.isShowing }
            })
            // TRADE_DAY_TRADES_REMAINING was removed above, so the popup must carry the start
            // title.
            assertEquals(app.getString(R.string.trade_day_trades_remaining_start_title),
                (shadowOf(app).latestPopupWindow as InnerNotification).title)
            // Home is destroyed so that each opened notification below starts, and is checked
            // against, its own HomeActivity.
            home.pause().stop().destroy()

            // the push service's broadcast of an opened notification, and the screen HomeActivity then opens
            fun opened(linkType: String, linkAddr: String): Intent? {
                // Empties the application's queue of started intents, so await below can only see
                // what this broadcast caused.
                while (shadowOf(app).nextStartedActivity != null) continue
                // The messageId is unique per link type, and needPushStat is "true" on each of the
                // eleven calls. That is what the report count checked later depends on.
                val extra = JSONObject(mapOf("type" to "cmsNews", "linkType" to linkType, "linkAddr" to linkAddr,
                    "messageId" to "m-$linkType", "needPushStat" to "true")).toString()
                // The broadcast uses the push SDK's notification-opened action, limited to the
                // app's package and category. Its alert text, "Add funds", is later expected as
                // liquidationRiskPage's content.
                app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
                    .setPackage(app.packageName).putExtra("cn.jpush.android.EXTRA", extra).putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                    .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "Margin").putExtra("cn.jpush.android.ALERT", "Add funds"))
                val toHome = await { shadowOf(app).nextStartedActivity }
                assertEquals(linkType, HomeActivity::class.java.name, toHome?.component?.className)
                // HomeActivity is built with the routed intent so that it reads the push extras.
                val c = Robolectric.buildActivity(HomeActivity::class.java, toHome).setup()
                // The 300 ms idle lets delayed work run before the test looks for the next screen.
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
                // Some link types show a dialog instead of starting a screen. The dialog's class
                // name is put in an Intent's action so both outcomes come back as one type, which
                // is how the notice case is checked.
                val next = await { shadowOf(app).nextStartedActivity ?: ShadowDialog.getLatestDialog()?.let { Intent(it.javaClass.name) } }
                // Each HomeActivity is torn down before returning, so the next call starts clean.
                c.pause().stop().destroy()
                return next
            }
            assertEquals(MessageCenterActivity::class.java.name, opened("messageCenter", "0")?.component?.className)
            assertEquals(NoticeDetailDialog::class.java.name, opened("notice", "N12")?.action)
            assertEquals("https://news.example/n/5", opened("news", "https://news.example/n/5")?.getStringExtra("url"))
            assertEquals("https://promo.example/h5", opened("h5", "https://promo.example/h5")?.getStringExtra("url"))
            assertEquals(QuoteDetailActivity::class.java.name, opened("stock", "AAPL")?.component?.className)
            assertEquals(QuoteDetailActivity::class.java.name, opened("symbolPage", "00700")?.component?.className)
            // linkAddr arrives as the string "88" and must reach the order screen as the long 88.
            assertEquals(88L, opened("stockOrder", "88")?.takeIf { it.component?.className == TradeOBOrderDetailActivity::class.java.name }
                ?.getLongExtra("orderId", 0))
            assertEquals("L3", opened("livepage", "L3")?.takeIf { it.component?.className == LiveVideoActivity::class.java.name }?.getStringExtra("liveId"))
            assertEquals(OBTransferHistoryActivity::class.java.name, opened("depositHistory", "0")?.component?.className)
            assertEquals("Add funds", opened("liquidationRiskPage", "0")?.takeIf { it.component?.className == MessageLoadingPageActivity::class.java.name }
                ?.getStringExtra("content"))
            // A promotion opens a Flutter page. Its engine's only navigation message carries
            // activityNumber A7 in its params.
            val promotion = opened("promotionDetail", "A7")
            val route = FlutterEngineCache.getInstance().get(promotion?.getStringExtra("engineId"))!!.dartExecutor.buffered("flutter/navigation")
            assertEquals("A7", JSONObject(route.single().arguments as String).getJSONObject("params").getString("activityNumber"))
            // There are eleven opened() calls above (messageCenter through promotionDetail), so
            // each open has to be reported exactly once.
            assertNotNull("opened notifications reported", await { backend.data.pushClicks.takeIf { it.size == 11 } })

            val settingIntent = Intent(app, SettingActivity::class.java)
            val setting = Robolectric.buildActivity(SettingActivity::class.java, settingIntent).setup().get()
            // Logging out asks for confirmation first. The OK button of that BaseDialog is what
            // actually logs out.
            setting.findViewById<View>(R.id.btn_setting_logout).performClick()
            (ShadowDialog.getLatestDialog() as BaseDialog).findViewById<View>(R.id.btn_dialog_base_ok).performClick()
            // true.takeIf yields non-null only once the Backend has dropped the device registered
            // under the saved session.
            assertNotNull("device left push at log out", await { true.takeIf { session !in backend.data.pushDevices } })
        } finally {
            backend.stop()
        }
    }

    /**
     * The web view's host, which no browser engine plays here: it fetches the page the app told the web view to load,
     * tells the app's clients it started, its title, runs the page's script calls to the app's JavaScript
     * interfaces and tells that it finished; [click] runs a button's.
     */
    private class WebHost(val web: WebView) {
        /**
         * Both url and page are read when the host is constructed. The app must therefore have
         * called loadUrl first, and readText then fetches the page from the Backend over the
         * network.
         */
        val url: String = shadowOf(web).lastLoadedUrl
        val page: String = URL(url).readText()

        /**
         * The calls follow a real engine's order: started, title, script, finished. Clients that
         * act on finish see the interface calls as already made.
         */
        fun load() {
            shadowOf(web).webViewClient.onPageStarted(web, url, null)
            // The non-greedy match takes the first title. A page without a title sends no title
            // callback.
            Regex("<title>(.*?)</title>").find(page)?.let { shadowOf(web).webChromeClient.onReceivedTitle(web, it.groupValues[1]) }
            // Only the first script block runs, one statement per line. Lines that are not an
            // interface call are skipped by run.
            page.substringAfter("<script>").substringBefore("</script>").lines().forEach(::run)
            shadowOf(web).webViewClient.onPageFinished(web, url)
        }

        /**
         * Looks up the onclick attribute of the element with the given id and turns &quot; back
         * into quotes so the arguments parse. The !! fails the test when the page has no such
         * element.
         */
        fun click(id: String) = run(Regex("id=\"$id\" onclick=\"([^\"]*)\"").find(page)!!.groupValues[1].replace("&quot;", "\""))

        private fun run(statement: String) {
            // A statement has the form name.method(args). name is the JavaScript interface name
            // the app registered on the web view, and any other statement is ignored.
            val (name, method, args) = Regex("(\\w+)\\.(\\w+)\\((.*)\\);?").find(statement.trim())?.destructured ?: return
            // Only single-quoted strings and bare true or false are read, as String and Boolean.
            // For example, X.y('AAPL', true) passes "AAPL" and true. Numbers and double-quoted
            // strings are not picked up.
            val values = Regex("'([^']*)'|true|false").findAll(args).map { it.groups[1]?.value ?: it.value.toBoolean() }.toList()
            val target = shadowOf(web).getJavascriptInterface(name)
            // The method is chosen by name, by argument count and by the @JavascriptInterface
            // annotation, so only methods a page could reach are called. first() throws when none
            // fits.
            target.javaClass.methods.first { it.name == method && it.parameterCount == values.size && it.isAnnotationPresent(JavascriptInterface::class.java) }
                .invoke(target, *values.toTypedArray())
            // Idling lets the screens or dialogs the interface posts to the main thread appear
            // before the test checks for them.
            ShadowLooper.idleMainLooper()
        }
    }

    /** The in-app browser's web view, inside the web layout AgentWeb put into its container. */
    private fun webViewOf(browser: Activity): WebView =
        generateSequence(listOf<View>(browser.findViewById(R.id.fl_inner_browser_container))) { l ->
            l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().first()

    /**
     * Job 42: a page the stand-in serves shows in the in-app browser with its title; its bridge calls open the native
     * screens, share, close; the PDF mode loads the viewer and downloads; a link for another app asks first.
     */
    @Test
    fun inAppBrowserShowsTheStandInPageAndItsBridgeCallsWork() {
        // signedIn() matters here because the deposit and share routes depend on the account.
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
            // This path is served by the Backend's activity host. Its page holds the buttons and
            // script that WebHost plays.
            val url = backend.urls.getValue("NETWORK_DOMAIN_ACTIVITY_URL") + "h5/summer-rewards"
            // Each call consumes the opener's next started intent, so it has to follow exactly one
            // openHtmlActivity.
            fun browser(): InnerBrowserActivity = Robolectric.buildActivity(InnerBrowserActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
            openHtmlActivity(opener, url)
            val page = browser()
            val web = webViewOf(page)
            // The browser adds the lang query to the URL before loading it.
            assertEquals("$url?lang=en_US", shadowOf(web).lastLoadedUrl)
            // the web view (which measures nothing here, having no engine) fills the room its layout has below the toolbar
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.layoutParams.height)
            // The web view measures nothing here, so the check uses its parent's height against a
            // third of the window.
            assertTrue("the page has the screen's room", (web.parent as View).height > page.window.decorView.height / 3)
            val host = WebHost(web)
            host.load()
            // The toolbar title comes from onReceivedTitle, which WebHost called with the page's
            // title text.
            assertEquals("Summer Rewards (en_US)", page.findViewById<TextView>(R.id.tv_inner_browser_title).text.toString())
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_inner_browser_share).visibility)

            // The symbol is taken from the page itself, so the test follows whatever the Backend
            // serves.
            val mover = Regex("symbol=(\\w+)").find(host.page)!!.groupValues[1]
            host.click("stock")
            assertEquals(mover, shadowOf(page).nextStartedActivity.getParcelableArrayListExtra<DataItem>("pagerDataList")?.single()?.symbol)
            host.click("trade")
            // -1 as the default makes a missing initPageIndex fail, because it can never equal a
            // real tab position.
            assertEquals(HomeActivity.PAGE_POSITION_TRADE, shadowOf(page).nextStartedActivity.getIntExtra("initPageIndex", -1))
            host.click("open")
            assertEquals(OpenAccountGuideActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
            host.click("deposit")   // the account's deposit route: the web page for an omnibus account, else the Flutter page
            val deposit = shadowOf(page).nextStartedActivity
            // Both routes are accepted. When isMarsco() is true, the web link is expected.
            // Otherwise a Flutter page opens with no url extra.
            assertEquals(if (AuthModel.isMarsco()) ACHDepositLink else null, deposit.getStringExtra("url"))
            assertTrue(AuthModel.isMarsco() || deposit.component?.className == FlutterViewActivity::class.java.name)
            host.click("share")
            // Share wraps its intent in a chooser. The inner intent's text must be the URL as
            // loaded, including lang.
            assertEquals("$url?lang=en_US", shadowOf(page).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))
            // getVersions is called directly on the registered bridge and must return JSON that
            // has appVersion.
            assertTrue(JSONObject(shadowOf(web).getJavascriptInterface("TigerBridge").let { (it as TradeUpJsBridge).getVersions() }).has("appVersion"))

            // a link for another app: the app that takes it is asked for first
            val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.reader")).addCategory(Intent.CATEGORY_BROWSABLE)
            // A store activity is registered with a filter for the market scheme, so the link
            // resolves to an app rather than to nothing.
            val storeApp = ComponentName("com.example.store", "com.example.store.Details")
            shadowOf(page.packageManager).addActivityIfNotPresent(storeApp)
            shadowOf(page.packageManager).addIntentFilterForActivity(storeApp, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("market")
            })
            // true means the web view does not load the link itself. The browser asks the user
            // first, so nothing may start until the dialog is answered.
            assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, store.dataString))
            assertNull("nothing opened before the answer", shadowOf(page).nextStartedActivity)
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling after the positive button lets the posted start of the store link run.
            ShadowLooper.idleMainLooper()
            assertEquals(store.dataString, shadowOf(page).nextStartedActivity?.dataString)

            host.click("close")
            assertTrue("closed by the page", page.isFinishing)

            // A .pdf URL in PDF mode is not loaded directly. It goes to the viewer bundled in the
            // app's assets.
            val pdf = backend.urls.getValue("NETWORK_DOMAIN_ACTIVITY_URL") + "statements/2024-06.pdf"
            openHtmlActivity(opener, pdf, isPdf = true)
            val viewer = browser()
            // The viewer page gets the PDF's URL, unencoded, in its file query.
            assertEquals("file:///android_asset/pdf_js/web/viewer.html?file=$pdf", shadowOf(webViewOf(viewer)).lastLoadedUrl)
            listOf("web/viewer.html", "build/pdf.js").forEach { viewer.assets.open("pdf_js/$it").close() }   // the viewer is in the app
            // The download button hands the PDF URL to whatever app views it, through ACTION_VIEW.
            viewer.findViewById<View>(R.id.iv_inner_browser_download).performClick()
            assertEquals(pdf, shadowOf(viewer).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString)
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 44: an invitation link opened into the app reaches BranchModel's listener with its parameters (the Branch
     * SDK pointed at the stand-in by its API URL setting); the invitation page then opens, and its sign-up button hands
     * the invite code on for sign-up.
     */
    @Test
    fun anInvitationLinkHandsItsCodeOnToSignUp() {
        val backend = Backend(mqttPort = 0).start()
        try {
            AuthModel.updateAccessData(null)   // a new user, signed out (an earlier test's session may still be cached)
            // Every Backend URL is stored before updateDomainConfig, so each of the app's hosts,
            // including the invitation page's, points at the Backend.
            backend.urls.forEach { (key, url) -> DBUtil.put(key, url) }
            NetworkModel.updateDomainConfig()
            // The Branch SDK's requests go to the Backend, which answers with this link's
            // parameters.
            Branch.setAPIUrl(backend.urls.getValue("NETWORK_DOMAIN_BRANCH_URL"))
            val page = backend.urls.getValue("NETWORK_DOMAIN_ACTIVITY_URL") + "h5/invite-friends?invite=K7Q2"
            // The link carries the invite code and $desktop_url (written %24) pointing at the
            // invitation page. The page is Uri.encode'd so that its own query stays inside the
            // parameter.
            val link = "https://invite.example/a/key_live?invite=K7Q2&%24desktop_url=" + Uri.encode(page)
            val startup = Robolectric.buildActivity(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            // Waits until BranchModel has had its first callback and the referring parameters
            // contain invite=K7Q2. Before that, StartupActivity has nothing to route.
            assertNotNull("the link's parameters from Branch", await {
                Branch.getInstance().latestReferringParams.takeIf { BranchModel.isBranchHasFirstCallback() && it.optString("invite") == "K7Q2" }
            })
            // The 1200 ms idle lets StartupActivity's delayed navigation run after the Branch
            // callback.
            ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS)
            val toGuide = shadowOf(startup).nextStartedActivity
            assertEquals(SignGuideActivity::class.java.name, toGuide?.component?.className)

            val guide = Robolectric.buildActivity(SignGuideActivity::class.java, toGuide).setup().get()
            val toPage = shadowOf(guide).nextStartedActivity
            // The guide screen opens the invitation page it got from the link, with the page's URL
            // in "url".
            assertEquals(page, toPage?.getStringExtra("url"))
            val browser = Robolectric.buildActivity(InnerBrowserActivity::class.java, toPage).setup().get()
            // The page is loaded first so the bridge is in place. Then the join button's onclick
            // runs its bridge call.
            WebHost(webViewOf(browser)).apply { load(); click("join") }
            assertEquals(SignGuideActivity::class.java.name, shadowOf(browser).nextStartedActivity?.component?.className)
            // The invite code from the link has to be kept until sign-up.
            assertEquals("K7Q2", BranchModel.getInviteCode())
            // The stored invitation URL has to be the page the link named.
            assertEquals(page, BranchModel.getAndClearInvitationUrlAfterSignUp())
        } finally {
            backend.stop()
        }
    }

    /**
     * Job 43: a quote detail's share and a holding's share open the share screen with the picture; each target hands
     * the picture to its app (Instagram, Twitter and the system's share sheet, through intents).
     */
    @Test
    fun aQuoteAndAHoldingAreSharedAsPicturesToEachTarget() {
        // The share test is signed in because the holding share below needs the account's
        // positions.
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            val app = RuntimeEnvironment.getApplication()
            // the providers the manifest declares, which Android starts with the app (Robolectric does not)
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.forEach {
                Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it) }
            // Bottom dialogs can sit in child fragment managers, so all() walks every level
            // recursively.
            fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
            val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
            openContractDetailActivity(opener, "AAPL")
            val detail = Robolectric.buildActivity(QuoteDetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
            // The more button has no click listener until the detail has loaded, so the test waits
            // for one before clicking.
            assertNotNull("detail loaded", await { detail.findViewById<View>(R.id.ll_contract_detail_more)?.takeIf { it.hasOnClickListeners() } })
            detail.findViewById<View>(R.id.ll_contract_detail_more).performClick()
            val more = await { all(detail.supportFragmentManager).filterIsInstance<ContractDetailMoreBottomDialog>().firstOrNull()?.view }
            more!!.findViewById<ViewGroup>(R.id.ll_contract_detail_more_container).getChildAt(1).performClick()   // share
            ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS)   // the page redraws for the capture first
            // The capture is finished after the redraw, and the share screen is started on the
            // application, so the test waits for the intent there.
            val toShare = await { shadowOf(app).nextStartedActivity }
            assertEquals(PicShareActivity::class.java.name, toShare?.component?.className)
            // picList is a JSON array of file paths. The first path is the captured picture, and
            // its decoded size is what each share screen must show.
            val picture = File(JSONArray(toShare!!.getStringExtra("picList")).getString(0))
            val size = BitmapFactory.decodeFile(picture.path).let { it.width to it.height }

            // the share screen shows the picture; each target gets it
            fun shareTo(button: Int): Pair<Intent?, String?> {
                val c = Robolectric.buildActivity(PicShareActivity::class.java, toShare).setup()
                val shown = ((c.get().findViewById<ImageView>(R.id.iv_pic_share)).drawable as BitmapDrawable).bitmap
                assertEquals(size, shown.width to shown.height)
                c.get().findViewById<View>(button).performClick()
                assertTrue(c.get().isFinishing)
                return shadowOf(app).nextStartedActivity to shadowOf(c.get()).resultIntent?.getStringExtra("platform")
            }
            // Registers a package whose activity accepts ACTION_SEND of the given type, so the
            // share intent resolves to that app.
            fun installed(pkg: String, mime: String) {
                val component = ComponentName(pkg, "$pkg.Share")
                shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
                shadowOf(app.packageManager).addActivityIfNotPresent(component)
                shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_SEND).apply {
                    addCategory(Intent.CATEGORY_DEFAULT); addDataType(mime)
                })
            }
            // Only the URI's last path segment is compared, and it must match the picture file's
            // name.
            val stream = { i: Intent? -> i?.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.lastPathSegment }
            installed("com.instagram.android", "image/*")
            installed("com.twitter.android", "image/*")
            val (instagram, platform) = shareTo(R.id.tv_pic_share_instagram)
            // The Instagram share comes wrapped, so its package and stream are read from the inner
            // intent in EXTRA_INTENT.
            val toInstagram = instagram?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            assertEquals("com.instagram.android" to picture.name, toInstagram?.`package` to stream(toInstagram))
            assertEquals("instagram", platform)
            val (twitter, _) = shareTo(R.id.tv_pic_share_twitter)
            // The Twitter share is started directly, with the package set on the intent itself.
            assertEquals("com.twitter.android" to picture.name, twitter?.`package` to stream(twitter))
            val (_, facebook) = shareTo(R.id.tv_pic_share_facebook)   // Facebook's app is absent: the SDK's dialog can't show
            assertEquals("facebook", facebook)
            assertEquals(app.getString(R.string.facebook_not_installed),   // the app's toast (its own view, kept between toasts)
                ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_layout_common_toast)?.text?.toString())
            // The more button opens the system's chooser, and the picture travels in the wrapped
            // intent.
            val (sheet, _) = shareTo(R.id.tv_pic_share_more)
            assertEquals(picture.name, stream(sheet?.getParcelableExtra(Intent.EXTRA_INTENT)))

            // a holding of the account's, from the trade tab's position menu; the card is saved to the device's storage
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // The holdings list lives on the trade tab, so that tab is selected first.
            home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_TRADE)!!.select()
            // More than two items is the threshold the test waits for, so the rows can be searched
            // once they have arrived.
            val holdings = await { home.findViewById<RecyclerView>(R.id.rv_asset_holding)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
            // Each position is scrolled to and laid out so that its holder is bound. The first row
            // with a click listener whose texts include AAPL is returned, and await repeats the
            // whole scan until one exists.
            val row = await { (0 until holdings!!.adapter!!.itemCount).firstNotNullOfOrNull { k ->   // once the positions arrived
                holdings.scrollToPosition(k)   // as the user scrolls down the list
                ShadowLooper.idleMainLooper()
                holdings.findViewHolderForAdapterPosition(k)?.itemView?.takeIf { it.hasOnClickListeners() && texts(it).contains("AAPL") }
            } }
            assertNotNull("AAPL held", row)
            row!!.performClick()
            val menu = await { all(home.supportFragmentManager).filterIsInstance<StockPositionBottomDialog>().firstOrNull()?.dialog }
            menu!!.findViewById<View>(R.id.ll_stock_position_share).performClick()
            // The looper is idled inside each poll because the share action's work is posted to
            // the main thread.
            val toHoldingShare = await { ShadowLooper.idleMainLooper(); shadowOf(app).nextStartedActivity }
            assertEquals(PicShareActivity::class.java.name, toHoldingShare?.component?.className)
            // A length above zero shows that the card was actually written to storage.
            assertTrue(File(JSONArray(toHoldingShare!!.getStringExtra("picList")).getString(0)).length() > 0)
        } finally {
            backend.stop()
        }
    }

    /**
     * Collects text depth-first. Buttons and EditTexts count, being TextView subclasses, while any
     * other leaf view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
