/*
 * Shows a drop-down popup under an anchor view for picking an item, from either one flat list or a
 * two-level list where each left key opens its own right list. The companion factories choose the
 * mode through tag, fill the lists with setData, and then show the window. Rows are
 * TopETFDropDownWindowData entries held in item lists shared with MultiTypeAdapters. A row counts
 * as selected when its tag (id plus key, plus the right item for right rows) equals the selected
 * value given to it. Clicks come back through the binder callbacks and end in
 * OnWindowClosedListener.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TopETFDropDownWindowData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TopETFDropDownWindowViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * tag true means single-list mode, with the right panel hidden. leftSelected and rightSelected are
 * row tags: id 0 and key "US" give "0US".
 */
class TopETFDropDownWindow(val context: Context, val tag: Boolean,
                           val id: Int,
                           private val leftSelected: String?,
                           private val rightSelected: String?,
                           val listener: OnWindowClosedListener)
    : PopupWindow(context), TopETFDropDownWindowViewBinder.OnClickLeftItemListener, TopETFDropDownWindowViewBinder.OnClickRightItemListener {
    /**
     * These are the backing lists handed to the adapters. They are changed in place, so every
     * rebuild must be followed by notifyDataSetChanged.
     */
    private val dataItemsLeft = Items()
    private val dataItemsRight = Items()
    private lateinit var adapterLeft: MultiTypeAdapter
    private lateinit var adapterRight: MultiTypeAdapter
    private lateinit var rvMenuLeft: RecyclerView
    private lateinit var layoutMenuRight: FrameLayout
    private lateinit var rvMenuRight: RecyclerView
    /**
     * Maps each left key to its right-hand options. It stays empty in single-list mode, so
     * right-side lookups there find nothing.
     */
    private var typeData: HashMap<String, List<String>> = hashMapOf()
    /**
     * Holds the items actually clicked in this session, as opposed to the preset leftSelected and
     * rightSelected tags.
     */
    private var leftSelectedItem: String? = null
    private var rightSelectedItem: String? = null

    init {
        val selfView: View = View.inflate(context, R.layout.layout_drop_down_window, null)
        contentView = selfView
        width = FrameLayout.LayoutParams.MATCH_PARENT
        height = FrameLayout.LayoutParams.WRAP_CONTENT
        // 设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(0xFFFFFF))
        // 设置弹出窗体可点击
        isFocusable = true
        setTouchable(true)
        //listener which return true,can make popup window keep show when click outside of popup window
        setTouchInterceptor { _, _ ->
            false
        }
        // initUI runs after contentView is set, because it looks up views inside the inflated
        // layout.
        initUI(selfView)
    }

    private fun initUI(view: View) {
        rvMenuLeft = view.findViewById(R.id.rv_menu_left)
        layoutMenuRight = view.findViewById(R.id.layout_menu_right)
        rvMenuRight = view.findViewById(R.id.rv_menu_right)

        layoutMenuRight.visibility = if (tag) View.GONE else View.VISIBLE

        adapterLeft = MultiTypeAdapter()
        adapterLeft.items = dataItemsLeft
        adapterLeft.register(TopETFDropDownWindowData::class.java, TopETFDropDownWindowViewBinder(this, this, "left"))

        rvMenuLeft.layoutManager = LinearLayoutManager(context)
        rvMenuLeft.adapter = adapterLeft
        (rvMenuLeft.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // adapterRight and the right list are only set up in two-level mode. Any code that uses
        // adapterRight must stay on the tag false path, or the lateinit is unset.
        if (!tag) {
            adapterRight = MultiTypeAdapter()
            adapterRight.items = dataItemsRight
            adapterRight.register(TopETFDropDownWindowData::class.java, TopETFDropDownWindowViewBinder(this, this, "right"))

            rvMenuRight.layoutManager = LinearLayoutManager(context)
            rvMenuRight.adapter = adapterRight
            (rvMenuRight.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    fun setData(data: List<String>) {
        dataItemsLeft.clear()
        data.forEach { //加入data数据
            // Every row is given leftSelected as its selection tag, so the row whose own tag
            // equals it is highlighted.
            dataItemsLeft.add(TopETFDropDownWindowData(it, "$id$it", leftSelected))
        }
        adapterLeft.notifyDataSetChanged()


        // The right list is restored only when both preset tags exist and id is 0. removeRange
        // drops the one leading character, so "0US" becomes key "US" and the right rows get tags
        // such as "0USABC".
        if (!leftSelected.isNullOrEmpty()) {
            if (!rightSelected.isNullOrEmpty()) {
                if (id == 0) {
                    dataItemsRight.clear()
                    typeData[leftSelected.removeRange(0, 1).toString()]?.forEach { //加入data数据
                        dataItemsRight.add(TopETFDropDownWindowData(it, "$id${leftSelected.removeRange(0, 1).toString()}${it}", rightSelected))
                    }
                    adapterRight.notifyDataSetChanged()

                    rvScrollToLastPos()
                }
            }
        }
    }

    /**
     * typeData is stored before the keys are passed on, because the list overload reads it to
     * restore the right panel.
     */
    fun setData(data: HashMap<String, List<String>>) {
        typeData = data
        setData(typeData.keys.toList())
    }

    override fun onClickLeftItem(item: String) {
        leftSelectedItem = item
        if (tag) {
            // dismiss runs first, so the listener gets onWindowClosedNothing before
            // onWindowClosed.
            dismiss()
            listener?.onWindowClosed(id, item, null)
            return
        } else {
            // Both lists are rebuilt. Left rows get "$id$item" as their selection tag, so the
            // clicked key is highlighted.
            dataItemsLeft.clear()
            dataItemsRight.clear()

            val leftData = typeData.keys.toList()
            val rightData = typeData[item]
            // A key with no right options closes the window at once, with a null right item.
            if (rightData.isNullOrEmpty()) {
                dismiss()
                listener?.onWindowClosed(id, item, null)
                return
            }

            leftData.forEach {
                dataItemsLeft.add(TopETFDropDownWindowData(it, "$id$it", "$id$item"))
            }
            rightData.forEach {
                dataItemsRight.add(TopETFDropDownWindowData(it, "$id${item}${it}", rightSelected))
            }

            adapterLeft.notifyDataSetChanged()
            adapterRight.notifyDataSetChanged()

            rvScrollToLastPos()
        }
    }

    override fun onClickRightItem(item: String) {
        dismiss()
        rightSelectedItem = item
        // If no left click happened in this session, the left key comes from the preset tag minus
        // its leading character, so "0US" gives "US".
        if (leftSelectedItem.isNullOrEmpty() && !leftSelected.isNullOrEmpty()) leftSelectedItem = leftSelected.removeRange(0, 1).toString()
        listener.onWindowClosed(id, leftSelectedItem!!, rightSelectedItem)
    }

    /**
     * Finds the right row whose tag equals rightSelected and scrolls one past it, so the row after
     * it shows too, unless the match is the last row. With 5 rows, a match at 2 scrolls to 3 and a
     * match at 4 scrolls to 4.
     */
    private fun rvScrollToLastPos() {
        dataItemsRight.forEachIndexed { index, item ->
            if (item is TopETFDropDownWindowData
                            && item.tag == rightSelected
                    ) {
                if (index == dataItemsRight.size - 1) rvMenuRight.scrollToPosition(index)
                else rvMenuRight.scrollToPosition(index + 1)
            }
        }

    }


    /**
     * rightItem is null when the choice came from the left list. onWindowClosedNothing fires on
     * every dismiss, including dismisses caused by picks.
     */
    interface OnWindowClosedListener {
        fun onWindowClosed(id: Int, leftItem: String, rightItem: String?)
        fun onWindowClosedNothing()
    }

    /**
     * Every close path, item clicks included, passes through here, so onWindowClosedNothing is
     * always sent, ahead of any onWindowClosed.
     */
    override fun dismiss() {
        super.dismiss()
        listener.onWindowClosedNothing()
    }

    companion object {
        /**
         * Single-list mode: builds the window with tag true, fills the left list, and shows it
         * under the anchor.
         */
        fun showDropDownWindow(context: Context, view: View, data: List<String>, id: Int,
                               leftSelected: String?, rightSelected: String?, listener: OnWindowClosedListener) {
            TopETFDropDownWindow(context, true, id, leftSelected, rightSelected, listener).apply {
                setData(data)
            }.showAsDropDown(view)
        }

        /**
         * Two-level mode: the map's keys fill the left list and its values feed the right list.
         */
        fun showDropDownWindow(context: Context, view: View, data: HashMap<String, List<String>>, id: Int, leftSelected: String?, rightSelected: String?, listener: OnWindowClosedListener) {
            TopETFDropDownWindow(context, false, id, leftSelected, rightSelected, listener).apply {
                setData(data)
            }.showAsDropDown(view)
        }
    }

}
