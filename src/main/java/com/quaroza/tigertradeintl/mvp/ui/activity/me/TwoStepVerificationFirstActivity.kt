/*
 * Shows the first step of turning on two-step verification and hands the user over to a separate
 * authenticator app. initVariables must have filled the five lateinit fields from the launching
 * intent before the button is tapped, because the click handler and startTradeUPAuthenticator both
 * read them. On a tap, PackageManager is asked for the authenticator package. If it is installed,
 * the next in-app step opens, the authenticator is launched with an otpauth URI and this screen
 * finishes. If it is not installed, a dialog offers to fetch it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Build
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.dialog.TradeUPDialog

import timber.log.Timber

class TwoStepVerificationFirstActivity : BaseInjectActivity<IPresenter>() {

    /**
     * Each field is set once in initVariables from the intent extra of the same name. Reading one
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var name:String
    private lateinit var key:String
    private lateinit var uuid:String
    private lateinit var process:String
    private lateinit var link:String



    override fun initVariables() {
        name = intent.getStringExtra("name")
        key = intent.getStringExtra("key")
        uuid = intent.getStringExtra("uuid")
        process = intent.getStringExtra("process")
        link = intent.getStringExtra("link")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_enable_first)
        initUI()


    }

    fun initUI(){



        findViewById<Button>(R.id.btn_2_step_link).setOnClickListener{


            val packageManager = packageManager
            try {
                var versionCode  :Long
                val sdkVersion = Build.VERSION.SDK_INT
                // Below API 28 only the int versionCode exists, so it is widened to Long; from 28
                // on, longVersionCode is read. A missing package makes getPackageInfo throw
                // NameNotFoundException, so absence is caught below and not by this check.
                if(sdkVersion < Build.VERSION_CODES.P){
                    versionCode = packageManager.getPackageInfo("com.quaroza.security.intl", 0).versionCode.toLong()
                }else{
                    versionCode = packageManager.getPackageInfo("com.quaroza.security.intl", 0).longVersionCode
                }

                // A version of zero or less falls through with no navigation, no finish and no
                // dialog.
                if (versionCode > 0) {
                    // The order is: open the in-app second step, start the authenticator in a
                    // fresh task, then finish so Back never returns here.
                    openTwoStepVerificationSecondActivity(
                        this, process, link = link, key = key, uuid = uuid, name = name
                    )
                    startTradeUPAuthenticator()

                    finish()
                    return@setOnClickListener
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // The authenticator app is not installed: offer to get it from Google Play
                val dialog = TradeUPDialog(this)
                dialog.listener = object : TradeUPDialog.OnTradeUPDialogListener {
                    override fun clickBtn() {
                        UpgradeModel.skipToGooglePlayForSecurity(this@TwoStepVerificationFirstActivity)
                        dialog.dismiss()
                    }
                }
                dialog.show()

            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        findViewById<ImageView>(R.id.iv_2_step_first_back).setOnClickListener {
            finish()
        }

    }

    fun startTradeUPAuthenticator() {
        val uri = String.format("otpauth://totp/Tiger%%20App:%s?secret=%s&uuid=%s&from=tigerApp",name,key,uuid)
        val intent = Intent()
        intent.putExtra("extra_security_key", uri)
        // NEW_TASK is required to start another app's activity in its own task, and CLEAR_TASK,
        // which only works with NEW_TASK, empties that task so the token list opens fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // The target is an explicit component, and the URI travels in the extra_security_key extra
        // rather than as intent data.
        val componentName = ComponentName("com.quaroza.security.intl", "com.quaroza.security.ui.TokenListActivity")
        intent.setComponent(componentName)
        startActivity(intent)


    }

}
