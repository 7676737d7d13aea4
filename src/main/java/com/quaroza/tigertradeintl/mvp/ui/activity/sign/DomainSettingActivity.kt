/*
 * Lets the user switch the app's network endpoints between an online set and a test set of base
 * URLs, or edit each of the 21 base URLs by hand. Every choice is stored in DBUtil under
 * NETWORK_DOMAIN_* keys. initViews wires the controls. A mode row stores a mode string and
 * rewrites every URL to that mode's defaults. Reset rewrites the defaults and reloads the fields,
 * and confirm writes the edited fields back. Each write path ends with
 * NetworkModel.updateDomainConfig(), and AuthModel.initStaticConfig() runs again whenever the
 * screen stops.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

/**
 * Uses the bare IPresenter type, so all the logic sits in the activity and calls DBUtil,
 * NetworkModel and AuthModel directly.
 */
class DomainSettingActivity : BaseInjectActivity<IPresenter>() {

    /**
     * Nothing is prepared before the views are built; every value is read from DBUtil at the
     * moment it is needed.
     */
    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_domain_setting)

        // Exactly one of the two marker icons is shown, picked by NetworkModel.isOnline() when the
        // screen is built. It is never refreshed afterwards, because both mode rows close the
        // screen.
        if (NetworkModel.isOnline()) {
            findViewById<ImageView>(R.id.iv_domain_setting_online).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_domain_setting_test).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_domain_setting_online).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_domain_setting_test).visibility = View.VISIBLE
        }
        // Back closes the screen without writing anything, so text typed into the fields is
        // discarded; onStop still runs afterwards.
        findViewById<ImageView>(R.id.iv_domain_setting_back).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.fl_domain_setting_online).setOnClickListener {
            // The mode string is written before resetDomain runs, so any read of this key during
            // the reset sees the new mode. resetDomain itself picks its branch from
            // NetworkModel.isOnline().
            DBUtil.put("NETWORK_DOMAIN_CONFIG", "online")
            resetDomain()
            finish()
        }

        // Same path as the online row, storing the mode string "test" instead.
        findViewById<FrameLayout>(R.id.fl_domain_setting_test).setOnClickListener {
            DBUtil.put("NETWORK_DOMAIN_CONFIG", "test")
            resetDomain()
            finish()
        }

        // Fills the fields from storage once, at startup.
        updateDomainConfig()

        // Reset first writes the current mode's defaults to storage, then reloads the fields from
        // storage. Without the reload, the fields would keep showing the old text while storage
        // holds the defaults, and a later confirm would write that old text back.
        findViewById<Button>(R.id.btn_domain_setting_reset).setOnClickListener {
            resetDomain()
            updateDomainConfig()
        }

        // Confirm stores whatever the fields hold, then closes. Nothing checks the text, so an
        // empty field is saved as an empty string and read back as such next time.
        findViewById<Button>(R.id.btn_domain_setting_confirm).setOnClickListener {
            saveDomain()
            finish()
        }
    }

    /**
     * Copies each of the 21 stored URLs into its EditText. The fallback passed to getString is
     * always the online default, whatever the mode, so a key that was never written shows the
     * online URL even in test mode. Test values appear only after resetDomain or saveDomain has
     * stored them. Adding an endpoint means adding its key here, in both branches of resetDomain,
     * in saveDomain and in the layout.
     */
    private fun updateDomainConfig() {
        findViewById<EditText>(R.id.edt_domain_setting_quote).setText(DBUtil.getString("NETWORK_DOMAIN_QUOTE_URL", "https://hq.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_oauth).setText(DBUtil.getString("NETWORK_DOMAIN_OAUTH_URL", "https://oauth.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_trade).setText(DBUtil.getString("NETWORK_DOMAIN_TRADE_URL", "https://api.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_oa).setText(DBUtil.getString("NETWORK_DOMAIN_OA_URL", "https://customer.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_alert).setText(DBUtil.getString("NETWORK_DOMAIN_ALERT_URL", "https://alert.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_push).setText(DBUtil.getString("NETWORK_DOMAIN_PUSH_URL", "https://push.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_news).setText(DBUtil.getString("NETWORK_DOMAIN_NEWS_URL", "https://stock-news.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_tcti).setText(DBUtil.getString("NETWORK_DOMAIN_TCTI_URL", "https://tcti.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_theme).setText(DBUtil.getString("NETWORK_DOMAIN_THEME_URL", "https://stock-theme.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_community).setText(DBUtil.getString("NETWORK_DOMAIN_COMMUNITY_URL", "https://stock-community.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_virtual_trade).setText(DBUtil.getString("NETWORK_DOMAIN_VIRTUAL_TRADE_URL", "https://virtual-trade.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_options).setText(DBUtil.getString("NETWORK_DOMAIN_OPTIONS_URL", "https://option.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_tesseract).setText(DBUtil.getString("NETWORK_DOMAIN_TESSERACT_URL", "https://tesseract.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_activity).setText(DBUtil.getString("NETWORK_DOMAIN_ACTIVITY_URL", "https://activity.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_stock_game).setText(DBUtil.getString("NETWORK_DOMAIN_STOCK_GAME_URL", "https://stockgame.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_gm).setText(DBUtil.getString("NETWORK_DOMAIN_GM_URL", "https://gm.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_ob).setText(DBUtil.getString("NETWORK_DOMAIN_OB_URL", "https://trade.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_live_stream).setText(DBUtil.getString("NETWORK_DOMAIN_LIVE_STREAM_URL", "https://live-stream.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_ms).setText(DBUtil.getString("NETWORK_DOMAIN_MS_URL", "https://ms-public.prod.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_payment).setText(DBUtil.getString("NETWORK_DOMAIN_PAYMENT_URL", "https://payment.prod-pay.example/"))

        findViewById<EditText>(R.id.edt_domain_setting_esop).setText(DBUtil.getString("NETWORK_DOMAIN_ESOP_URL", "https://api.plan-host.example/"))
    }

    /**
     * Overwrites all 21 URL keys with one mode's fixed defaults, chosen by NetworkModel.isOnline()
     * at call time. It then calls NetworkModel.updateDomainConfig() after the writes, so the
     * update sees the complete new set. It does not touch the fields on screen; the reset button
     * calls updateDomainConfig afterwards for that.
     */
    private fun resetDomain() {
        if (NetworkModel.isOnline()) {
            DBUtil.put("NETWORK_DOMAIN_QUOTE_URL", "https://hq.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_OAUTH_URL", "https://oauth.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_TRADE_URL", "https://api.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_OA_URL", "https://customer.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_ALERT_URL", "https://alert.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_PUSH_URL", "https://push.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_NEWS_URL", "https://stock-news.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_TCTI_URL", "https://tcti.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_THEME_URL", "https://stock-theme.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_COMMUNITY_URL", "https://stock-community.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_VIRTUAL_TRADE_URL", "https://virtual-trade.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_OPTIONS_URL", "https://option.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_TESSERACT_URL", "https://tesseract.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_ACTIVITY_URL", "https://activity.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_STOCK_GAME_URL", "https://stockgame.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_GM_URL", "https://gm.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_OB_URL", "https://trade.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_LIVE_STREAM_URL", "https://live-stream.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_MS_URL", "https://ms-public.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_PAYMENT_URL", "https://payment.prod-pay.example/")
            DBUtil.put("NETWORK_DOMAIN_ESOP_URL", "https://api.plan-host.example/")
        } else {
            DBUtil.put("NETWORK_DOMAIN_QUOTE_URL", "https://hq-dev.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_OAUTH_URL", "https://test-oauth.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_TRADE_URL", "https://api-test.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_OA_URL", "https://test-customer.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_ALERT_URL", "https://push-dev.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_PUSH_URL", "https://push-dev.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_NEWS_URL", "https://stock-news-dev.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_TCTI_URL", "https://tcti.prod.example/")
            DBUtil.put("NETWORK_DOMAIN_THEME_URL", "https://stock-theme-test.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_COMMUNITY_URL", "https://test-us-frontend-community.test-four.example/")
            DBUtil.put("NETWORK_DOMAIN_VIRTUAL_TRADE_URL", "https://virtual-trade-test.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_OPTIONS_URL", "https://qa-option.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_TESSERACT_URL", "https://tesseract-dev.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_ACTIVITY_URL", "https://activity-test.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_STOCK_GAME_URL", "https://stockgame-dev.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_GM_URL", "https://gm-test.test-three.example/")
            DBUtil.put("NETWORK_DOMAIN_LIVE_STREAM_URL", "https://cms-us-dev.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_OB_URL", "https://trade-test-us.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_MS_URL", "https://test-ms-public.test-two.example/")
            DBUtil.put("NETWORK_DOMAIN_PAYMENT_URL", "https://payment-test.test-one.example/")
            DBUtil.put("NETWORK_DOMAIN_ESOP_URL", "https://esop-api-test.test-one.example/")
        }
        NetworkModel.updateDomainConfig()
    }

    /**
     * Reads every field as text and stores it under its key, then tells NetworkModel to update.
     * Each field must be paired with the same key that updateDomainConfig uses to fill it, or a
     * saved value would reappear in a different field. NETWORK_DOMAIN_CONFIG is left unchanged, so
     * the mode marker keeps its old value even when the typed URLs belong to the other mode.
     */
    private fun saveDomain() {
        DBUtil.put("NETWORK_DOMAIN_QUOTE_URL", findViewById<EditText>(R.id.edt_domain_setting_quote).text.toString())
        DBUtil.put("NETWORK_DOMAIN_OAUTH_URL", findViewById<EditText>(R.id.edt_domain_setting_oauth).text.toString())
        DBUtil.put("NETWORK_DOMAIN_TRADE_URL", findViewById<EditText>(R.id.edt_domain_setting_trade).text.toString())
        DBUtil.put("NETWORK_DOMAIN_OA_URL", findViewById<EditText>(R.id.edt_domain_setting_oa).text.toString())
        DBUtil.put("NETWORK_DOMAIN_ALERT_URL", findViewById<EditText>(R.id.edt_domain_setting_alert).text.toString())
        DBUtil.put("NETWORK_DOMAIN_PUSH_URL", findViewById<EditText>(R.id.edt_domain_setting_push).text.toString())
        DBUtil.put("NETWORK_DOMAIN_NEWS_URL", findViewById<EditText>(R.id.edt_domain_setting_news).text.toString())
        DBUtil.put("NETWORK_DOMAIN_TCTI_URL", findViewById<EditText>(R.id.edt_domain_setting_tcti).text.toString())
        DBUtil.put("NETWORK_DOMAIN_THEME_URL", findViewById<EditText>(R.id.edt_domain_setting_theme).text.toString())
        DBUtil.put("NETWORK_DOMAIN_COMMUNITY_URL", findViewById<EditText>(R.id.edt_domain_setting_community).text.toString())
        DBUtil.put("NETWORK_DOMAIN_VIRTUAL_TRADE_URL", findViewById<EditText>(R.id.edt_domain_setting_virtual_trade).text.toString())
        DBUtil.put("NETWORK_DOMAIN_OPTIONS_URL", findViewById<EditText>(R.id.edt_domain_setting_options).text.toString())
        DBUtil.put("NETWORK_DOMAIN_TESSERACT_URL", findViewById<EditText>(R.id.edt_domain_setting_tesseract).text.toString())
        DBUtil.put("NETWORK_DOMAIN_ACTIVITY_URL", findViewById<EditText>(R.id.edt_domain_setting_activity).text.toString())
        DBUtil.put("NETWORK_DOMAIN_STOCK_GAME_URL", findViewById<EditText>(R.id.edt_domain_setting_stock_game).text.toString())
        DBUtil.put("NETWORK_DOMAIN_GM_URL", findViewById<EditText>(R.id.edt_domain_setting_gm).text.toString())
        DBUtil.put("NETWORK_DOMAIN_LIVE_STREAM_URL", findViewById<EditText>(R.id.edt_domain_setting_live_stream).text.toString())
        DBUtil.put("NETWORK_DOMAIN_OB_URL", findViewById<EditText>(R.id.edt_domain_setting_ob).text.toString())
        DBUtil.put("NETWORK_DOMAIN_MS_URL", findViewById<EditText>(R.id.edt_domain_setting_ms).text.toString())
        DBUtil.put("NETWORK_DOMAIN_PAYMENT_URL", findViewById<EditText>(R.id.edt_domain_setting_payment).text.toString())
        DBUtil.put("NETWORK_DOMAIN_ESOP_URL", findViewById<EditText>(R.id.edt_domain_setting_esop).text.toString())
        NetworkModel.updateDomainConfig()
    }

    /**
     * Runs on every stop: after each finish() above, and also when the screen merely goes to the
     * background. The static config is therefore rebuilt from whatever DBUtil holds at that
     * moment, including after a back press that saved nothing.
     */
    override fun onStop() {
        super.onStop()
        // 重新初始化一次静态配置
        AuthModel.initStaticConfig()
    }
}
