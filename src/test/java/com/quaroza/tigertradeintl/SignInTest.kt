/*
 * Follows one login from the sign-in guide's log-in button through the login screen to Home,
 * against a local Backend whose hosts are saved in the app's settings before each test. It then
 * checks that the stored session is the one the Backend issued for the account.
 */
package com.quaroza.tigertradeintl

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quaroza.backend.Backend
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.LoginActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.sign.SignGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    // sign-in needs no push: the MQTT port is left to the system, as other runs on this machine may hold 8883
    private val backend = Backend(mqttPort = 0)

    /** The stand-in's hosts in the app's own settings, as DomainSettingActivity saves them. */
    @Before
    fun pointTheAppAtTheStandIn() {
        // The hosts are reloaded only after every key is written, so the app uses the new
        // addresses.
        backend.start().urls.forEach { (key, url) -> DBUtil.put(key, url) }
        NetworkModel.updateDomainConfig()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun fromTheGuideAnAccountAndPasswordSignInAndOpenHome() {
        val guide = Robolectric.buildActivity(SignGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_sign_guide_log_in).performClick()
        // The guide starts the login screen as soon as it is clicked, so its intent is read
        // without waiting.
        val open = shadowOf(guide).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, open.component?.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, open).setup().get()
        login.findViewById<EditText>(R.id.edt_login_username).setText("user@example.com")
        login.findViewById<EditText>(R.id.edt_login_pwd).setText("secret")
        login.findViewById<View>(R.id.fl_login).performClick()
        var next: Intent? = null
        // Polls up to 200 times at 50 ms, about 10 s, and idles the main looper each time so the
        // reply from another thread reaches the screen. The loop stops at the first started
        // intent, whatever screen it names.
        for (i in 0 until 200) {
            if (next != null) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            next = shadowOf(login).nextStartedActivity
        }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        // the session saved is the one the stand-in handed out for this account
        assertTrue(AuthModel.isUserLogin() && DBUtil.getString("USER_ACCESS_DATA").contains(AuthModel.getAccessToken()))
        assertEquals("user@example.com", backend.data.tokens[AuthModel.getRefreshToken()])
    }
}
