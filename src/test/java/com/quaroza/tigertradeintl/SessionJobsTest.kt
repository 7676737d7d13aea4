/*
 * Drives the app's sign-in guide, login, sign-up, first-run assistant, logout, auto-logout and
 * account-switch screens under Robolectric against a local Backend, then checks what the screens
 * show and what the Backend recorded. Before each test, the Backend starts and its hosts are
 * written into the app's settings. Each test then builds activities, clicks their views and waits
 * through await for replies that arrive on other threads. The helpers started and open take
 * screens from the application's queue of started intents, so the intents they pass over are used
 * up. The signed-in account comes from AuthModel's access token, looked up in the Backend's
 * sessions.
 */
package com.quaroza.tigertradeintl

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.NETWORK_ERROR
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.model.LoginModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.StartupActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.PriceAlertListActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AutoLogoutActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SwitchAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.AssistantActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.CountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.FastLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SecurityVerifyActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignUpActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.VerifyCodeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.watchlist.AddWatchlistGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openAddWatchlistGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openAssistantActivity
import com.quaroza.tigertradeintl.mvp.ui.openAutoLogoutActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertListActivity
import com.quaroza.tigertradeintl.mvp.ui.openSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openSwitchAccountActivity
import com.quaroza.tigertradeintl.widget.VerificationCodeEditView
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.WatchlistBox
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The jobs from the program's start against the back-end stand-in: the sign-in guide; logging in with a phone number
 * and a picked country code, on a new device with a code, after wrong passwords through the captcha; signing up; the
 * first-run assistant; logging out, the session's end and the auto-logout; switching between saved accounts.
 */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    /**
     * mqttPort = 0 lets the system choose a free port, so runs do not clash over a fixed one.
     * JUnit makes a new test instance per test, so each test gets its own Backend.
     */
    private val backend = Backend(mqttPort = 0)
    /**
     * This is a getter, not a stored value, because Robolectric sets up a new application for each
     * test and it must be read when used.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The stand-in's hosts in the app's own settings, as DomainSettingActivity saves them; no session yet. */
    @Before
    fun pointTheAppAtTheStandIn() {
        // Each Backend URL is saved under its own key. updateDomainConfig is called only after
        // every write, so it loads the new hosts rather than the earlier ones.
        backend.start().urls.forEach { (key, url) -> DBUtil.put(key, url) }
        NetworkModel.updateDomainConfig()
        // a fresh process: no session in memory, no captcha on its way
        AuthModel.updateAccessData(null)
        JiYanUtil.isLoading = false
    }

    /**
     * Stops the Backend after every test, so the next test's Backend starts on its own.
     */
    @After
    fun stop() = backend.stop()

    /**
     * Collects the text of every TextView in the tree, depth first in child order. EditText and
     * Button are TextViews, so typed and button text count too. Any other kind of leaf view adds
     * nothing.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /** The screen of type [T] the app starts, within 10 s; the screens it started before are passed over. */
    private inline fun <reified T : Activity> started(): Intent = checkNotNull(await {
        // Each poll drains every intent the application has queued and keeps the first one whose
        // component names T. Intents drained before the match are lost. An intent with no
        // component never matches.
        generateSequence { shadowOf(app).nextStartedActivity }.toList().firstOrNull { it.component?.className == T::class.java.name }
    }) { "${T::class.java.simpleName} not opened" }

    /**
     * The default argument waits for the app to start T and takes that intent. setup() then drives
     * the screen through its lifecycle until it is resumed and visible.
     */
    private inline fun <reified T : Activity> open(intent: Intent = started<T>()): T =
        Robolectric.buildActivity(T::class.java, intent).setup().get()

    /** The screen [start] opens from a plain activity. */
    private inline fun <reified T : Activity> open(start: (Activity) -> Unit): T {
        // A bare Activity gives the app's open functions a context to start from. The intent it
        // starts goes into the application's queue, which open() then reads.
        start(Robolectric.buildActivity(Activity::class.java).setup().get())
        return open()
    }

    /** The list's row with a text that [matches], scrolled to, within 10 s. */
    private fun RecyclerView.row(matches: (String) -> Boolean): View = checkNotNull(await {
        (0 until (adapter?.itemCount ?: 0)).firstNotNullOfOrNull { k ->
            scrollToPosition(k)
            // Each position is scrolled to so that the RecyclerView binds a holder for it. A
            // position that still has no holder is skipped in this poll and tried again in the
            // next. With no adapter or no items the result is null, so await keeps polling until
            // 10 s pass.
            findViewHolderForAdapterPosition(k)?.itemView?.takeIf { it.texts().any(matches) }
        }
    }) { "no such row" }

    /**
     * The screen is built from an explicit intent, not from one the app queued, so the queue is
     * left as it is. A second call shows what the screen prefills after an earlier login.
     */
    private fun login(): LoginActivity = open(Intent(app, LoginActivity::class.java))

    /**
     * Both fields are filled before the click, because the login button reads them when clicked.
     * The reply comes later and the callers wait for it.
     */
    private fun LoginActivity.logIn(username: String, password: String) {
        findViewById<EditText>(R.id.edt_login_username).setText(username)
        findViewById<EditText>(R.id.edt_login_pwd).setText(password)
        findViewById<View>(R.id.fl_login).performClick()
    }

    /**
     * Maps the app's current access token to the account the Backend gave that session. The result
     * is null when the Backend has no session for the token.
     */
    private fun sessionAccount() = backend.data.sessions[AuthModel.getAccessToken()]?.account

    /** The value of the field of type [T] (the captcha widget keeps its parts in fields without public getters). */
    private inline fun <reified T> Any.part(): T? =
        javaClass.declaredFields.first { it.type == T::class.java }.apply { isAccessible = true }.get(this) as T?

    /** The captcha [screen] shows, solved: the widget's answer to the challenge the stand-in handed out. */
    private fun solveCaptcha(screen: Activity) {
        // The await ends once the screen's captcha utility has a holder with a config bean, which
        // happens after a captcha is requested. If the class declares no field of that type, first
        // throws, so such a screen fails at once instead of waiting.
        val captcha = checkNotNull(await { screen.part<GT3GeetestUtils>()?.holder?.part<GT3ConfigBean>() }) { "no captcha shown" }
        // The answer goes straight to the config's listener as a JSON result. challenges.single()
        // throws unless exactly one challenge was handed out in the test.
        captcha.listener.onDialogResult(JSONObject(mapOf("geetest_challenge" to backend.data.challenges.single(),
            "geetest_validate" to "valid", "geetest_seccode" to "valid|jordan")).toString())
    }

    /** After the captcha [screen] shows, the code the stand-in sent for [process] to [account], typed in the code screen. */
    private fun enterCodeAfterCaptcha(screen: Activity, process: String, account: String) {
        // The code screen is awaited only after the captcha is answered, since the tests expect
        // that screen to follow it.
        solveCaptcha(screen)
        val boxes = open<VerifyCodeActivity>().findViewById<VerificationCodeEditView>(R.id.verfication_code_view_verify_code)
        // The code is looked up under the key "process account", and box k gets character k.
        // getValue throws if no code was sent for that pair.
        backend.data.codes.getValue("$process $account").forEachIndexed { k, c -> (boxes.getChildAt(k) as EditText).setText("$c") }
    }

    /** Logs out in Settings, confirmed: the login screen opens. */
    private fun logOutInSettings(): LoginActivity {
        val settings = open<SettingActivity> { openSettingActivity(it) }
        // This click only opens a confirmation dialog. The OK click on the latest dialog is what
        // logs out.
        settings.findViewById<View>(R.id.btn_setting_logout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_dialog_base_ok).performClick()
        // Takes the LoginActivity that the logout started from the queue and builds it.
        return open()
    }

    @Test
    fun loggedOutTheLauncherOpensTheSignInGuideWhoseButtonsOpenSignUpAndLogIn() {
        // No session is stored, so the startup screen leads to the sign-in guide.
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        // The startup screen moves on only after a delay, and idling the main looper for 1200 ms
        // runs past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200))
        val guide = open<SignGuideActivity>()
        // The guide is still alive after the first screen opens, so both of its buttons can be
        // clicked in turn. Each open takes the intent its click queued.
        guide.findViewById<View>(R.id.btn_sign_guide_sign_up).performClick()
        open<SignUpActivity>()
        guide.findViewById<View>(R.id.btn_sign_guide_log_in).performClick()
        open<LoginActivity>()
    }

    @Test
    fun aPhoneNumberWithACountryCodePickedFromTheListLogsIn() {
        val login = login()
        login.findViewById<View>(R.id.tv_login_switch).performClick()
        login.findViewById<View>(R.id.tv_login_phone_code).performClick()
        // The picker's intent is kept by hand because receiveResult needs that same request intent
        // to route the answer back to the login screen.
        val toPicker = shadowOf(app).nextStartedActivity
        val picker = open<CountryRegionActivity>(toPicker)
        picker.findViewById<RecyclerView>(R.id.rv_country_region).row { it.startsWith("United Kingdom") }.performClick()
        // The picker's result is not delivered on its own, so its code and intent are handed to
        // the login screen as the answer to the request.
        shadowOf(login).receiveResult(toPicker, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+44", login.findViewById<TextView>(R.id.tv_login_phone_code).text.toString())

        login.logIn("7700900123", "secret")
        started<HomeActivity>()
        // The Backend records a phone account as the code, a space and the number: "+44" and
        // "7700900123" give "+44 7700900123".
        assertEquals("+44 7700900123", sessionAccount())
        // the next login screen starts with this number and its country code
        val again = login()
        assertEquals("+44", again.findViewById<TextView>(R.id.tv_login_phone_code).text.toString())
        assertEquals("7700900123", again.findViewById<EditText>(R.id.edt_login_username).text.toString())
    }

    /** A login that cannot reach its host ends in a network error, not an HTTP one. */
    @Test
    fun aLoginWhoseHostRefusesTheConnectionFailsAsANetworkError() {
        // Every host key points at port 1 on the loopback address, so the connection is refused
        // before any HTTP exchange.
        backend.urls.keys.forEach { DBUtil.put(it, "http://127.0.0.1:1/") }   // nothing listens there
        NetworkModel.updateDomainConfig()
        // The model gets its schedulers and service manager from the app's component, so the
        // request runs without any screen.
        val model = LoginModel().apply {
            schedulers = MyApplication.appComponent.schedulerProvider()
            serviceManager = MyApplication.appComponent.serviceManager()
        }
        var error: Throwable? = null
        // The error handler only stores the Throwable, and the request fails on another thread, so
        // the next line polls for it.
        model.login("email", "1", "user@example.com", "secret", "", "", "", "", "", "", false).subscribe({}, { error = it })
        // If the error is not a CustomException, or none comes within 10 s, the result is null and
        // the assertion fails.
        assertEquals(NETWORK_ERROR, (await { error } as? CustomException)?.code)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysOnTheLoginScreen() {
        // Sets the account's password at the Backend so that the login below sends a wrong one.
        backend.data.user("user@example.com").password = "secret"
        val login = login()
        login.logIn("user@example.com", "wrong")
        val error = login.findViewById<TextView>(R.id.tv_login_password_error)
        // The error label becomes visible only when the reply arrives, so it is awaited before its
        // text is read.
        assertNotNull(await { error.takeIf { it.visibility == View.VISIBLE } })
        assertEquals(login.getString(R.string.sign_wrong_user_name_or_password), error.text.toString())
        // Three checks in one: the screen is not finishing, no screen was started and no session
        // was stored.
        assertTrue(!login.isFinishing && shadowOf(app).nextStartedActivity == null && !AuthModel.isUserLogin())
    }

    @Test
    fun afterThreeWrongPasswordsTheCaptchaIsAskedBeforeTheRightOneLogsIn() {
        backend.data.user("user@example.com").password = "secret"
        val login = login()
        // Each attempt is treated as answered once this view is visible again. Only then does the
        // next attempt start.
        val idle = login.findViewById<View>(R.id.iv_login_normal)
        repeat(3) {
            login.logIn("user@example.com", "wrong$it")
            assertNotNull("answer $it shown", await { idle.takeIf { it.visibility == View.VISIBLE } })
        }
        // The Backend has counted three failures for the account before the right password is
        // tried.
        assertEquals(3, backend.data.users.getValue("user@example.com").failures)
        login.logIn("user@example.com", "secret")
        // Even the right password now goes through the captcha, which must be answered before Home
        // opens.
        solveCaptcha(login)
        started<HomeActivity>()
        assertEquals("user@example.com", sessionAccount())
    }

    @Test
    fun onANewDeviceACodeSentToTheEmailLogsIn() {
        // seen records another device for the account, so the login on this device leads to the
        // security check rather than to Home.
        backend.data.user("user@example.com").apply {
            password = "secret"
            seen("another-phone", "Pixel 7")
        }
        login().logIn("user@example.com", "secret")
        val verify = open<SecurityVerifyActivity>()
        // Asks for a code to the account's email. The captcha comes first, and the code is stored
        // under "fast_signin".
        verify.findViewById<View>(R.id.btn_security_verify).performClick()
        enterCodeAfterCaptcha(verify, "fast_signin", "user@example.com")
        started<HomeActivity>()
        assertEquals("user@example.com", sessionAccount())
    }

    @Test
    fun signingUpWithACodeSentToTheEmailOpensTheFirstRunAndTheAccountCanLogIn() {
        val signUp = open<SignUpActivity>(Intent(app, SignUpActivity::class.java))
        signUp.findViewById<EditText>(R.id.edt_sign_up_username).setText("new@example.com")
        signUp.findViewById<EditText>(R.id.edt_sign_up_pwd).setText("secret123")
        signUp.findViewById<EditText>(R.id.edt_sign_up_confirm_pwd).setText("secret123")
        // Passes only if the button is shown with a size and lies within the window or inside a
        // scrolling parent.
        assertTrue("the sign-up button within reach", signUp.findViewById<View>(R.id.btn_sign_up).reachable())
        signUp.findViewById<View>(R.id.btn_sign_up).performClick()
        // The first click comes before the terms are ticked, so it must show a non-blank warning.
        assertTrue("not agreed", signUp.findViewById<TextView>(R.id.tv_sign_up_not_agree).run { visibility == View.VISIBLE && text.isNotBlank() })
        assertTrue("the agree tick within reach", signUp.findViewById<View>(R.id.iv_sign_up_terms).reachable())
        signUp.findViewById<View>(R.id.iv_sign_up_terms).performClick()
        signUp.findViewById<View>(R.id.btn_sign_up).performClick()
        // The code is looked up under "signup" and the new address.
        enterCodeAfterCaptcha(signUp, "signup", "new@example.com")
        // a new account goes through the first-run assistant before Home
        started<AssistantActivity>()
        assertEquals("new@example.com", sessionAccount())

        // Logging out and back in with the sign-up password shows the account was kept at the
        // Backend. The assistant opens again for it.
        logOutInSettings().logIn("new@example.com", "secret123")
        started<AssistantActivity>()
        assertEquals("new@example.com", sessionAccount())
    }

    @Test
    fun theFirstRunAssistantsAnswersTakeEffect() {
        backend.signedIn()
        // newerGuide is set to false first, so the check at the end shows that the assistant set
        // it back.
        backend.data.deviceConfig.getAsJsonObject("app_config").addProperty("newerGuide", false)
        val assistant = open<AssistantActivity> { openAssistantActivity(it) }
        val chat = assistant.findViewById<ViewGroup>(R.id.ll_assistant_container)
        /** Plays the chat on until its last box holds what [find] looks for. */
        fun <T> play(find: (View) -> T?): T = checkNotNull(await {
            // Each poll moves the main looper 100 ms ahead so the chat's delayed messages appear.
            // Only the last child is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            chat.getChildAt(chat.childCount - 1)?.let(find)
        }) { "the chat stopped at ${chat.texts()}" }
        // Looks in the newest ChooseBox for the option whose texts include the string resource.
        // find gives null while the newest box is something else, so play keeps waiting.
        fun answer(choice: Int) = play { box ->
            (box as? ChooseBox)?.let { (0 until it.childCount).map(it::getChildAt) }?.firstOrNull { assistant.getString(choice) in it.texts() }
        }.performClick()

        answer(R.string.assistant_welcome_ok)
        answer(R.string.assistant_light_theme)
        answer(R.string.assistant_news_push_no)
        // Inside the WatchlistBox, the grid is the second child of its first child, and its own
        // second child is clicked after the picks.
        val stocks = play { it as? WatchlistBox }
        val grid = ((stocks.getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView)
        // Clicks grid positions 8 and 9. Each holder is awaited, because the grid may not have
        // bound it yet.
        for (k in listOf(8, 9)) checkNotNull(await { grid.findViewHolderForAdapterPosition(k) }).itemView.performClick()
        stocks.getChildAt(1).performClick()
        answer(R.string.assistant_bye)
        started<HomeActivity>()

        // the picked stocks (Netflix and Disney) are in the watchlist, the other answers kept
        assertTrue(backend.data.group("0")!!.symbols.containsAll(listOf("NFLX", "DIS")))
        // Each remaining answer is checked where it lands: newerGuide is true again in the device
        // config, and the "no" to news push turned newsSwitch off.
        assertEquals(true, backend.data.deviceConfig.getAsJsonObject("app_config")["newerGuide"].asBoolean)
        assertEquals(false, backend.data.pushSetting["newsSwitch"])
        // The default is true, so the check fails both when the key is missing and when light
        // theme did not turn off system following.
        assertFalse(DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true))
    }

    @Test
    fun theWatchlistGuideAddsTheStarredStocks() {
        backend.signedIn()
        val guide = open<AddWatchlistGuideActivity> { openAddWatchlistGuideActivity(it) }
        val rows = guide.findViewById<RecyclerView>(R.id.rv_add_watchlist_guide)
        // Rows match by exact text, so a row whose text only contains the symbol is not clicked.
        for (symbol in listOf("SBUX", "GE")) rows.row { it == symbol }.performClick()
        guide.findViewById<View>(R.id.btn_add_watchlist_guide).performClick()
        started<HomeActivity>()
        // The starred symbols must be in group "0" at the Backend.
        assertTrue(backend.data.group("0")!!.symbols.containsAll(listOf("SBUX", "GE")))
    }

    @Test
    fun loggingOutInSettingsEndsTheSessionAndOpensTheLoginScreen() {
        backend.signedIn()
        // The token is read before logging out, since logout clears the session from AuthModel.
        val token = AuthModel.getAccessToken()
        // Going back from the login screen that the logout opened leads to the sign-in guide.
        logOutInSettings().onBackPressed()
        open<SignGuideActivity>()
        assertFalse(AuthModel.isUserLogin())
        // The Backend marks an ended session with expiresAt 0. This is awaited because the logout
        // call may reach the Backend after the screens change.
        assertNotNull("the session ended at the stand-in", await { backend.data.sessions[token]?.expiresAt?.takeIf { it == 0L } })
    }

    @Test
    fun anEndedSessionLeadsToTheLoginScreen() {
        backend.signedIn()
        // Ends the session at the Backend while the app still holds the token. The price-alert
        // screen's request therefore meets an ended session.
        backend.data.sessions.getValue(AuthModel.getAccessToken()).expiresAt = 0
        open<PriceAlertListActivity> { openPriceAlertListActivity(it) }
        started<LoginActivity>()
        assertFalse(AuthModel.isUserLogin())
    }

    @Test
    fun afterTheAutoLogoutIntervalTheNextForegroundLogsOut() {
        backend.signedIn()
        val choice = open<AutoLogoutActivity> { openAutoLogoutActivity(it) }
        val five = choice.getString(R.string.me_five_minutes)
        val rows = choice.findViewById<ViewGroup>(R.id.ll_me_option_list)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { five in it.texts() }.performClick()
        // Waits until the Backend's device config holds securityAutoLogout = 5, the minutes
        // chosen.
        assertNotNull(await { backend.data.deviceConfig.getAsJsonObject("app_config")?.get("securityAutoLogout")?.asInt?.takeIf { it == 5 } })

        // the app goes to the background, and six minutes pass before it comes back
        val application = app as MyApplication
        // Going to the background is expected to store the stop time under ME_LAST_APP_STOP_TIME,
        // which the next line moves back.
        application.onBackground()
        // Moves the stored stop time back six minutes (360,000 ms) instead of waiting. Coming back
        // then finds more time passed than the five-minute setting.
        DBUtil.put("ME_LAST_APP_STOP_TIME", DBUtil.getLong("ME_LAST_APP_STOP_TIME", 0L) - 6 * 60_000L)
        application.onForeground()
        started<LoginActivity>()
        assertFalse(AuthModel.isUserLogin())
    }

    @Test
    fun aSavedAccountWhoseSessionEndedIsSwitchedToThroughItsPassword() {
        login().logIn("first@example.com", "secret1")
        started<HomeActivity>()
        // SWITCH_ACCOUNT_FIRST_ACCOUNT holds the latest account, so after the second login it
        // changes from first@ to second@.
        assertNotNull(await { SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_FIRST_ACCOUNT").takeIf { it == "first@example.com" } })
        logOutInSettings()
        login().logIn("second@example.com", "secret2")
        started<HomeActivity>()
        assertNotNull(await { SwitchModel.getSwitchAccountAccount("SWITCH_ACCOUNT_FIRST_ACCOUNT").takeIf { it == "second@example.com" } })

        val switch = open<SwitchAccountActivity> { openSwitchAccountActivity(it) }
        assertTrue(switch.window.decorView.texts().containsAll(listOf("second@example.com", "first@example.com")))
        // The second card is the older account, whose session ended at logout, so it opens the
        // password screen instead of switching at once.
        switch.findViewById<View>(R.id.cv_switch_account_second).performClick()
        val fast = open<FastLoginActivity>()
        fast.findViewById<EditText>(R.id.edt_fast_login_pwd).setText("secret1")
        fast.findViewById<View>(R.id.fl_fast_login).performClick()
        started<HomeActivity>()
        assertEquals("first@example.com", sessionAccount())
    }
}
