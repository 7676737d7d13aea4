/*
 * Tells the user that the upgrade download failed, using a dialog whose single OK button only
 * closes it.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button

import com.quaroza.tigertradeintl.R

/**
 * 升级App
 * 下载失败
 */
class UpgradeDownloadFailDialog(context: Context): Dialog(context, R.style.my_dialog_style) {

    /**
     * initUI runs after the layout is set so the OK button can be found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade_download_fail)
        initUI()
    }

    private fun initUI(){
        findViewById<Button>(R.id.btn_dialog_upgrade_download_fail_ok).setOnClickListener {
            dismiss()
        }
    }
}
