/*
 * Shows a loading dialog while it fetches one notice by id, then opens the matching detail screen
 * and closes. The fetch races a 1600 ms delayed message, and whichever finishes second triggers
 * navigation, so a successful load keeps the dialog visible for at least that long. If the timer
 * fires first it sets isTimeOut, and the subscriber navigates when the data arrives. Dismissal
 * stops the loading animation, drops the pending message and disposes the request. A failed
 * request only closes the dialog.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.ui.openDetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView
import io.reactivex.disposables.Disposable

class NoticeDetailDialog(context: Context, val id: String) : Dialog(context,R.style.my_dialog_style) {

    companion object {
        fun showNoticeDetail(context: Context, id: String) {
            NoticeDetailDialog(context, id).safeShow(context)
        }
    }

    private var item:NoticeListResponse.NoticeItem? = null
    /**
     * This is the what-code of the delay message; sending and removing must use the same value.
     */
    private var messageTag = 0
    private var isTimeOut = false
    private var disposable: Disposable? = null
    //延时结束时若已有数据则跳转，否则标记超时，待数据到达后再跳转
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { message: Message ->
        if (message.what == messageTag) {
            val noticeItem = item
            if (noticeItem != null) {
                skipToNoticeDetailActivity(noticeItem)
            } else {
                isTimeOut = true
            }
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_notice_detail)
        this.setOnDismissListener {
            findViewById<BaseLoadingView>(R.id.loading_view_base_notice_detail)?.cancelAnimation()
            // Removing the pending message stops a navigation from firing after the dialog has
            // already closed.
            handler.removeMessages(messageTag)
            if (null != disposable && !disposable!!.isDisposed)
                disposable!!.dispose()
        }
        loadNoticeDetail()
    }

    @SuppressLint("CheckResult")
    private fun loadNoticeDetail() {
        disposable = MyApplication.appComponent.serviceManager().newsService.getNotice(id)
            .doOnSubscribe {
                // The timer starts when the request is subscribed. For example, a reply at 500 ms
                // only stores the item, and the message navigates at 1600 ms. A reply at 2000 ms
                // finds isTimeOut already set and navigates at once.
                handler.sendEmptyMessageDelayed(messageTag, 1600)
            }
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ data ->
                item = data
                if (null != data && isTimeOut) {
                    skipToNoticeDetailActivity(data)
                }
            }, {
                safeDismiss()
            })
    }

    /**
     * 跳转到具体信息
     */
    private fun skipToNoticeDetailActivity(data: NoticeListResponse.NoticeItem) {
        // A market other than "us" or "hk" opens nothing, but the dialog still closes below.
        when (data.market) {
            "us" -> {
                // The English US title is used only when it is neither null nor empty; otherwise
                // the generic title is used.
                val s = if (data.us_title_en != null && data.us_title_en != "")
                    data.us_title_en
                else
                    data.title
                openDetailsOfStatementsActivity(context,
                    data.symbol,
                    data.us_type,
                    data.id,
                    s,
                    data.publishTime,
                    data.url,
                    data.attachments
                )
            }
            "hk" -> {
                // TextUtils.isEmpty is true for both null and "", so the page URL is used whenever
                // there is no PDF link.
                val s = if (TextUtils.isEmpty(data.pdf_url)) data.url else data.pdf_url
                openHtmlActivity(context, s, data.title, isPdf = true)
            }
        }
        safeDismiss()
    }
}
