/*
 * Lets the user reorder, delete and rename the stocks of one watchlist group, then saves the
 * result through the presenter. The group id, the group name and a selected symbol come from the
 * intent, and the presenter loads the group into a drag-sortable list whose adapter holds the
 * editable order. Dragging, swipe removal, delete taps and name edits all set hasChange, which
 * decides whether saving does anything, whether back asks first and whether resume reloads. Saving
 * sends either a removal or an update, plus a rename for groups other than "0", and the success
 * callbacks finish the activity once the needed requests are done.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.watchlist

import android.content.Context
import android.database.DataSetObserver
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mobeta.android.dslv.DragSortListView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.EditWatchlistContract
import com.quaroza.tigertradeintl.mvp.presenter.EditWatchlistPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.listview.MyArrayAdapter
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.DeleteConfirmBottomDialog
import kotlinx.android.synthetic.main.activity_edit_watchlist.*

class EditWatchlistActivity : BaseInjectActivity<EditWatchlistPresenter>(), EditWatchlistContract.View {
    // Symbol passed in the intent; when it is empty, getWatchlistSuccess records nothing in
    // selectMap.
    private lateinit var selectSymbol: String
    // Filled by symbol from a load; entries are dropped by the adapter's delete handler.
    private val selectMap = HashMap<String, StockMarket>()
    private lateinit var adapter: EditWatchlistAdapter
    private lateinit var groupId: String
    private lateinit var groupName: String
    private lateinit var newGroupName: String
    // Symbols of the group as last loaded, not as edited; an emptied list is saved by removing
    // exactly these.
    private val symbolList = ArrayList<String>()
    // Set by any edit and never reset here; it decides whether back asks to save, whether save
    // does anything and whether resume reloads.
    private var hasChange = false

    override fun initVariables() {
        // A missing group id falls back to "0", the case that hides the name field and delete
        // button in initUI.
        groupId = intent.getStringExtra("groupId") ?: "0"
        groupName = intent.getStringExtra("groupName") ?: getCompatString(R.string.markets_watchlist)
        selectSymbol = intent.getStringExtra("selectSymbol") ?: ""
    }

    override fun loadDataOnCreate() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_watchlist)

        initUI()

        initRecyclerView()
    }

    private fun initUI() {
        iv_edit_watchlist_back.setOnClickListener {
            // With edits pending, the dialog offers to save or discard; without edits, back just
            // closes.
            if (hasChange) {
                newGroupName = edt_edit_watchlist_group_name.text.toString()
                val dialog = BaseDialog(this)
                dialog.setTitle(getCompatString(R.string.edit_watchlist_unsaved_changes))
                dialog.setContent(getCompatString(R.string.edit_watchlist_unsaved_changes_content))
                dialog.setBtnLeftText(getCompatString(R.string.edit_watchlist_discard))
                dialog.setBtnRightText(getCompatString(R.string.detail_save))
                // Same save path as the save button; it does not finish here, because finishing is
                // left to the presenter success callbacks, so a failed request keeps the screen
                // open.
                dialog.setOnSuccess {
                    if (groupId == "0") {
                        // When every row has been deleted, the originally loaded symbols are
                        // removed; otherwise the current adapter order is sent as the new list.
                        if (adapter.list.isNullOrEmpty()) {
                            presenter?.removeWatchlist(groupId, symbolList)
                        } else {
                            presenter?.updateWatdchlist(groupId, adapter.list)
                        }
                    } else {
                        if (adapter.list.isNullOrEmpty()) {
                            presenter?.removeWatchlist(groupId, symbolList)
                        } else {
                            presenter?.updateWatdchlist(groupId, adapter.list)
                        }
                        // The rename is only requested when the text differs; both requests then
                        // run, and the update and remove success callbacks leave finishing to
                        // setGroupSuccess.
                        if (groupName != newGroupName) {
                            presenter?.setGroup(groupId, newGroupName)
                        }
                    }
                    dialog.dismiss()
                }
                dialog.setOnCancel {
                    dialog.dismiss()
                    finish()
                }
                dialog.show()
            } else {
                finish()
            }
        }

        // Group "0" shows no name editor or delete button; other groups get their name filled in
        // and a fixed list height.
        if (groupId == "0") {
            fl_edit_watchlist_group_name.visibility = View.GONE
            fl_edit_watchlist_delete_group.visibility = View.GONE
            tv_edit_watchlist_all.visibility = View.VISIBLE
        } else {
            edt_edit_watchlist_group_name.setText(groupName)
            // Assigning the changed params back makes the list view request a new layout at the
            // 450dp height.
            lv_edit_watchlist.layoutParams.apply {
                height = dp2px(450f)
            }.also {
                lv_edit_watchlist.layoutParams = it
            }
        }

        // Registered after setText(groupName) above, so filling in the initial name does not count
        // as a change; any later edit does, even one that restores the original text.
        edt_edit_watchlist_group_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                hasChange = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        iv_edit_watchlist_clear.setOnClickListener {
            edt_edit_watchlist_group_name.setText("")
        }

        // Does nothing unless something changed; the calls mirror the back dialog's save path.
        tv_edit_watchlist_save.setOnClickListener {
            if (hasChange) {
                newGroupName = edt_edit_watchlist_group_name.text.toString()
                if (groupId == "0") {
                    if (adapter.list.isNullOrEmpty()) {
                        presenter?.removeWatchlist(groupId, symbolList)
                    } else {
                        presenter?.updateWatdchlist(groupId, adapter.list)
                    }
                } else {
                    if (adapter.list.isNullOrEmpty()) {
                        presenter?.removeWatchlist(groupId, symbolList)
                    } else {
                        presenter?.updateWatdchlist(groupId, adapter.list)
                    }
                    if (groupName != newGroupName) {
                        presenter?.setGroup(groupId, newGroupName)
                    }
                }
            }
        }

        // The dialog gets the group name and id; its success callback closes this activity.
        btn_edit_watchlist_delete_group.setOnClickListener {
              DeleteConfirmBottomDialog.newInstance("", groupName, groupId,true)
            .setDeleteConfirmBottomDialogListener(object : DeleteConfirmBottomDialog.OnDeleteConfirmBottomDialogListener {
                override fun success() {
                    finish()
                }
            })
            .show(supportFragmentManager, "DeleteConfirmBottomDialog")
        }
    }

    private fun initRecyclerView() {
        adapter = EditWatchlistAdapter(this)
        lv_edit_watchlist.setDividerHeight(0)
        lv_edit_watchlist.adapter = adapter
        // The drop listener gets the final index, so remove-then-insert places the item there:
        // dragging from 0 to 2 in [A,B,C] gives [B,C], then [B,C,A].
        lv_edit_watchlist.setDropListener { from, to -> if (from != to) {
            hasChange = true
            val item = adapter.getItem(from)
            adapter.remove(item)
            adapter.insert(item, to)
            adapter.notifyDataSetChanged()
        } }
        // Removal reported by the list itself, identified by position.
        lv_edit_watchlist.setRemoveListener {
            hasChange = true
            adapter.remove(adapter.getItem(it))
        }
        // Whenever the adapter notifies a change, the empty placeholder shows exactly when no rows
        // remain.
        adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                ll_edit_watchlist_empty.visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
            }
        })
    }

    // Reloading while edits are pending would replace them with loaded data, so the fetch only
    // runs when nothing changed.
    override fun loadDataOnResume() {
        if (!hasChange) {
            presenter?.getWatchlist(groupId)
        }
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    // Replaces the rows and refreshes symbolList as the baseline for a later removal.
    override fun getWatchlistSuccess(list: List<StockMarket>) {
        adapter.clear()
        adapter.addAll(list)
        symbolList.clear()
        list.forEach {
            symbolList.add(it.symbol)
        }
        if (!TextUtils.isEmpty(selectSymbol)) {
            val find = list.find { it.symbol == selectSymbol }
            if (find != null) {
                selectMap[selectSymbol] = find
            }
        }
    }

    override fun getWatchlistFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun updateWatchlistSuccess() {
        // For a renamed group, finishing is left to setGroupSuccess so that a failed rename still
        // shows its error; the rename check compares against the current field text.
        if (groupId != "0") {
            if (groupName != edt_edit_watchlist_group_name.text.toString()) {
                return
            }
        }
        finish()
    }

    override fun updateWatchlistFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

    // Follows the same finishing rule as updateWatchlistSuccess.
    override fun removeWatchlistSuccess() {
        if (groupId != "0") {
            if (groupName != edt_edit_watchlist_group_name.text.toString()) {
                return
            }
        }
        finish()
    }

    override fun removeWatchlistFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

    override fun setGroupSuccess() {
        finish()
    }

    // Code 10007 and a blank name field each get an explanatory dialog with their own text; any
    // other failure just shows the message.
    override fun setGroupFail(msg: String?, ret: Int) {
        if (ret == 10007) {
            val dialog = BaseExplainDialog(this)
            dialog.setContent(getCompatString(R.string.group_name_exist))
            dialog.setOnConfirm { dialog.dismiss() }
            dialog.setBtnText(getCompatString(R.string.me_ok))
            dialog.safeShow(this)
        } else {
            if (edt_edit_watchlist_group_name.text.isNullOrEmpty()) {
                val dialog = BaseExplainDialog(this)
                dialog.setContent(getCompatString(R.string.group_name_empty))
                dialog.setOnConfirm { dialog.dismiss() }
                dialog.setBtnText(getCompatString(R.string.me_ok))
                dialog.safeShow(this)
            } else {
                ToastUtil.showToast(msg)
            }
        }
    }

    // Reuses rows through a ViewHolder kept in each view's tag, and the adapter itself handles
    // delete taps for every row.
    inner class EditWatchlistAdapter(context: Context) : MyArrayAdapter<StockMarket>(context, 0), View.OnClickListener {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_edit_watchlist, parent, false)
                holder = ViewHolder().apply {
                    tvSymbol = view.findViewById(R.id.tv_item_edit_watchlist_symbol)
                    tvName = view.findViewById(R.id.tv_item_edit_watchlist_name)
                    ivDrag = view.findViewById(R.id.iv_item_edit_watchlist_drag)
                    ivDelete = view.findViewById(R.id.iv_item_edit_watchlist_delete)
                    // Wired once per inflated row; the position it acts on is re-tagged on every
                    // bind below.
                    ivDelete?.setOnClickListener(this@EditWatchlistAdapter)
                }
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }
            val item = getItem(position)
            // Option keys are parsed for display; if parsing yields null, the raw symbol and
            // nameCN are shown instead.
            if (item.isOption) {
                val optionItem = OptionItem.convertFromOptionKey(item.symbol)
                holder.tvSymbol?.text = optionItem?.symbolStrikeRight ?: item.symbol
                holder.tvName?.text = optionItem?.expiryDate ?: item.nameCN
            } else {
                if (item.isHk) {
                    // HK items get a ".HK" suffix, so a symbol S shows as S.HK.
                    holder.tvSymbol?.text = item.symbol + ".HK"
                } else {
                    holder.tvSymbol?.text = item.symbol
                }
                holder.tvName?.text = item.nameCN
            }
            // Recycled rows change position, so the tag is rewritten on each bind, and onClick
            // reads it back.
            holder.ivDelete!!.setTag(TAG_POSITION, position)
            return view
        }

        override fun onClick(v: View) {
            val position = v.getTag(TAG_POSITION) as Int
            // After rows are removed, a tag can point past the end, so such taps are ignored.
            if (position >= count) return
            val item = getItem(position)
            when (v.id) {
                R.id.iv_item_edit_watchlist_delete -> {
                    hasChange = true
                    selectMap.remove(item.key)
                    remove(item)
                    notifyDataSetChanged()
                }
            }
        }

        inner class ViewHolder {

            var tvSymbol: TextView? = null
            var tvName: TextView? = null
            var ivDrag: ImageView? = null
            var ivDelete: ImageView? = null
        }
    }

    companion object {
        /**
         * View.setTag with a key needs a resource id, so an existing id is reused as the key.
         */
        private const val TAG_POSITION = R.id.iv_item_edit_watchlist_clear
    }
}
