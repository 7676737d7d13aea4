/*
 * Shows the user's watchlist groups with their counts, where rows can be reordered by dragging,
 * removed, opened for editing or added to from a footer row. Groups are fetched again on every
 * resume and after each successful set or add. getGroupSuccess replaces the adapter's whole
 * contents and the all-groups total. A drop reorders the adapter first and then sends the full new
 * order to the presenter. Errors from the presenter are shown as toasts.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.watchlist

import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getColorText
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ManageGroupContract
import com.quaroza.tigertradeintl.mvp.presenter.ManageGroupPresenter
import com.quaroza.tigertradeintl.mvp.ui.openEditWatchlistActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.listview.MyArrayAdapter
import com.quaroza.tigertradeintl.widget.dialog.WatchlistSetGroupDialog
import kotlinx.android.synthetic.main.activity_manage_group.*

/**
 * 自选设置页
 */
class ManageGroupActivity : BaseInjectActivity<ManageGroupPresenter>(), ManageGroupContract.View {
    private lateinit var adapter: ManageGroupAdapter
    private lateinit var footerView: View


    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_manage_group)
        initUI()
        initRecyclerView()
    }

    private fun initUI() {
        iv_manage_group_back.setOnClickListener {
            finish()
        }
        fl_manage_group_all_group.setOnClickListener {
            // The all-groups row opens the editor with group id "0" and the all-group title.
            openEditWatchlistActivity(this, "0", getCompatString(R.string.markets_all_group1))
        }
    }

    private fun initRecyclerView() {
        adapter = ManageGroupAdapter(this)
        lv_manage_group.adapter = adapter
        lv_manage_group.onItemClickListener = adapter
        // For example, dragging from 0 to 2 in [A, B, C] removes A to give [B, C], then inserts it
        // at 2 to give [B, C, A]. That whole list is then sent to the presenter.
        lv_manage_group.setDropListener { from, to ->
            if (from != to) {
                val item = adapter.getItem(from)
                adapter.remove(item)
                adapter.insert(item, to)
                presenter?.updateGroup(adapter.list)
            }
        }
        lv_manage_group.dividerHeight = 0
        // This changes only the adapter, and the next getGroupSuccess reload replaces the list.
        lv_manage_group.setRemoveListener {
            adapter.remove(adapter.getItem(it))
        }
        // Passing the list as parent with attachToRoot false gives the footer the list's layout
        // params without attaching it twice.
        footerView = LayoutInflater.from(this).inflate(R.layout.list_footer_manage_group, lv_manage_group, false)
        // The footer row creates a group by name; the groups are fetched again once it is added.
        footerView.setOnClickListener {
            WatchlistSetGroupDialog.newInstance().setWatchlistSetGroupDialogListener(object : WatchlistSetGroupDialog.OnWatchlistSetGroupDialogListener {
                override fun addGroupSuccess(groupName: String, groupId: String) = addGroupSuccess()
                override fun dialogDismiss() {}
            }).show(supportFragmentManager, "WatchlistSetGroupDialog")
        }
        lv_manage_group.addFooterView(footerView)
    }

    override fun loadDataOnResume() {
        presenter?.getGroup()
    }

    override fun getGroupSuccess(list: List<GroupCount>, allGroupCount: Int) {
        // The total is shown as "All" followed by a grey " (n)".
        tv_manage_group_all_group.text = getColorfunText(getCompatString(R.string.markets_all), allGroupCount)
        adapter.clear()
        adapter.addAll(list)
    }

    private fun getColorfunText(type: String, count: Int?): Spanned {
        // This builds HTML of the name plus " (count)" in a grey that depends on night mode. A
        // null count shows as 0, so "Tech" with 3 becomes "Tech (3)".
        return fromHtml("$type${getColorText(if (DayNightModel.isNightMode()) "#70738C" else "#98A2AD", " (${count ?: 0})")}")
    }

    override fun getGroupFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun updateGroupSuccess() {

    }

    override fun updateGroupFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun setGroupSuccess() {
        presenter?.getGroup()
    }

    override fun setGroupFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun addGroupSuccess() {
        presenter?.getGroup()
    }

    override fun addGroupFail(msg: String) {
        ToastUtil.showToast(msg)
    }


    inner class ManageGroupAdapter(context: Context) : MyArrayAdapter<GroupCount>(context, 0), View.OnClickListener, AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, v: View, position: Int, id: Long) {
            // The footer row sits at position count, so this check keeps footer clicks from
            // reaching getItem. The footer handles its own clicks.
            if (position < this.count) {
                val item = getItem(position)
                openEditWatchlistActivity(this@ManageGroupActivity, item.group, item.name)
            }
        }


        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Uses the view-holder pattern: a recycled convertView carries its holder in its tag,
            // so the child views are looked up only once per inflated row.
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_manage_group, parent, false)
                holder = ViewHolder().apply {
                    tv = view.findViewById(R.id.tv_item_manage_group)
                    arrow = view.findViewById(R.id.iv_item_manage_group_arrow)
                    drag = view.findViewById(R.id.iv_item_manage_group_drag)
                }
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val item = getItem(position)
            holder.tv?.text = getColorfunText(item.name, item.count)
            // The position is stored on the arrow under TAG_POSITION so that onClick can read back
            // which row the view belongs to.
            holder.arrow!!.setTag(TAG_POSITION, position)
            return view
        }

        override fun onClick(v: View) {
            val index = v.getTag(TAG_POSITION) as Int
            if (index >= count) {
            }
        }

        inner class ViewHolder() {
            var tv: TextView? = null
            var arrow: ImageView? = null
            var drag: ImageView? = null
        }
    }


    companion object {
        /**
         * A view tag key must be an app resource id, so the arrow's own id is reused as the key.
         */
        private const val TAG_POSITION = R.id.iv_item_manage_group_arrow
    }
}
