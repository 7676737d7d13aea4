/*
 * Builds the settings screen: initViews inflates the layout and initUI wires one click listener
 * per row, each passing this activity to a navigation helper that opens the matching screen. The
 * back icon just finishes the activity. Logging out goes through a confirm dialog. Its confirm
 * action dismisses the dialog, clears the session through AuthModel, closes the floating video
 * view and then opens login as a new task.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SettingContract
import com.quaroza.tigertradeintl.mvp.presenter.SettingPresenter
import com.quaroza.tigertradeintl.mvp.ui.openAboutActivity
import com.quaroza.tigertradeintl.mvp.ui.openAccountAndSecurityActivity
import com.quaroza.tigertradeintl.mvp.ui.openAppearanceActivity
import com.quaroza.tigertradeintl.mvp.ui.openLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask
import com.quaroza.tigertradeintl.mvp.ui.openNotificationSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openPersonalizationActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.videoplayer.player.ListVideoManager

class SettingActivity : BaseInjectActivity<SettingPresenter>(), SettingContract.View {

    /**
     * Nothing is read from the intent; all setup happens in initViews.
     */
    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_setting)
        // initUI looks views up by id, so it must run after setContentView.
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_setting_back).setOnClickListener {
            finish()
        }

        findViewById<FrameLayout>(R.id.fl_setting_account_and_security).setOnClickListener {
            openAccountAndSecurityActivity(this)
        }

        findViewById<FrameLayout>(R.id.fl_setting_personalization).setOnClickListener {
            openPersonalizationActivity(this)
        }

        findViewById<FrameLayout>(R.id.fl_setting_language).setOnClickListener {
            openLanguageActivity(this)
        }

        findViewById<FrameLayout>(R.id.fl_setting_notification).setOnClickListener {
            openNotificationSettingActivity(this)
        }

        findViewById<FrameLayout>(R.id.fl_setting_about).setOnClickListener {
            openAboutActivity(this)
        }

        // Appearance (dark mode) setting is only offered on Android 10+
        if (Build.VERSION.SDK_INT >= 29) {
            findViewById<FrameLayout>(R.id.fl_setting_appearance).visibility = View.VISIBLE
        }

        // The listener is attached on every API level; below 29 the row can be tapped only if the
        // layout itself makes it visible.
        findViewById<FrameLayout>(R.id.fl_setting_appearance).setOnClickListener {
            openAppearanceActivity(this)
        }

        findViewById<Button>(R.id.btn_setting_logout).setOnClickListener {
            // Inside apply the receiver is the dialog, so the activity is named as
            // this@SettingActivity below, while the this passed to safeShow inside also is still
            // the activity.
            BaseDialog(this).apply {
                setTitle(getString(R.string.me_setting_log_out))
                setBtnLeftText(getString(R.string.sign_cancel))
                setBtnRightText(getString(R.string.sign_confirm))
                // Order matters here: the dialog is dismissed first, then the session and floating
                // player are cleared, and the login screen is opened last.
                setOnSuccess {
                    safeDismiss()
                    AuthModel.logout()
                    ListVideoManager.closeFloatView()
                    openLoginActivityNewsTask(this@SettingActivity)
                }
                setOnCancel {
                    safeDismiss()
                }
            }.also { it.safeShow(this) }
        }
    }
}
