/*
 * Shows the About screen: the app version, an upgrade status label, and rows that open the
 * agreement and maintenance screens or start a manual update check. On create, it subscribes to
 * UpgradeModel's Boolean upgrade check and reveals one of two status labels. The build-time text
 * is filled in but then hidden.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openAgreementStatementActivity
import com.quaroza.tigertradeintl.mvp.ui.openMaintenanceActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseInjectActivity<IPresenter>() {

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_about)
        initUI()
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Each emitted Boolean makes exactly one label visible: true shows the new-version label,
        // false shows the latest-version label. Neither label is hidden again here.
        UpgradeModel.checkUpgrade().subscribe(object : Consumer<Boolean> {
            override fun accept(newVersion: Boolean) {
                if (newVersion) {
                    // new
                    tv_about_new.visibility = View.VISIBLE
                } else {
                    // latest version
                    tv_about_latest_version.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun initVariables() {

    }

    private fun initUI() {
        // back
        iv_about_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // The version name fills the placeholder in the about_version_information format string.
        tv_about_version.text = String.format(getString(R.string.about_version_information), getAppVersionName())
        tv_about_build.text = String.format(getString(R.string.about_build_time), getString(R.string.gradle_build_time))
        // The build-time line is filled in but set to GONE, so it takes no space in the layout.
        tv_about_build.visibility = View.GONE
        fl_about_agreement_statement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openAgreementStatementActivity(this@AboutActivity)
            }
        })
        fl_about_maintenance.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openMaintenanceActivity(this@AboutActivity)
            }
        })
        fl_about_check_for_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Unlike the Boolean stream read on create, this call passes the activity and
                // false. What it shows the user is decided inside UpgradeModel.
                UpgradeModel.checkUpgrade(this@AboutActivity, false)
            }
        })
    }
}
