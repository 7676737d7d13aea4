/*
 * Shows the progress of an app upgrade download. The Cancel button stops the download through
 * UpgradeModel and closes the dialog. The background button shows a short explanation dialog and
 * closes this one without cancelling the download. Other code pushes progress in through
 * updateProgress.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

/**
 * 升级App
 * 下载进度
 */
class UpgradeDownloadDialog(context: Context, val downloadUrl: String): Dialog(context, R.style.my_dialog_style) {
    /**
     * The layout must be set before initUI, because initUI looks up both buttons by id in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_upgrade_download)
        initUI()
    }

    private fun initUI() {
       findViewById<Button>(R.id.btn_dialog_upgrade_download_cancel).setOnClickListener {
           UpgradeModel.cancelDownload()
           dismiss()
       }

       findViewById<Button>(R.id.btn_dialog_upgrade_download_bg).setOnClickListener {
           // The explanation dialog uses this dialog's context and is shown before this one is
           // dismissed.
           BaseExplainDialog(context).apply {
               setShowTitle(false)
               setContent(getCompatString(R.string.upgrade_background_download_tips))
           }.show()
           dismiss()
       }
    }

    /**
     * Call this only after onCreate has run, since both views come from its layout. For example,
     * 42 sets the label to "42%" and passes the same value to the progress view.
     */
    fun updateProgress(progress: Int) {
        findViewById<TextView>(R.id.tv_dialog_upgrade_download_progress).text = "${progress}%"
        findViewById<DownloadProgressView>(R.id.download_progress_upgrade_download).updateProgress(progress)
    }
}
