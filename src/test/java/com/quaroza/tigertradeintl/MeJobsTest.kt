package com.quaroza.tigertradeintl

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.EditText
import java.io.File
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.backend.Backend
import com.quaroza.backend.Data
import com.quaroza.backend.totp
import com.quaroza.device.AndroidKeyStore
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.backend.Market
import com.quaroza.tigertradeintl.app.config.getInviteFriendsLink
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.mvp.ui.activity.FlutterViewActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.UserFavorActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.InnerBrowserActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.NewsDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AccountAndSecurityActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FeedbackActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FeedbackDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MaintenanceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.tool.AboutActivity
import zendesk.support.guide.HelpCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AppearanceActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.AutoLogoutActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.DisplayLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.LanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewsNotificationLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NotificationSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PreferencesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangeModeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.ManageDevicesActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.NewAccountActivity
import com.quaroza.tigertradeintl.mvp.contract.NewAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.NewAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openNewAccountActivity
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.PhoneNumberActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.SettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.VerifyEmailActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationFirstActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.TwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintConfirmActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.FingerprintSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.me.OBAccountActivity
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog

/**
 * The Me tab's jobs, each from Home's Me tab against the back-end stand-in, signed in: account and security,
 * two-step verification, fingerprint, settings, help and feedback, app upgrade, favourites and rewards.
 */
@RunWith(RobolectricTestRunner::class)
class MeJobsTest {

    /** Runs [job] signed in at a fresh stand-in, then closes its screens and the stand-in. */
    private fun signedInAtTheStandIn(job: (Backend) -> Unit) {
        val backend = Backend(mqttPort = 0).start().signedIn()
        try {
            job(backend)
        } finally {
            closeScreens()
            backend.stop()
        }
    }

    /** Me tab, Settings, Account and security. */
    private fun accountAndSecurity(): AccountAndSecurityActivity {
        val settings = settings(homeOnMeTab())
        settings.tap(R.id.fl_setting_account_and_security)
        return settings.opened(AccountAndSecurityActivity::class.java)
    }

    /** Taps [row], gives [password] on the password screen it opens, and returns the [next] screen that opens. */
    private fun <T : Activity> Activity.throughPassword(row: Int, password: String, next: Class<T>): T {
        tap(row)
        val screen = opened(PasswordActivity::class.java)
        screen.findViewById<EditText>(R.id.tv_change_phone_need_password_login_password).setText(password)
        screen.tap(R.id.btn_change_phone_need_password_ok)
        return screen.opened(next)
    }

    /** The code screen the verification mode opened, once it shows where the code went. */
    private fun codeScreen(mode: ChangeModeActivity): VerifyEmailActivity {
        val verify = mode.opened(VerifyEmailActivity::class.java)
        assertNotNull("sent to", await { verify.text(R.id.tv_verify_email_change_account_tips).takeIf { it.contains("@") } })
        return verify
    }

