/*
 * Shows a bottom-sheet confirmation that either deletes a watchlist group or removes one symbol,
 * depending on the isGroup argument. newInstance packs the arguments into a Bundle, and onCreate
 * reads them into fields before onCreateView builds the texts and click handlers from them.
 * Confirming a group deletion fetches every group, drops the one named groupName and sends the
 * remaining list back. Confirming a symbol removal sends a single symbol and group pair. Either
 * request, when ret is 0, calls the listener's success and dismisses; otherwise it toasts the
 * response message.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount

import io.reactivex.Observable

class DeleteConfirmBottomDialog : BottomSheetDialogFragment() {
    private lateinit var symbol: String
    private lateinit var groupName: String
    private lateinit var groupId: String
    /**
     * True selects group deletion; false selects symbol removal.
     */
    private var isGroup = false
    /**
     * Flipped by taps on the extra option and read only by removeWatchlist when the user confirms.
     */
    private var isChoose = false

    private var listener: OnDeleteConfirmBottomDialogListener? = null
    /**
     * Returns this so it can be chained after newInstance. The listener is kept only in this
     * field, not in the arguments Bundle.
     */
    fun setDeleteConfirmBottomDialogListener(listener: OnDeleteConfirmBottomDialogListener): DeleteConfirmBottomDialog {
        return this.apply {
            this.listener = listener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.layout_delete_confirm_bottom_dialog, container, false)
        if (isGroup) {// 删除分组
            view.findViewById<TextView>(R.id.tv_delete_confirm_title).text =
                getCompatString(R.string.group_delete_group)
            view.findViewById<TextView>(R.id.tv_delete_confirm_content).text =
                getCompatString(R.string.group_delete_group_are_you_sure).format(groupName)

            view.findViewById<Button>(R.id.btn_delete_confirm_yes).setOnClickListener {
                deleteGroup()
            }
            view.findViewById<TextView>(R.id.tv_delete_confirm_no).setOnClickListener {
                dismissAllowingStateLoss()
            }
        } else {// 删除自选股
            view.findViewById<TextView>(R.id.tv_delete_confirm_title).text =
                getCompatString(R.string.group_remove_symbol).format(symbol)
            view.findViewById<TextView>(R.id.tv_delete_confirm_content).text =
                getCompatString(R.string.group_remove_symbol_all).format(symbol)
            val more = view.findViewById<TextView>(R.id.tv_delete_confirm_more)
            // For any groupId other than "0", the content text is replaced with the group-specific
            // message and the extra option is made visible. This is the only place it is made
            // visible.
            if (groupId != "0") {
                view.findViewById<TextView>(R.id.tv_delete_confirm_content).text =
                    if (LanguageUtil.getAppLanguage() == "en_US") {
                        getCompatString(R.string.group_remove_symbol_defined).format(
                            symbol,
                            groupName
                        )
                    } else {
                        getCompatString(R.string.group_remove_symbol_defined).format(
                            groupName,
                            symbol
                        )
                    }

                more.text =
                    getCompatString(R.string.group_remove_from_watchlist).format(symbol)
                more.visibility = View.VISIBLE
            }

            // Each tap toggles isChoose and swaps the icon between the selected and plain circle.
            // Nothing is sent until the confirm button is pressed.
            more.setOnClickListener {
                isChoose = !isChoose
                if (isChoose) {
                    more.setTextViewDrawable(
                        R.mipmap.ic_edit_watchlist_circle_select,
                        0,
                        5f.dp2px()
                    )
                } else {
                    more.setTextViewDrawable(
                        R.mipmap.ic_edit_watchlist_circle,
                        0,
                        5f.dp2px()
                    )
                }
            }

            view.findViewById<Button>(R.id.btn_delete_confirm_yes).setOnClickListener {
                removeWatchlist()
            }
            view.findViewById<TextView>(R.id.tv_delete_confirm_no).setOnClickListener {
                dismissAllowingStateLoss()
            }
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)

        // Missing arguments fall back to empty strings and false, so the lateinit fields are
        // always set before onCreateView reads them.
        symbol = arguments?.getString("symbol") ?: ""
        groupName = arguments?.getString("groupName") ?: ""
        groupId = arguments?.getString("groupId") ?: ""
        isGroup = arguments?.getBoolean("isGroup") ?: false
    }


    /**
     * 删除分组，先更新分组，再刷新分组数据
     */
    private fun deleteGroup() {
        // Fetches the current group list on the io scheduler and assumes a non-null body. It then
        // chains into updateGroup and handles the final response on the ui scheduler.
        MyApplication.appComponent.serviceManager()
            .watchlistService
            .getGroup()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!!.items }
            .flatMap { list ->
                updateGroup(list)
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe {
                // The group data is reloaded whatever the ret value, before the result is checked.
                WatchlistGroupModel.loadWatchlistGroup()
                if (it.ret == 0) {
                    listener?.success()
                    dismissAllowingStateLoss()
                } else {
                    ToastUtil.showToast(it.msg)
                }
            }
    }

    private fun updateGroup(list: List<GroupCount>): Observable<BaseMsgResponse> {
        // Matches by name, not by groupId, so every group with that name is dropped. For example,
        // groups A, B and C with groupName B sends [A, C].
        val newGroup = list.filter { it.name != groupName }.map { NameGroup(it.name, it.group) }.toMutableList()
        return MyApplication.appComponent.serviceManager().watchlistService.updateGroup(
            BaseItems(
                newGroup
            )
        )
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
    }

    private fun removeWatchlist() {
        // When the extra option is checked, "0" is sent instead of this dialog's groupId. For
        // example, symbol X in group "5" with the option checked sends SymbolGroup(X, "0").
        val groupId = if (this.isChoose) "0" else this.groupId
        val newUpdate = listOf(SymbolGroup(this.symbol, groupId))
        MyApplication.appComponent.serviceManager()
            .watchlistService
            .removeWatchlist(BaseItems(newUpdate))
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(javaClass.name.handleGlobalError())
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe {
                // On success the listener is notified before the dialog closes. On failure the
                // dialog stays open and shows the server message.
                if (it.ret == 0) {
                    listener?.success()
                    dismissAllowingStateLoss()
                } else {
                    ToastUtil.showToast(it.msg)
                }
            }
    }

    /**
     * success is called only after a response with ret 0, just before the dialog dismisses itself.
     */
    interface OnDeleteConfirmBottomDialogListener {
        fun success()
    }

    companion object {
        /**
         * The Bundle keys used here must match the ones onCreate reads back.
         */
        fun newInstance(symbol: String, groupName: String, groupId: String, isGroup: Boolean): DeleteConfirmBottomDialog {
            val args = Bundle()
            args.putString("symbol", symbol)
            args.putString("groupName", groupName)
            args.putString("groupId", groupId)
            args.putBoolean("isGroup", isGroup)
            val fragment = DeleteConfirmBottomDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
