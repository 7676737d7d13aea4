/*
 * Shows how much cache the app uses, clears it after a confirmation dialog, and opens a dialog for
 * uploading log files. The size is measured once, when the screen is built. After a clear, the
 * label is set to "0B" rather than measured again.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.clearAppCacheFiles
import com.quaroza.tigertradeintl.app.utils.getAppCacheSize
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.dialog.UpLoadLogFileDialog

class MaintenanceActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_maintenance)
        initUI()
    }

    private fun initUI() {
        // The size is computed only here, so it stays as it was until the screen is rebuilt or the
        // cache is cleared.
        findViewById<TextView>(R.id.tv_maintenance_clear).text = String.format(
            getCompatString(R.string.about_maintenance_used),
            getAppCacheSize(applicationContext)
        )

        findViewById<ImageView>(R.id.iv_maintenance_back).setOnClickListener {
            finish()
        }

        findViewById<FrameLayout>(R.id.fl_maintenance_clear).setOnClickListener {
            val baseDialog = BaseDialog(this@MaintenanceActivity)
            baseDialog.setTitle(getCompatString(R.string.about_maintenance_clear_cache))
            baseDialog.setContent(getCompatString(R.string.about_maintenance_are_you_sure))
            baseDialog.setBtnLeftText(getCompatString(R.string.about_maintenance_cancel))
            baseDialog.setBtnRightText(getCompatString(R.string.about_maintenance_clear))
            // Clears the cache, closes the dialog, then writes "0B" into the same format string
            // without measuring again.
            baseDialog.onSuccess = {
                clearAppCacheFiles(applicationContext)
                baseDialog.safeDismiss()
                findViewById<TextView>(R.id.tv_maintenance_clear).text = String.format(
                    getCompatString(R.string.about_maintenance_used),
                    "0B"
                )
            }
            // Cancelling only closes the dialog and leaves the cache and the label unchanged.
            baseDialog.onCancel = {
                baseDialog.safeDismiss()
            }
            baseDialog.safeShow(this@MaintenanceActivity)
        }

        findViewById<FrameLayout>(R.id.fl_maintenance_upload).setOnClickListener {
            // Builds a new upload dialog on every tap.
            UpLoadLogFileDialog(this@MaintenanceActivity).safeShow(this@MaintenanceActivity)
        }

    }
}
