/*
 * Runs the app's account screens end to end under Robolectric against a signed-in Backend server
 * created for each test instance, clicking views and checking both the screens and what the
 * backend recorded. Each step builds the next activity from the intent the current one started, so
 * started() and next() must be called in the order the screens were opened, and every controller
 * built goes into screens. Waiting uses await with blocks that yield null until a condition holds,
 * and the asserts then need a non-null result. AuthModel and the other app models live for the
 * whole process, so stop() waits for work under way, closes the screens and logs out before
 * stopping the backend.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ACHDepositLink
import com.quaroza.tigertradeintl.app.config.ACHWithdrawLink
import com.quaroza.tigertradeintl.app.config.getEsopLink
import com.quaroza.tigertradeintl.app.flutter.data.FlutterRoute
import com.quaroza.tigertradeintl.app.flutter.plugin.TradeUPPlugin
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.OptionModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataDefinitionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.OptionChainActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.QuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AddTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.StatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepEnableACHActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepEnableACHDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.AccountCloseActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.openaccount.OptionUpgradeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AboutActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AgreementStatementActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.DividendRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.MoreActionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementCustomDateActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementDateSelectActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.StatementRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.TradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openAboutActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepEnableACHDoneActivity
import com.quaroza.tigertradeintl.widget.dialog.OaSelectorDialog
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.openaccount.HintSpinner
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Signed in at the back-end stand-in, the account jobs run from the screens the app opens them with: money in and out
 * and its records, dividends and statements, opening and closing an account, the option-level application, trusted
 * contacts and the agreements.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts and signs in its
     * own backend, and stop() stops it.
     */
    private val backend = Backend(mqttPort = 0).start().signedIn()

    /**
     * Every controller built by home() and next() is kept here so stop() can close them all,
     * newest first.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * The screens opened are closed and the session (trade token, account, caches) ended, once the app's requests
     * under way are done: the app's models outlive a test.
     */
    @After
    fun stop() {
        // About one second (10 rounds of 100 ms) of main-looper work and waiting lets requests
        // under way finish. Screens close in reverse order of opening, and each close sits in
        // runCatching so one that throws does not leave the rest open.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        screens.asReversed().forEach { runCatching { it.close() } }
        AuthModel.logout()
        // Logging out posts its own work, which runs here before the backend it talks to is
        // stopped.
        repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
        backend.stop()
    }

    /**
     * Collects the text of every TextView in the view's subtree, depth first; other leaf views add
     * nothing, so a row's visible strings can be matched exactly with "in".
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** What [from] started; fails unless it starts a [type]. */
    private fun started(from: Activity, type: Class<*>): Intent {
        // Robolectric's nextStartedActivity takes an intent off the activity's queue of started
        // intents, so each call uses up one, and a second call for the same launch would get
        // nothing.
        val intent = await { shadowOf(from).nextStartedActivity }
        // A null intent fails here too, since the class name expected is never null, so the !!
        // below cannot throw once this passes.
        assertEquals(type.name, intent?.component?.className)
        return intent!!
    }

    /** The activity [from] started, created and shown. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> =
        Robolectric.buildActivity(type, started(from, type)).setup().also { screens.add(it) }

    /** HomeActivity with the account's status loaded, as the app keeps it from its start. */
    private fun home(omnibus: Boolean): HomeActivity {
        // The clearing value set on the backend decides whether the app treats the account as
        // omnibus, and the assert on AuthModel.isMarsco confirms the app read it that way.
        backend.data.clearing = if (omnibus) "marsco" else "ib"
        // setup() takes the activity through create, start and resume to visible before the
        // account status is read again.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { screens.add(it) }.get()
        accountStatus()
        assertEquals(omnibus, AuthModel.isMarsco())
        return home
    }

    /** The account's status read again, as HomeActivity does on resuming. */
    private fun accountStatus() {
        var read = false
        // The flag turns true on the first item the status observable emits, so accountStatus()
        // returns only once a read has completed.
        AuthModel.getAccountStatusObservable().subscribe { read = true }
        assertNotNull("account status", await { read.takeIf { it } })
    }

    /** The portal's links, loaded as DomainSettingActivity does once the hosts are saved. */
    private fun portalLinks() {
        AuthModel.initStaticConfig()
        // The link is non-empty only after the static config has loaded and stored it, so this
        // waits for that load.
        assertNotNull("the portal's links", await { DBUtil.getString("DEVICE_DEPOSIT_LINK").takeIf { it.isNotEmpty() } })
    }

    /** Sends [page]'s form with [fields], as the web page would. */
    private fun submit(page: String, fields: String): String = (URL(page).openConnection() as HttpURLConnection).run {
        // The form goes out as a url-encoded POST of the given fields, and the test only looks for
        // "received" in the answer. An error status makes HttpURLConnection's inputStream throw,
        // which fails the test.
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(fields.toByteArray()) }
        inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** HomeActivity's Trade tab shown again, as after coming back to it. */
    private fun tradeTab(home: HomeActivity) {
        // Selecting Markets and then Trade makes Trade a fresh selection even when it is already
        // the current tab, and await { true } between the two gives the first switch a chance to
        // settle.
        val tabs = home.findViewById<TabLayout>(R.id.tablayout_home)
        tabs.getTabAt(HomeActivity.PAGE_POSITION_MARKETS)!!.select()
        await { true }
        tabs.getTabAt(HomeActivity.PAGE_POSITION_TRADE)!!.select()
    }

    /** MoreActionActivity, opened from the Trade tab's account header. */
    private fun moreActions(omnibus: Boolean): MoreActionActivity {
        val home = home(omnibus)
        tradeTab(home)
        // The header's "more" entry is polled, since it may be missing or hidden until the
        // account's data has loaded on the Trade tab.
        val more = await { home.findViewById<View>(R.id.ll_header_asset_holding_more)?.takeIf { it.isShown } }
        assertNotNull("the account's header on the Trade tab", more)
        more!!.performClick()
        return next(home, MoreActionActivity::class.java).get()
    }

    /** The rows of [list], laid out whole as if the screen were long enough. */
    private fun rows(list: RecyclerView): List<View> {
        // Measuring at exactly 1080 by 8000 px makes the RecyclerView lay out every row that fits
        // in 8000 px rather than one screen's worth, so childCount covers the whole list for lists
        // of that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map(list::getChildAt)
    }

    /** Taps the action named [name] in MoreActionActivity's grid. */
    private fun tap(more: MoreActionActivity, name: Int) {
        // The cell is the first grid row whose texts include the action's string exactly; a
        // missing action fails the assert instead of clicking nothing.
        val cell = rows(more.findViewById(R.id.rv_more_action)).firstOrNull { more.getString(name) in it.texts() }
        assertNotNull("${more.getString(name)} in the grid", cell)
        cell!!.performClick()
    }

    /** The view of the page on top of [activity]'s fragments. */
    private fun page(activity: FragmentActivity) = activity.supportFragmentManager.fragments.last { it.view != null }.requireView()

    /**
     * The option upgrade is filled in twice: answers given on the first opening must come back on
     * the second, and after submission the account's permission must turn the same Options button
     * into a way to the option chain.
     */
    @Test
    fun anOptionUpgradeIsFilledInKeptBetweenOpeningsAndSubmitted() {
        val home = home(omnibus = false)
        openContractDetailActivity(home, "MSFT")   // a quote, as a watchlist row opens it
        val quote = next(home, QuoteDetailActivity::class.java)
        fun options() {   // the quote's Trade button, then its Options button
            (await { quote.get().findViewById<View>(R.id.fl_contract_detail_trade)?.takeIf { it.hasOnClickListeners() } })!!.performClick()
            (await { (quote.get().supportFragmentManager.findFragmentByTag("StockTradeDialog") as DialogFragment?)?.view
                ?.findViewById<View>(R.id.ll_stock_trade_dialog_operate4)?.takeIf { it.isShown && it.hasOnClickListeners() } })!!.performClick()
        }
        // Each call opens a new OptionUpgradeActivity through the quote's Trade and Options
        // buttons, then clicks Next once the button is shown and enabled, and returns on the
        // experience step.
        fun open(): ActivityController<OptionUpgradeActivity> {
            options()   // no option trading yet: the upgrade
            val upgrade = next(quote.get(), OptionUpgradeActivity::class.java)
            val start = await { page(upgrade.get()).findViewById<View>(R.id.btn_next).takeIf { it.isEnabled && it.isShown } }
            start!!.performClick()   // status: not asked yet, so on to the investment experience
            assertNotNull("experience step", await { page(upgrade.get()).findViewById<View>(R.id.spinner_invest_exp_years_trading)?.takeIf { it.isShown } })
            return upgrade
        }
        fun answer(upgrade: FragmentActivity, answers: List<Pair<Int, Int>>) {
            // Each spinner is set by position; await { true } afterwards lets the selection
            // listeners' work run before the next step.
            for ((spinner, k) in answers) page(upgrade).findViewById<HintSpinner>(spinner).setSelection(k)
            await { true }
        }

        // The answers are spinner ids paired with positions, and the same list is later compared
        // against the positions the reopened screen shows.
        val experience = listOf(R.id.spinner_invest_exp_years_trading to 2, R.id.spinner_invest_exp_total_trades to 1,
            R.id.spinner_invest_exp_knowledge_lv to 2)
        val first = open()
        answer(first.get(), experience)
        // The first screen is fully destroyed, so the answers seen at the next opening must come
        // from what the app kept outside the activity, which is the OptionModel input checked as
        // cleared after submission.
        first.pause().stop().destroy()   // left and opened again: the answers come back
        val upgrade = open().get()
        // The positions are read in the same order as the experience list, and the block stays
        // null until all three match.
        assertNotNull("answers kept", await {
            experience.map { (spinner, _) -> page(upgrade).findViewById<HintSpinner>(spinner).selectedItemPosition }
                .takeIf { it == experience.map { a -> a.second } }
        })
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()
        assertNotNull("objectives step", await { page(upgrade).findViewById<View>(R.id.spinner_invest_obj_ques1)?.takeIf { it.isShown } })
        answer(upgrade, listOf(R.id.spinner_invest_obj_ques1 to 0, R.id.spinner_invest_obj_ques2 to 3, R.id.spinner_invest_obj_ques3 to 2))
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()
        val agree = await { page(upgrade).findViewById<CheckBox>(R.id.cb_invest_gen_agr)?.takeIf { it.isShown } }
        assertNotNull("agreements step", agree)
        assertNotNull("the options agreements listed", await { page(upgrade).texts().takeIf { "Options Agreement" in it } })
        agree!!.performClick()
        page(upgrade).findViewById<View>(R.id.btn_next).performClick()

        // The backend marks the application SUCCESS only after the final Next sends it; the form
        // it received is then checked field by field as strings.
        assertNotNull("option trading granted", await { backend.data.optionStatus?.takeIf { it == "SUCCESS" } })
        val sent = backend.data.optionForm!!
        assertEquals("3", sent.get("opt_trade_year").asString)
        assertEquals("0,1", sent.get("invest_target").asString)
        assertEquals("201,202", sent.get("agreement_ids").asString)
        // After submission the saved input must be reset, with both tradeYearPos and investObjPos
        // set to -1.
        assertNotNull("the saved answers cleared", await { OptionModel.getInput()?.takeIf { it.tradeYearPos == -1 && it.investObjPos == -1 } })
        quote.pause().resume()   // back on the quote, which reads the account's permissions again: the same button opens the chain
        // Waiting for the permission first matters: without it, options() leads to the upgrade
        // screen again, as in open(), and the check for the option chain would fail.
        assertNotNull("permission read", await { AuthModel.haveOptionTradePermission().takeIf { it } })
        options()
        // started() takes the quote's next started intent, which must now be the option chain.
        started(quote.get(), OptionChainActivity::class.java)
    }

    @Test
    fun aTrustedContactIsAddedChangedAndDeleted() {
        val more = moreActions(omnibus = true)
        tap(more, R.string.me_account_security_trusted_contact_person)
        val listing = next(more, TrustedContactPersonActivity::class.java)
        val list = listing.get()
        // The add button shows only while the list has no contact, so its being shown confirms the
        // starting state.
        assertNotNull("no contact yet", await { list.findViewById<View>(R.id.btn_me_trusted_contact_person_add).takeIf { it.isShown } })
        list.findViewById<View>(R.id.btn_me_trusted_contact_person_add).performClick()
        val adding = next(list, AddTrustedContactPersonActivity::class.java)
        val add = adding.get()
        for ((field, text) in listOf(R.id.et_add_first_name to "Ada", R.id.et_add_last_name to "Byron", R.id.et_add_phone to "2025550143",
                R.id.et_add_email to "ada@example.com", R.id.et_add_relationship to "Sister", R.id.et_add_address1 to "12 Main St",
                R.id.et_add_city to "Albany", R.id.et_add_zip_code to "12207")) add.findViewById<EditText>(field).setText(text)
        // no country chosen: the form refuses with its message and sends nothing
        add.findViewById<View>(R.id.btn_add_trusted_contact_person).performClick()
        // The refusal is checked at once, without waiting, and the empty backend list confirms
        // nothing was sent.
        assertTrue("missing field refused", add.findViewById<View>(R.id.tv_add_trusted_contact_person_error_tip).isShown)
        assertTrue(backend.data.contacts.isEmpty())

        // More than 50 entries in the state spinner's adapter shows that the country and state
        // data has loaded before a country is chosen.
        assertNotNull("countries and states", await { add.findViewById<HintSpinner>(R.id.spinner_add_state).adapter?.takeIf { it.count > 50 } })
        add.findViewById<View>(R.id.fl_add_country).performClick()
        (ShadowDialog.getLatestDialog() as OaSelectorDialog).findViewById<View>(R.id.item_us).performClick()
        val states = add.findViewById<HintSpinner>(R.id.spinner_add_state)
        // The position whose item equals "New York" is chosen; first() throws if the list has no
        // such entry.
        states.setSelection((0 until states.adapter.count).first { states.adapter.getItem(it) == "New York" })
        add.findViewById<View>(R.id.tv_add_tel_code).performClick()
        val codes = next(add, CountryRegionActivity::class.java).get()
        val row = await { rows(codes.findViewById(R.id.rv_country_region)).firstOrNull { v -> v.texts().any { it.contains("United Kingdom") } } }
        assertNotNull("the telephone codes listed", row)
        row!!.performClick()
        // Robolectric does not hand results back by itself, so the test passes the request intent
        // and the code screen's result intent to receiveResult, as the system would once the code
        // screen finishes.
        shadowOf(add).receiveResult(shadowOf(add).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(codes).resultIntent)
        assertEquals("+44", add.findViewById<TextView>(R.id.tv_add_tel_code).text.toString())
        add.findViewById<View>(R.id.btn_add_trusted_contact_person).performClick()
        assertNotNull("added and closed", await { add.isFinishing.takeIf { it } })
        // The backend stored the state as its two-letter code and the telephone code without its
        // plus sign, read from the single contact.
        assertEquals(listOf("NY", "44"), backend.data.contacts.single().let { c -> listOf("home_state_code", "tel_code").map { c.get(it).asString } })

        // Pausing and resuming the listing makes it load its contacts again; the awaits below wait
        // for the new row.
        listing.pause().resume()
        assertNotNull("the contact listed", await { list.findViewById<TextView>(R.id.tv_me_trusted_contact_person_item1_name).takeIf { it.isShown && it.text.toString() == "Ada Byron" } })
        assertTrue(list.findViewById<TextView>(R.id.tv_me_trusted_contact_person_item1_address).text.contains("New York"))
        list.findViewById<View>(R.id.iv_me_trusted_contact_person_item1_modify).performClick()
        // The modify icon opens the same add screen, which must fill in the stored details before
        // the relationship can be changed.
        val change = next(list, AddTrustedContactPersonActivity::class.java).get()
        val relationship = await { change.findViewById<EditText>(R.id.et_add_relationship).takeIf { it.text.toString() == "Sister" } }
        assertNotNull("the contact's details to change", relationship)
        relationship!!.setText("Friend")
        change.findViewById<View>(R.id.btn_add_trusted_contact_person).performClick()
        assertNotNull("changed and closed", await { change.isFinishing.takeIf { it } })
        listing.pause().resume()
        assertNotNull("the change listed", await { list.findViewById<TextView>(R.id.tv_me_trusted_contact_person_item1_relationship).takeIf { it.text.toString() == "Friend" } })

        list.findViewById<View>(R.id.iv_me_trusted_contact_person_item1_delete).performClick()
        // Deleting asks for confirmation; its OK button sends the delete.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_base_ok).performClick()
        // Once deleted, the first contact row is no longer shown and the backend list is empty
        // again.
        assertNotNull("deleted", await { list.findViewById<View>(R.id.ll_me_trusted_contact_person_item1).takeIf { !it.isShown } })
        assertTrue(backend.data.contacts.isEmpty())
    }

    @Test
    fun theAgreementsDefinitionsAndPlanLinksOpen() {
        val more = moreActions(omnibus = true)
        // The about screen is opened from MoreActionActivity, which must therefore be the activity
        // whose started intent is read next.
        openAboutActivity(more)
        val about = next(more, AboutActivity::class.java).get()
        about.findViewById<View>(R.id.fl_about_agreement_statement).performClick()
        val agreements = next(about, AgreementStatementActivity::class.java).get()
        val row = await { rows(agreements.findViewById(R.id.rv_agreement_statement)).firstOrNull { "Privacy Policy" in it.texts() } }
        assertNotNull("the agreements listed", row)
        row!!.performClick()
        // The agreement row opens the in-app browser with a url whose end names the agreement,
        // read from the intent's "url" extra.
        assertTrue(started(agreements, InnerBrowserActivity::class.java).getStringExtra("url")!!.endsWith("/agreement/102"))

        tap(more, R.string.trade_account_details)
        val account = next(more, TradeOBAccountActivity::class.java).get()
        account.findViewById<View>(R.id.tv_trade_paper_account_type_currency).performClick()
        val definitions = next(account, DataDefinitionActivity::class.java).get()
        // More than two rows are required in the definitions list for the account's figures.
        assertTrue("the account's figures defined", rows(definitions.findViewById(R.id.rv_data_definition)).size > 2)

        // A second HomeActivity is built in the same test; it joins screens and is closed in
        // stop() with the rest.
        val home = home(omnibus = true)
        home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_ME)!!.select()
        val plan = await { home.findViewById<View>(R.id.tv_home_me_esop)?.takeIf { it.isShown } }
        assertNotNull("the share plan offered to its member", plan)
        plan!!.performClick()
        // The plan entry must open the in-app browser on exactly the link getEsopLink returns.
        assertEquals(getEsopLink(), started(home, InnerBrowserActivity::class.java).getStringExtra("url"))
    }

    @Test
    fun aCloseRequestAndAUserCancellationAreWithdrawn() {
        // Two requests are withdrawn in turn: first the account's close request, shown on the
        // Trade tab, then a cancellation of the user's registration, shown on
        // AccountCloseActivity.
        backend.data.accountStatus = "OPENED"   // emptied, and its closing asked for
        backend.data.closeStatus = "PENDING"
        val home = home(omnibus = false)
        tradeTab(home)
        val status = await { home.findViewById<TextView>(R.id.tv_account_close_status_content)?.takeIf { it.isShown } }
        assertNotNull("the Trade tab shows the closing account", status)
        assertEquals(home.getString(R.string.trade_processing_close_request_tips), status!!.text.toString())
        home.findViewById<View>(R.id.btn_account_close_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_base_ok).performClick()
        // The status text changes to the withdrawal message only after the backend has taken the
        // request, which the REVOKING value confirms.
        assertNotNull("close request withdrawn", await { status.takeIf { it.text.toString() == home.getString(R.string.trade_cancel_request_close_processing) } })
        assertEquals("REVOKING", backend.data.closeStatus)

        backend.data.closeStatus = ""   // the user's whole registration asked to be cancelled
        backend.data.cancellationStatus = "apply"
        // The status is read again so the app sees the cancellation before the guide is opened;
        // with it, openOpenAccountGuideActivity must start AccountCloseActivity, as the next()
        // check requires.
        accountStatus()
        openOpenAccountGuideActivity(home)
        val closing = next(home, AccountCloseActivity::class.java).get()
        val content = closing.findViewById<TextView>(R.id.tv_account_close_status_content)
        // This text is checked at once, with no wait, so the screen must show it as soon as it is
        // set up.
        assertEquals(home.getString(R.string.trade_processing_cancellation_request_tips), content.text.toString())
        closing.findViewById<View>(R.id.btn_account_close_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_base_ok).performClick()
        assertNotNull("cancellation withdrawn", await { content.takeIf { it.text.toString() == home.getString(R.string.trade_cancel_request_cancellation_processing) } })
        // The backend keeps the two statuses in different case: "REVOKING" for a close and
        // "revoking" for a cancellation.
        assertEquals("revoking", backend.data.cancellationStatus)
    }

    @Test
    fun anAccountIsAppliedForFundedAndActivated() {
        // The backend starts with no account, so the Trade tab offers the opening button.
        backend.data.unopened()
        // The portal's links are loaded first, since the deposit page opened later must equal
        // ACHDepositLink.
        portalLinks()
        val home = home(omnibus = true)
        tradeTab(home)
        // The helper returns the button's label only when it is shown and non-empty, otherwise
        // null, so each await on it waits for a label to appear.
        val button = { a: Activity -> a.findViewById<TextView>(R.id.tv_open_account)?.takeIf { it.isShown }?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Open an account", await { button(home) })
        openOpenAccountGuideActivity(home)
        val guide = next(home, OpenAccountGuideActivity::class.java).get()
        assertEquals("the guide's own screen", "Open an account", await { button(guide) })
        guide.findViewById<View>(R.id.btn_open_account).performClick()
        // The opening form is a FlutterViewActivity whose intent names the cached engine by its
        // "engineId" extra.
        val form = started(guide, FlutterViewActivity::class.java)
        val route = FlutterEngineCache.getInstance().get(form.getStringExtra("engineId"))!!.dartExecutor.buffered("flutter/navigation")
        // Exactly one setInitialRoute call must have been buffered on the navigation channel
        // (single throws otherwise); its argument is a JSON string whose "name" is the route.
        assertEquals("the opening form's page", "OaPreparePage", JSONObject(route.single { it.method == "setInitialRoute" }.arguments as String).getString("name"))

        // the form sent (no Dart runs here), with the applicant's profile: the application is reviewed
        val oa = MyApplication.appComponent.serviceManager().openAccountService
        // blockingFirst waits for the request's first answer, so the profile is stored before the
        // account's status is changed.
        oa.checkProfile(hashMapOf("customer_id" to AuthModel.customerID!!, "first_name" to "Grace", "last_name" to "Hopper")).blockingFirst()
        backend.data.accountStatus = "AUDITING"
        tradeTab(home)
        // The label is polled until it leaves "Open an account", then must be the fund-now text.
        assertEquals(home.getString(R.string.oa_fund_your_account_now), await { button(home)?.takeIf { it != "Open an account" } })
        home.findViewById<View>(R.id.btn_open_account).performClick()
        val deposit = started(home, InnerBrowserActivity::class.java).getStringExtra("url")!!
        assertEquals(ACHDepositLink, deposit)
        assertTrue(submit(deposit, "amount=2500").contains("received"))
        tradeTab(home)
        // After the deposit, and while the account is still under review, the opening panel must
        // be hidden.
        assertNotNull("deposit waiting for the account", await { home.findViewById<View>(R.id.fl_open_account).takeIf { !it.isShown } })

        // activated, as the opening form does (OpenAccount.activateAccount): the Trade tab holds the funded account
        assertTrue(oa.activateAccount(hashMapOf("customer_id" to AuthModel.customerID!!, "account_type" to "ib")).blockingFirst().body()!!["is_succ"].asBoolean)
        // After activation the status is read again, so the Trade tab shows the funded account and
        // its 2,500.00 value rather than the opening panel.
        accountStatus()
        tradeTab(home)
        assertNotNull("the account's value", await {
            home.findViewById<TextView>(R.id.tv_header_asset_holding_total_value)?.takeIf { it.isShown && it.text.contains("2,500.00") }
        })
        // Home's own controller is found among the screens so that pausing and resuming act on it.
        screens.first { it.get() == home }.pause().resume()   // back on Home, its Me tab
        home.findViewById<TabLayout>(R.id.tablayout_home).getTabAt(HomeActivity.PAGE_POSITION_ME)!!.select()
        // The Me tab must show the first and last name sent with the profile.
        assertNotNull("the Me tab names the applicant", await { home.findViewById<TextView>(R.id.tv_home_me_name)?.takeIf { it.text.toString() == "Grace Hopper" } })
    }

    @Test
    fun anOmnibusAccountMovesMoneyAndCancelsAWireWithdrawal() {
        portalLinks()
        val more = moreActions(omnibus = true)
        tap(more, R.string.trade_deposit)
        val deposit = started(more, InnerBrowserActivity::class.java).getStringExtra("url")!!
        assertEquals(ACHDepositLink, deposit)
        assertTrue(submit(deposit, "amount=1000").contains("received"))
        tap(more, R.string.trade_withdraw)
        val withdraw = started(more, InnerBrowserActivity::class.java).getStringExtra("url")!!
        assertEquals(ACHWithdrawLink, withdraw)
        // The withdrawal of 500 goes by wire, the kind whose row can be cancelled from the
        // records.
        assertTrue(submit(withdraw, "amount=500&method=wire").contains("received"))

        tap(more, R.string.trade_funds_records)
        val records = next(more, OBTransferHistoryActivity::class.java).get()
        val list = records.findViewById<RecyclerView>(R.id.rv_transfer_history)
        // The first row whose texts include "-$500.00" exactly is the wire withdrawal; the
        // deposit's "+$1,000.00" must be listed too.
        val wire = await { rows(list).firstOrNull { "-$500.00" in it.texts() } }
        assertNotNull("the wire withdrawal in processing", wire)
        assertTrue("the deposit completed", rows(list).any { "+$1,000.00" in it.texts() })
        // The bitmap is 1080 px wide, matching the layout width rows() used.
        list.draw(Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)))   // drawn, the first section's title pinned
        assertEquals(records.getString(R.string.me_transfer_processing),
            records.findViewById<TextView>(R.id.tv_list_item_transfer_history_title).text.toString())
        wire!!.performClick()
        // Clicking the wire row opens a bottom sheet fragment found by its tag; the cancel and
        // confirm buttons then lead to a trade password prompt.
        val sheet = await { records.supportFragmentManager.findFragmentByTag("wireWithdrawalBottomDialog")?.view }
        sheet!!.findViewById<View>(R.id.btn_wire_withdrawal_cancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_wire_cancel_withdrawal_confirm).performClick()
        // as? yields null for any other dialog, so the wait goes on until the trade password
        // dialog is the latest one shown.
        val gate = await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }
        assertNotNull("trade password asked", gate)
        val digits = gate!!.findViewById<ViewGroup>(R.id.grid_password_view)
        // Going by the test, typing the digits 1 to 6 into the six boxes is enough to send the
        // password, since no button is pressed before the wait.
        for (k in 0 until 6) (digits.getChildAt(k) as EditText).setText("${k + 1}")
        assertNotNull("the withdrawal cancelled", await {
            rows(list).firstOrNull { "-$500.00" in it.texts() && records.getString(R.string.me_transfer_status_canceled) in it.texts() }
        })
        // The backend's last movement, the cancelled wire, must carry status 21.
        assertEquals(21, backend.data.movements.last().status)
    }

    @Test
    fun anIbAccountsTransferPageReachesTheBankPageThroughTwoStepVerification() {
        portalLinks()
        val more = moreActions(omnibus = false)
        tap(more, R.string.trade_deposit)
        // For a non-omnibus account, the deposit action opens a Flutter screen rather than a web
        // page.
        val transfer = next(more, FlutterViewActivity::class.java).get()
        // the transfer page (no Dart runs here) asks for its bank page behind two-step verification
        val route = FlutterRoute(TradeUPPlugin.NATIVE_PAGE_TRANSFER_FUNDS_WEB_PAGE, mapOf("url" to ACHDepositLink, "needTwoStepVerification" to true))
        // The call is delivered as if it came from Dart on the "tradeup_plugin" channel:
        // openNativePage with the route serialized by GsonHelper, and the reply ignored.
        FlutterEngineCache.getInstance().get(transfer.intent.getStringExtra("engineId"))!!.dartExecutor.handleMessageFromDart("tradeup_plugin",
            MethodCall("openNativePage", mapOf("route" to GsonHelper.toJson(route))), object : MethodChannel.Result {
                override fun success(result: Any?) {}
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
                override fun notImplemented() {}
            })
        // With needTwoStepVerification set, the plugin's handling must start
        // TwoStepEnableACHActivity from the Flutter screen.
        val gate = next(transfer, TwoStepEnableACHActivity::class.java).get()
        gate.findViewById<View>(R.id.btn_2_step_enable_ach).performClick()
        val password = started(gate, PasswordActivity::class.java)
        // The password screen must be told both the process name and the bank link it is to hand
        // on.
        assertEquals(listOf("ACHenableTwoStepVerification", ACHDepositLink), listOf("process", "link").map { password.getStringExtra(it) })
        // verification enabled (TwoStepVerificationDoneActivity hands the link on): the bank page
        openTwoStepEnableACHDoneActivity(gate, ACHDepositLink)
        val done = next(gate, TwoStepEnableACHDoneActivity::class.java).get()
        done.findViewById<View>(R.id.btn_2_step_enable_done_ach).performClick()
        assertEquals(ACHDepositLink, started(done, InnerBrowserActivity::class.java).getStringExtra("url"))
        assertTrue(submit(ACHDepositLink, "amount=1000").contains("received"))

        tap(more, R.string.trade_funds_records)
        val records = next(more, DepositWithdrawalRecordActivity::class.java).get()
        // The last tab with any text is clicked, which the next check expects to be the completed
        // records.
        records.findViewById<ViewGroup>(R.id.tablayout_layout_deposit_withdrawal).findViewById<ViewGroup>(R.id.ll_base_tablayout_container)
            .let { tabs -> (0 until tabs.childCount).map(tabs::getChildAt).last { it.texts().isNotEmpty() }.performClick() }
        // Amounts show here as plain decimals, so the deposit is matched as "1000.0".
        val completed = await { rows(records.findViewById(R.id.rv_fund_record)).takeIf { r -> r.any { "1000.0" in it.texts() } } }
        assertNotNull("the deposit among the completed", completed)
        // The account's opening deposit, held by the backend from the start, shows as "100000.0".
        assertTrue("the opening deposit", completed!!.any { "100000.0" in it.texts() })
    }

    @Test
    fun anIbAccountsDividendsAndStatementForAChosenRangeShow() {
        val more = moreActions(omnibus = false)
        tap(more, R.string.me_dividend_records)
        val dividends = next(more, DividendRecordActivity::class.java).get()
        // The dividends list must include a row for the stock the backend holds dividends for.
        assertNotNull("AAPL's dividends", await { rows(dividends.findViewById(R.id.rv_dividend_record)).firstOrNull { "AAPL" in it.texts() } })

        tap(more, R.string.me_statements)
        val select = next(more, StatementDateSelectActivity::class.java).get()
        select.findViewById<ViewGroup>(R.id.ll_me_option_list).let { list -> (0 until list.childCount).map(list::getChildAt) }
            .first { select.getString(R.string.trade_statement_custom) in it.texts() }.performClick()
        val range = next(select, StatementCustomDateActivity::class.java).get()
        range.findViewById<View>(R.id.btn_statement_custom_date_confirm).performClick()   // the past month
        val statement = next(range, StatementRecordActivity::class.java).get()
        // The statement has loaded once its header's asset text includes "USD".
        assertNotNull("the statement", await { statement.findViewById<TextView>(R.id.tv_header_statement_record_acc_assets).takeIf { "USD" in it.text } })
        statement.findViewById<View>(R.id.fl_header_statement_record_acc_info).performClick()
        // The account info section must list the backend's live account id in one of its rows.
        assertTrue("the account", rows(statement.findViewById(R.id.rv_header_statement_record_acc_info)).any { "${backend.data.live.id}" in it.texts() })
        statement.findViewById<View>(R.id.fl_header_statement_record_dividend).performClick()
        assertTrue("the month's dividends", rows(statement.findViewById(R.id.rv_header_statement_record_dividend)).any { "AAPL" in it.texts() })
    }

    @Test
    fun anOmnibusAccountsStatementsTaxFormsAndConfirmationsOpen() {
        // The order is placed with a lookup that maps each parameter name to its value; names not
        // in the map get null.
        backend.data.live.place { mapOf("symbol" to "AAPL", "action" to "BUY", "quantity" to "5", "order_type" to "MKT")[it] }   // bought today
        val more = moreActions(omnibus = true)
        tap(more, R.string.me_statements)
        val statements = next(more, StatementsActivity::class.java).get()
        val monthly = await { rows(statements.findViewById(R.id.rv_me_statements)).firstOrNull { v -> v.texts().any { it.startsWith("Monthly Statement") } } }
        assertNotNull("the monthly statements", monthly)
        monthly!!.findViewById<View>(R.id.fl_list_item_statements).performClick()
        val pdf = started(statements, InnerBrowserActivity::class.java).getStringExtra("url")!!
        val text = File(pdf.removePrefix("file://")).readText(Charsets.ISO_8859_1)
        assertTrue("the statement's document", text.startsWith("%PDF") && "Account ${backend.data.live.id}" in text)

        tap(more, R.string.trade_tax_documents)
        val tax = next(more, StatementsActivity::class.java).get()
        // The tax form is named after the previous calendar year, taken from the local date.
        val lastYear = LocalDate.now().year - 1
        assertNotNull("last year's tax form", await { rows(tax.findViewById(R.id.rv_me_statements)).firstOrNull { "Form 1099 Consolidated $lastYear" in it.texts() } })

        tap(more, R.string.trade_trade_confirms)
        val range = next(more, StatementCustomDateActivity::class.java).get()
        range.findViewById<View>(R.id.btn_statement_custom_date_confirm).performClick()   // the past month
        val confirms = next(range, StatementsActivity::class.java).get()
        // The confirmation date is taken in the New York zone as MM/dd/yyyy, so it matches the
        // order's day even where the local date differs: 01:00 UTC on March 2 is still March 1 in
        // New York.
        val today = "Trade Confirmation " + DateTimeFormatter.ofPattern("MM/dd/yyyy").format(LocalDate.now(ZoneId.of("America/New_York")))
        assertNotNull("today's confirmation", await { rows(confirms.findViewById(R.id.rv_me_statements)).firstOrNull { today in it.texts() } })
    }
}