    /** The enrolled finger on the sensor once the system's fingerprint prompt asks. */
    private fun touch() {
        assertNotNull("a touch asked", await { ShadowBiometricPrompt.getCurrentPrompt() })
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    /** Me tab, Settings. */
    private fun settings(home: HomeActivity): SettingActivity {
        home.tap(R.id.tv_home_me_setting)
        return home.opened(SettingActivity::class.java)
    }

    /** Types the trade password into the dialog that asks for it. */
    private fun tradePassword(password: String) {
        val dialog = await { ShadowDialog.getLatestDialog() as? TradePasswordDialog }
        assertNotNull("trade password asked", dialog)
        dialog!!.findViewById<ViewGroup>(R.id.grid_password_view).typeCode(password)
    }

    /**
     * Account and security shows the bound e-mail; changing it goes through the password, a code to the old
     * address (a wrong one refused) and one to the new, and the screen then shows the new address; a device
     * signed in elsewhere two days ago, shown so, is removed from the device list; two more, removed one right after
     * the other, each take their own row.
     */
    @Test
    fun accountAndSecurityChangesTheEmailAndRemovesADevice() {
        signedInAtTheStandIn { backend ->
            val security = accountAndSecurity()
            assertNotNull("bound e-mail shown", await { security.text(R.id.tv_account_security_email_address).takeIf { it == "user@example.com" } })

            security.tap(R.id.fl_account_security_email)
            val email = security.opened(PhoneNumberActivity::class.java)
            val mode = email.throughPassword(R.id.fl_phone_number_change_email, "secret-1", ChangeModeActivity::class.java)
            mode.tap(R.id.cv_change_phone_number_email_verification)
            mode.passCaptcha(backend.data)
            val verify = codeScreen(mode)
            val code = backend.data.codes["modify_email user@example.com"]!!
            val boxes = verify.findViewById<ViewGroup>(R.id.tv_verify_email_verify_code)
            boxes.typeCode(code.map { '0' + ('9' - it) }.joinToString(""))
            assertNotNull("a wrong code refused", await { verify.texts().takeIf { it.contains(verify.getString(R.string.sign_invalid_code)) } })
            boxes.typeCode(code)

            val new = verify.opened(NewAccountActivity::class.java)
            new.findViewById<EditText>(R.id.tv_change_phone_new_email).setText("new@example.com")
            new.tap(R.id.tv_change_phone_new_send)
            new.passCaptcha(backend.data)
            assertNotNull("code sent", await { new.text(R.id.tv_change_phone_new_send).takeIf { it.any(Char::isDigit) } })   // its count-down runs
            val newCode = backend.data.codes["modify_email new@example.com"]
            new.findViewById<EditText>(R.id.tv_change_phone_new_verify_code).setText(newCode)
            new.tap(R.id.btn_change_phone_new_submit)
            val done = new.opened(ChangeAccountDoneActivity::class.java)
            assertTrue(done.texts().toString(), done.texts().any { it.contains("new@example.com") })
            security.resumeAgain()
            assertNotNull("the new e-mail shown", await {
                security.text(R.id.tv_account_security_email_address).takeIf { it == "new@example.com" }
            })

            val user = backend.data.user("user@example.com")
            user.devices.add(Data.Device(99, "other-phone", "Pixel 7", "10.0.0.7", System.currentTimeMillis() - 49 * 3_600_000L))
            user.devices.add(Data.Device(98, "old-phone", "Galaxy S9", "10.0.0.8", System.currentTimeMillis() - 72 * 3_600_000L))
            user.devices.add(Data.Device(97, "old-tablet", "iPad", "10.0.0.9", System.currentTimeMillis() - 96 * 3_600_000L))
            security.tap(R.id.fl_account_security_manage_devices)
            val devices = security.opened(ManageDevicesActivity::class.java)
            val list = devices.findViewById<RecyclerView>(R.id.rv_manage_devices)
            val row = await { list.findViewHolderForAdapterPosition(0)?.itemView }
            assertTrue("${row?.texts()}", row!!.texts().any { it.contains("Pixel 7") })
            assertTrue("last seen 2 days ago: ${row.texts()}", row.texts().any { it.endsWith(devices.getString(R.string.days_ago).format(2)) })
            val remove = { k: Int ->
                list.findViewHolderForAdapterPosition(k)!!.itemView.findViewById<View>(R.id.iv_item_manages_devices_delete).performClick()
                (ShadowDialog.getLatestDialog() as BaseDialog).findViewById<View>(R.id.btn_dialog_base_ok).performClick()
            }
            remove(0)
            assertNotNull("device removed at the stand-in", await { user.devices.none { it.id == 99 }.takeIf { it } })
            assertNotNull("and from the list", await { list.adapter!!.itemCount.takeIf { it == 2 } })
            // the second removal confirmed once the stand-in removed the first, before the app hears of it
            remove(0)
            for (i in 1..100) if (user.devices.any { it.id == 98 }) Thread.sleep(50)
            remove(1)
            assertNotNull("both removed at the stand-in", await { user.devices.none { it.id == 98 || it.id == 97 }.takeIf { it } })
            assertNotNull("and from the list", await { list.adapter!!.itemCount.takeIf { it == 0 } })
        }
    }

    /** A new phone number's code, asked for again by voice call once the text message's count-down ended, comes by voice. */
    @Test
    fun aNewPhoneNumbersCodeIsAskedForAgainByVoiceCall() {
        signedInAtTheStandIn { backend ->
            val home = homeOnMeTab()
            openNewAccountActivity(home, "modifyPhone", "token")
            val new = home.opened(NewAccountActivity::class.java)
            // the voice flag of each code asked for, seen on its way to the stand-in
            val voices = ArrayList<Any?>()
            val model = new.presenter!!.model
            new.presenter = NewAccountPresenter(new, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NewAccountContract.Model::class.java)) { _, m, a ->
                if (m.name == "sendPhoneCode") voices += a[7]
                m.invoke(model, *a.orEmpty())
            } as NewAccountContract.Model).apply { setLifecycleOwner(new) }
            new.findViewById<EditText>(R.id.tv_change_phone_new_phone_number).setText("7700900555")
            new.tap(R.id.tv_change_phone_new_send)
            new.passCaptcha(backend.data)
            assertNotNull("code sent", await { new.text(R.id.tv_change_phone_new_send).takeIf { it.any(Char::isDigit) } })
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
            assertTrue("voice offered", new.findViewById<View>(R.id.tv_change_phone_new_via_voice).isShown)
            new.tap(R.id.tv_change_phone_new_via_voice)
            new.passCaptcha(backend.data)
            assertEquals(listOf<Any?>(0, 1), await { voices.takeIf { it.size == 2 } })
        }
    }

    /**
     * Two-step verification is turned on with the login password, the key the stand-in made and a code of the
     * authenticator holding it, shows as on, is asked for at sign-in after the password, and is turned off again
     * with the password and a code.
     */
    @Test
    fun twoStepVerificationIsTurnedOnWithAnAuthenticatorCodeAndOffAgain() {
        signedInAtTheStandIn { backend ->
            // the authenticator app is on the device
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
                packageName = "com.quaroza.security.intl"
                longVersionCode = 1
            })
            val security = accountAndSecurity()
            security.tap(R.id.fl_account_security_2_step)
            val twoStep = security.opened(TwoStepVerificationActivity::class.java)
            val off = twoStep.getString(R.string.me_2_step_disabled)
            assertNotNull("shown off", await { twoStep.text(R.id.tv_2_step_state).takeIf { it == off } })

            val first = twoStep.throughPassword(R.id.fl_2_step_enable, "secret-1", TwoStepVerificationFirstActivity::class.java)
            val key = first.intent.getStringExtra("key")!!
            first.tap(R.id.btn_2_step_link)
            val second = first.opened(TwoStepVerificationSecondActivity::class.java)
            second.findViewById<ViewGroup>(R.id.vcev_2_step_second).typeCode(totp(key))
            second.opened(TwoStepVerificationDoneActivity::class.java)
            assertEquals(key, backend.data.user("user@example.com").otpKey)
            twoStep.resumeAgain()
            val on = twoStep.getString(R.string.me_2_step_enabled)
            assertNotNull("shown on", await { twoStep.text(R.id.tv_2_step_state).takeIf { it == on } })

            // signing in now takes the authenticator's code after the password
            openLoginActivity(twoStep)
            val login = twoStep.opened(LoginActivity::class.java)
            login.findViewById<EditText>(R.id.edt_login_username).setText("user@example.com")
            login.findViewById<EditText>(R.id.edt_login_pwd).setText("secret-1")
            login.tap(R.id.fl_login)
            val token = AuthModel.getAccessToken()
            login.opened(TwoStepVerificationSecondActivity::class.java).findViewById<ViewGroup>(R.id.vcev_2_step_second).typeCode(totp(key))
            assertNotNull("signed in with it", await { AuthModel.getAccessToken().takeIf { it != token } })

            val code = twoStep.throughPassword(R.id.fl_2_step_enable, "secret-1", TwoStepVerificationSecondActivity::class.java)
            code.findViewById<ViewGroup>(R.id.vcev_2_step_second).typeCode(totp(key))
            assertNotNull("turned off at the stand-in", await { code.isFinishing.takeIf { it && backend.data.user("user@example.com").otpKey == null } })
            twoStep.resumeAgain()
            assertNotNull("shown off again", await { twoStep.text(R.id.tv_2_step_state).takeIf { it == off } })
        }
    }

    /**
     * On a device with an enrolled fingerprint, fingerprint is turned on for orders (the trade password, then a
     * touch; the stand-in keeps the key) and for account pages; the account page then asks for it and opens after
     * the trade password; turned off, the stand-in drops the key.
     */
    @Test
    fun fingerprintGuardsTheAccountPageAfterItIsTurnedOn() {
        signedInAtTheStandIn { backend ->
            AndroidKeyStore.install()
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
            shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
            Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply { setIsHardwareDetected(true); setDefaultFingerprints(1) }

            val security = accountAndSecurity()
            security.tap(R.id.fl_account_security_touch_id)
            val setting = security.opened(FingerprintSettingActivity::class.java)
            setting.tap(R.id.switch_view_fingerprint_setting_place_order)
            tradePassword("123456")
            touch()
            assertNotNull("key kept at the stand-in", await { backend.data.user("user@example.com").fingerprintKey })
            assertTrue(setting.findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_place_order).isOn)
            setting.tap(R.id.switch_view_fingerprint_setting_sensitive)
            touch()
            assertNotNull("on for account pages", await { setting.findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_sensitive).isOn.takeIf { it } })

            val home = homeOnMeTab()
            home.tap(R.id.tv_home_me_account)
            val account = home.opened(OBAccountActivity::class.java)
            val confirm = account.opened(FingerprintConfirmActivity::class.java)
            confirm.tap(R.id.btn_fingerprint_confirm_password)
            tradePassword("123456")
            assertNotNull("opens after the trade password", await { confirm.isFinishing.takeIf { it } })
            assertEquals(Activity.RESULT_OK, shadowOf(confirm).resultCode)

            setting.tap(R.id.switch_view_fingerprint_setting_place_order)
            touch()
            assertNotNull("key dropped at the stand-in", await { (backend.data.user("user@example.com").fingerprintKey == null).takeIf { it } })
        }
    }

    /**
     * The Me tab names the signed-in customer; Settings shows its rows; a notification switch turned off reaches the
     * stand-in's push settings and shows off on reopening; the news notification language reaches it too; the
     * display language becomes simplified Chinese and Home reopens in it; the dark appearance restarts Home; a
     * personalisation switch and the auto-logout choice are kept and uploaded with the device settings.
     */
    @Test
    fun settingsChangeWhatTheirScreensShowAndTheStandInKeeps() {
        signedInAtTheStandIn { backend ->
            val home = homeOnMeTab()
            await { AuthModel.customerID }   // once Home has read the account's status, the tab shown again names the customer
            home.resumeAgain()
            val user = backend.data.user("user@example.com")
            assertNotNull("the user's name", await { home.text(R.id.tv_home_me_name).takeIf { it == "${user.firstName} ${user.lastName}" } })
            val settings = settings(home)
            for (row in listOf(R.string.me_row_account_and_security, R.string.me_row_personalization, R.string.me_row_language,
                    R.string.me_row_notifications, R.string.me_row_about, R.string.me_appearance)) {
                assertTrue(settings.getString(row), settings.texts().contains(settings.getString(row)))
            }

            settings.tap(R.id.fl_setting_notification)
            val notifications = settings.opened(NotificationSettingActivity::class.java)
            notifications.tap(R.id.switch_view_notification_setting_news_announcement)
            notifications.close()
            assertNotNull("news pushes off at the stand-in", await { (backend.data.pushSetting["newsSwitch"] == false).takeIf { it } })
            settings.tap(R.id.fl_setting_notification)
            assertFalse(settings.opened(NotificationSettingActivity::class.java)
                .findViewById<BaseSwitchView>(R.id.switch_view_notification_setting_news_announcement).isOn)

            settings.tap(R.id.fl_setting_language)
            val language = settings.opened(LanguageActivity::class.java)
            language.tap(R.id.fl_language_display_news_notification_language)
            language.opened(NewsNotificationLanguageActivity::class.java).tap(R.id.fl_news_notification_language_chinese_only)
            assertNotNull("news in Chinese at the stand-in", await { (backend.data.newsLanguage == 2).takeIf { it } })
            language.tap(R.id.fl_language_display_language)
            val display = language.opened(DisplayLanguageActivity::class.java)
            display.findViewById<ViewGroup>(R.id.ll_me_option_list).getChildAt(2).performClick()
            assertEquals(LanguageUtil.SIMPLIFIED_CHINESE, LanguageUtil.getAppLanguage())
            val chinese = display.opened(HomeActivity::class.java)
            assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.resources.configuration.locales[0])
            assertNotNull("display language uploaded", await {
                backend.data.deviceConfig.getAsJsonObject("app_config")?.get("displayLang")?.asString?.takeIf { it == "zh_CN" }
            })

            settings.tap(R.id.fl_setting_appearance)
            val appearance = settings.opened(AppearanceActivity::class.java)
            appearance.findViewById<ViewGroup>(R.id.ll_me_option_list).getChildAt(2).performClick()
            assertTrue("night mode", DayNightModel.isNightMode())
            assertNotNull("Home restarts in it", await { home.isFinishing.takeIf { it } })
            home.opened(HomeActivity::class.java)

            settings.tap(R.id.fl_setting_personalization)
            val preferences = settings.opened(PreferencesActivity::class.java)
            preferences.tap(R.id.switch_view_preferences_intelligent_sorting)
            assertNotNull("kept and uploaded", await {
                backend.data.deviceConfig.getAsJsonObject("app_config")?.get("watchlistIntelligentSorting")?.asBoolean?.takeIf { it }
            })
            settings.tap(R.id.fl_setting_personalization)
            assertTrue(settings.opened(PreferencesActivity::class.java).findViewById<BaseSwitchView>(R.id.switch_view_preferences_intelligent_sorting).isOn)

            settings.tap(R.id.fl_setting_account_and_security)
            val security = settings.opened(AccountAndSecurityActivity::class.java)
            security.tap(R.id.fl_account_security_auto_logout)
            security.opened(AutoLogoutActivity::class.java).findViewById<ViewGroup>(R.id.ll_me_option_list).getChildAt(1).performClick()
            security.resumeAgain()
            assertEquals(security.getString(R.string.me_five_minutes), security.text(R.id.tv_account_security_auto_logout))
            assertNotNull("auto logout uploaded", await {
                backend.data.deviceConfig.getAsJsonObject("app_config")?.get("securityAutoLogout")?.asInt?.takeIf { it == 5 }
            })
        }
    }

    /**
     * Feedback refuses a message under ten characters, then sends a typed one with its category and the crash
     * log of an earlier crash to the mail app and, sent, shows its done page; About checks for an upgrade;
     * Maintenance shows the cache's size and clears it; Help opens the help-centre screen for an IB account.
     */
    @Test
    fun feedbackIsSentWithItsCategoryAndCrashLogAndAboutMaintenanceAndHelpOpen() {
        signedInAtTheStandIn { backend ->
            // a crash earlier in this install left its log
            Thread { throw IllegalStateException("an earlier crash") }.apply { start(); join() }
            val home = homeOnMeTab()
            home.tap(R.id.tv_home_me_feedback)
            val feedback = home.opened(FeedbackActivity::class.java)
            val tags = feedback.findViewById<RecyclerView>(R.id.rv_feedback_tags)
            await { tags.findViewHolderForAdapterPosition(3) }!!.itemView.performClick()
            feedback.findViewById<EditText>(R.id.et_feedback_edit).setText("Too short")
            feedback.tap(R.id.btn_feedback_submit)
            assertNotNull("refused", await { ShadowToast.showedToast(feedback.getString(R.string.me_feedback_at_least_10_words)).takeIf { it } })
            assertNull("nothing sent", shadowOf(feedback).nextStartedActivity)
            feedback.findViewById<EditText>(R.id.et_feedback_edit).setText("The quote page stays empty after a restart.")
            feedback.tap(R.id.ll_feedback_upload_log)
            feedback.tap(R.id.btn_feedback_submit)
            val mail = shadowOf(feedback).nextStartedActivityForResult
            assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.intent.action)
            val text = mail.intent.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(text, text.contains(feedback.getString(R.string.me_feedback_quotes)) && text.contains("stays empty after a restart"))
            val log = mail.intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
            assertTrue("the crash log attached", feedback.contentResolver.openInputStream(log)!!.reader().readText().contains("an earlier crash"))
            feedback.close()   // the mail app in front, then back with the message sent
            shadowOf(feedback).receiveResult(mail.intent, Activity.RESULT_OK, null)
            feedback.opened(FeedbackDoneActivity::class.java)

            val settings = settings(home)
            settings.tap(R.id.fl_setting_about)
            val about = settings.opened(AboutActivity::class.java)
            assertNotNull("no newer version", await { about.texts().takeIf { it.contains(about.getString(R.string.me_row_latest_version)) } })
            File(about.cacheDir, "pictures.tmp").writeBytes(ByteArray(3 shl 20))
            about.tap(R.id.fl_about_maintenance)
            val maintenance = about.opened(MaintenanceActivity::class.java)
            assertTrue(maintenance.text(R.id.tv_maintenance_clear), maintenance.text(R.id.tv_maintenance_clear).contains("3.0"))
            maintenance.tap(R.id.fl_maintenance_clear)
            (ShadowDialog.getLatestDialog() as BaseDialog).findViewById<View>(R.id.btn_dialog_base_ok).performClick()
            assertTrue(maintenance.text(R.id.tv_maintenance_clear).contains("0B"))
            assertEquals(0, about.cacheDir.listFiles()!!.size)

            backend.data.clearing = "ib"   // an IB account's help: the help-centre screen
            val ib = homeOnMeTab()
            await { true.takeIf { !AuthModel.isMarsco() } }
            ib.tap(R.id.tv_home_me_help)
            ib.opened(HelpCenterActivity::class.java)
        }
    }

    /**
     * Home's resume shows no upgrade for the version the app has; once the store holds a newer one, the upgrade
     * dialog, which "not now" closes; a forced one (hot fix) stays on back and leads only to the store.
     */
    @Test
    fun homeShowsTheUpgradeTheStandInReportsAndAForcedOneCannotBeDismissed() {
        signedInAtTheStandIn { backend ->
            backend.data.upgradeCheckDays = 0   // the store asks the app to check on every start
            val app = RuntimeEnvironment.getApplication()
            backend.data.latestVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "1.0"
            val same = homeOnMeTab()
            val none = ShadowDialog.getLatestDialog()
            assertNotNull("checked", await { DBUtil.getLong("UPGRADE_LAST_REQUEST_TIME", 0).takeIf { it > 0 } })
            assertTrue("no upgrade dialog", ShadowDialog.getLatestDialog() === none && none !is BaseExplainDialog)
            await { same.findViewById<View>(R.id.tv_popup_dialog_confirm) }!!.performClick()   // the first-run guide read

            backend.data.latestVersion = "99.0"
            homeOnMeTab()
            val upgrade = await { ShadowDialog.getLatestDialog()?.takeIf { it !== none && it.isShowing } as? BaseDialog }
            assertNotNull("upgrade offered", upgrade)
            upgrade!!.findViewById<View>(R.id.btn_dialog_base_cancel).performClick()
            assertFalse("not now closes it", upgrade.isShowing)

            backend.data.latestIsHotFix = true
            val forced = homeOnMeTab()
            val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it !== upgrade && it.isShowing } as? BaseExplainDialog }
            assertNotNull("forced upgrade", dialog)
            dialog!!.onBackPressed()
            assertTrue("cannot be dismissed", dialog.isShowing)
            dialog.findViewById<View>(R.id.btn_dialog_base_explain_ok).performClick()
            assertEquals("com.android.vending", shadowOf(forced).nextStartedActivity.`package`)
        }
    }

    /**
     * An article saved from its news page shows in the Me tab's favourites and is removed there; the rewards row
     * opens the rewards centre's Flutter page, invite friends its web page, and a promotion banner its page.
     */
    @Test
    fun favouritesListASavedArticleAndTheRewardRowsOpenTheirPages() {
        signedInAtTheStandIn { backend ->
            val home = homeOnMeTab()
            // the news host's article on the first U.S. stock's last trading day (id: epoch day * 100 + its index)
            val stock = Market.stocks("US")[0]
            val id = Market.previousDay(stock, Market.tradingDay(stock, System.currentTimeMillis())).toEpochDay() * 100
            openHtmlActivity(home, objectId = "$id")
            val news = home.opened(NewsDetailActivity::class.java)
            assertNotNull("the article and its favourite button", await { news.findViewById<ImageView>(R.id.iv_news_detail_favor).drawable })
            news.tap(R.id.ll_news_detail_favorites)
            assertNotNull("saved at the stand-in", await { backend.data.favorites["2:$id"] })
            news.close()

            home.tap(R.id.tv_home_me_favorites)
            val favourites = home.opened(UserFavorActivity::class.java)
            val list = favourites.findViewById<RecyclerView>(R.id.rv_user_favor)
            val row = await { list.findViewHolderForAdapterPosition(0)?.itemView }
            val title = "${stock.name} (${stock.symbol})"
            assertTrue("${row?.texts()}", row!!.texts().any { it.contains(title) })
            row.performLongClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_user_favor_extend_delete).performClick()
            assertNotNull("removed at the stand-in", await { backend.data.favorites.isEmpty().takeIf { it } })
            assertNotNull("and from the list", await { list.adapter!!.itemCount.takeIf { it == 0 } })

            home.tap(R.id.tv_home_me_rewards)
            home.opened(FlutterViewActivity::class.java)
            home.tap(R.id.tv_home_me_invite)
            assertEquals(getInviteFriendsLink(), home.opened(InnerBrowserActivity::class.java).intent.getStringExtra("url"))
            val banners = home.findViewById<RecyclerView>(R.id.rv_home_me_banner)
            await { banners.findViewHolderForAdapterPosition(1) }!!.itemView.performClick()   // the promotions' "view more" tile
            home.opened(FlutterViewActivity::class.java)
            banners.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val promotion = home.opened(InnerBrowserActivity::class.java).intent.getStringExtra("url")!!
            assertTrue(promotion, promotion.endsWith(backend.data.promotions[0]))
        }
    }

    /**
     * The login and trade passwords are changed through a code to the bound e-mail; afterwards the old login
     * password is refused and the new one taken, and the trade password dialog takes only the new trade password.
     */
    @Test
    fun loginAndTradePasswordsChangeThroughAnEmailCode() {
        signedInAtTheStandIn { backend ->
            val security = accountAndSecurity()
            for ((row, old, new) in listOf(Triple(R.id.fl_account_security_change_login_pass, "secret-1", "secret-22"),
                    Triple(R.id.fl_account_security_change_trans_pass, "123456", "246810"))) {
                val mode = security.throughPassword(row, old, ChangeModeActivity::class.java)
                mode.tap(R.id.cv_change_phone_number_email_verification)
                mode.passCaptcha(backend.data)
                val verify = codeScreen(mode)
                val scene = if (row == R.id.fl_account_security_change_login_pass) "modify_login_password" else "modify_trade_password"
                verify.findViewById<ViewGroup>(R.id.tv_verify_email_verify_code).typeCode(backend.data.codes["$scene user@example.com"]!!)
                val change = verify.opened(ChangePasswordActivity::class.java)
                change.findViewById<EditText>(R.id.tv_change_password_new_password).setText(new)
                change.findViewById<EditText>(R.id.tv_change_password_confirm_password).setText(new)
                change.tap(R.id.btn_change_password_submit)
                change.opened(ChangeAccountDoneActivity::class.java)
            }
            assertEquals("secret-22", backend.data.user("user@example.com").password)

            security.tap(R.id.fl_account_security_change_login_pass)
            val check = security.opened(PasswordActivity::class.java)
            check.findViewById<EditText>(R.id.tv_change_phone_need_password_login_password).setText("secret-1")
            check.tap(R.id.btn_change_phone_need_password_ok)
            val refused = check.getString(R.string.sign_invalid_login_password)
            assertNotNull("the old password refused", await { check.text(R.id.tv_change_phone_need_password_error).takeIf { it == refused } })
            check.findViewById<EditText>(R.id.tv_change_phone_need_password_login_password).setText("secret-22")
            check.tap(R.id.btn_change_phone_need_password_ok)
            check.opened(ChangeModeActivity::class.java)

            val dialog = TradePasswordDialog(security)
            dialog.show()
            dialog.findViewById<ViewGroup>(R.id.grid_password_view).typeCode("123456")
            assertNotNull("the old trade password refused", await { dialog.findViewById<TextView>(R.id.tv_trade_password_error_tips).takeIf { it.visibility == View.VISIBLE } })
            dialog.findViewById<ViewGroup>(R.id.grid_password_view).typeCode("246810")
            assertNotNull("the new one taken", await { (!AuthModel.isTradeTokenExpired()).takeIf { it } })
        }
    }
}

