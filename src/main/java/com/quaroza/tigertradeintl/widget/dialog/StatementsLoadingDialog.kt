/*
 * Downloads a statement report as a PDF while showing a loading layout, then dismisses itself and
 * opens the saved file through openHtmlActivity. The file path is built from the report id, for
 * example id "123" becomes "123.pdf" in the app's external Downloads directory. Both the finish
 * and fail callbacks are posted through Utils.handler before they touch the dialog or show a
 * toast. Dismissing the dialog by any path stops the loading animation and cancels the Retrofit
 * call, so leaving early abandons the download.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Environment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.download.DownloadUtil
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

class StatementsLoadingDialog(context: Context, val id: String, val title: String) : Dialog(context, R.style.my_dialog_style) {
    /**
     * Kept only so that cancelDownload can stop the request; it is cleared after cancelling.
     */
    private var downloadCall: Call<ResponseBody>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_notice_detail)
        // The dismiss listener is registered before the download starts, so a dismissal at any
        // later point cancels the call.
        setOnDismissListener {
            findViewById<BaseLoadingView>(R.id.loading_view_base_notice_detail)?.cancelAnimation()
            cancelDownload()
        }

        loadData()
    }

    private fun loadData() {
        downloadCall = DownloadUtil.download("${NetworkModel.getOBUrl()}report/download/$id", getPdfFile(id), object : DownloadUtil.DownloadListener {
            override fun onFinish(path: String) {
                Utils.handler.post {
                    this@StatementsLoadingDialog.safeDismiss()
                    openHtmlActivity(context, "file://$path", title = title)
                }
            }

            override fun onProgress(progress: Int) {

            }

            override fun onStart() {}

            override fun onFail(errorInfo: String) {
                Utils.handler.post {
                    ToastUtil.showToast(errorInfo)
                    this@StatementsLoadingDialog.safeDismiss()
                }
            }
        })
    }

    private fun getPdfFile(reportId: String): File = File("${Utils.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath ?: ""}/$reportId.pdf")

    private fun cancelDownload() {
        downloadCall?.cancel()
        downloadCall = null
    }

    companion object {
        fun showStatementsLoading(context: Context, id: String, title: String) {
            (StatementsLoadingDialog(context, id, title)).safeShow(context)
        }
    }
}
