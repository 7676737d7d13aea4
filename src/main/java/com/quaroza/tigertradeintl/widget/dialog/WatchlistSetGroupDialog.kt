/*
 * Dialog that takes a group name, sends it to the watchlist service and reports the result.
 * Confirm trims the input and either toasts an empty-name message or calls addGroup. The request
 * runs on the io scheduler and its result is handled on the ui scheduler, where success notifies
 * the listener and closes the dialog and other codes only toast. The subscription lives in
 * compositeDisposable until onDestroy, and onDismiss tells the listener on every close.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import io.reactivex.disposables.CompositeDisposable

/**
 * Creates a watchlist group from a typed name; the listener gets the new group's name and id,
 * and hears when the dialog closes.
 */
class WatchlistSetGroupDialog : DialogFragment() {

    interface OnWatchlistSetGroupDialogListener {
        fun addGroupSuccess(groupName: String, groupId: String)
        fun dialogDismiss()
    }

    companion object {
        fun newInstance() = WatchlistSetGroupDialog()
    }

    private var listener: OnWatchlistSetGroupDialogListener? = null
    private val compositeDisposable = CompositeDisposable()

    /**
     * Returns the dialog so the call can be chained after newInstance.
     */
    fun setWatchlistSetGroupDialogListener(listener: OnWatchlistSetGroupDialogListener): WatchlistSetGroupDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.my_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_watchlist_set_group_dialog, container, false)
        val edtName = view.findViewById<EditText>(R.id.edt_watchlist_set_group_name)
        view.findViewById<TextView>(R.id.tv_watchlist_set_group_cancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<TextView>(R.id.tv_watchlist_set_group_confirm).setOnClickListener {
            // A name of only spaces trims to empty and is rejected before any request.
            val name = edtName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtil.showToast(getCompatString(R.string.group_name_empty))
            } else {
                addGroup(name)
            }
        }
        return view
    }

    /**
     * Code 10007 means the name is taken; the new group's id is the first returned item.
     */
    private fun addGroup(name: String) {
        val schedulers = MyApplication.appComponent.schedulerProvider()
        // If a response has no body, body()!! throws inside map and the error branch toasts the
        // exception message.
        compositeDisposable.add(MyApplication.appComponent.serviceManager().watchlistService
            .addGroup(BaseItems(listOf(name)))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
            .subscribe({
                when (it.ret) {
                    0 -> {
                        ToastUtil.showToast(getCompatString(R.string.group_add_success))
                        // An empty items list passes an empty string as the id.
                        listener?.addGroupSuccess(name, it.items.firstOrNull() ?: "")
                        // dismissAllowingStateLoss still closes the dialog when the response
                        // arrives after state has been saved.
                        dismissAllowingStateLoss()
                    }
                    10007 -> ToastUtil.showToast(getCompatString(R.string.group_name_exist))
                    else -> ToastUtil.showToast(it.msg)
                }
            }, { ToastUtil.showToast(it.message) }))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every close, whether from cancel, success or a tap outside, so dialogDismiss
        // follows addGroupSuccess on success.
        listener?.dialogDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a request still in flight, so no toast or listener call follows the
        // destroyed fragment.
        compositeDisposable.clear()
    }
}
