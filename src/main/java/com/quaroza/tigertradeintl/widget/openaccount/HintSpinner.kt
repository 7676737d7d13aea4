/*
 * Wraps a spinner so that a hint string, appended as the last item, shows in the closed spinner
 * but not in the dropdown. Each public bind overload adds the hint to the item list and then calls
 * the private bind. That bind installs an adapter whose count hides the hint entry, and it starts
 * with the hint selected. An internal selection listener restyles the shown text, passes only real
 * choices to the caller's listener and reveals the title view. bindTitleTextView must run before
 * any bind that reads the title text, and before any selection callback.
 */
package com.quaroza.tigertradeintl.widget.openaccount

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * spinner 的可用扩展
 *
 * 最后一个item作为提示项，不在下拉列表中显示；选中item后会更改选中项的textColor和文字大小。 注：adapter 是这一特性的关键。
 */
class HintSpinner @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatSpinner(context, attrs) {

    // item 选取之后的样式
    private var checkedItemLayout: Int = 0
    // 下拉列表展开之后的样式
    private var dropDownItemLayout: Int = 0
    // 提示文字色
    @ColorRes
    private var textColorHint: Int = 0
    // 文字色
    @ColorRes
    private var textColorNormal: Int = 0

    /**
     * Lateinit: only the private bind assigns it, so it stays unset until one bind overload has
     * run.
     */
    private lateinit var spinnerAdapter: HintSpinnerAdapter
    /**
     * The internal listener reads this when a callback fires, so it may be set before or after
     * bind.
     */
    private var onSpinnerItemSelectedListener: OnItemSelectedListener? = null

    /**
     * Lateinit: reading it before bindTitleTextView throws. This affects the title-based bind
     * overloads, getSelectedItem on the hint, and the selection callback.
     */
    private lateinit var tvHintTitle: TextView

    init {
        init()
    }

    /**
     * Overload for the nested listener type. It only stores the listener and leaves the internal
     * listener from bindHint in place.
     */
    fun setOnItemSelectedListener(l: OnItemSelectedListener): Unit {
        onSpinnerItemSelectedListener = l
    }

    /**
     * Base 数据初始化
     */
    private fun init() {
        // check item layout // dropdown item
        checkedItemLayout = R.layout.oa_hint_spinner_item

        dropDownItemLayout = R.layout.oa_hint_spinner_dropdown

        // set text color
        textColorHint = R.color.oa_option_title
        textColorNormal = R.color.oa_option_content
    }

    fun bindTitleTextView(tvTitle: TextView): Unit {
        this.tvHintTitle = tvTitle
    }

    /**
     * 需要在设置spinner之前，链接该titleTv
     */
    fun bind(@ArrayRes textArrayResId: Int) {
        val itemList = arrayResToList(textArrayResId)
        // The title's current text becomes the hint entry appended after the array items.
        itemList.add(tvHintTitle.text as String)
        bind(itemList.toTypedArray())
    }

    fun bind(@ArrayRes textArrayResId: Int, @StringRes hint: Int) {
        val itemList = arrayResToList(textArrayResId)
        // The hint comes from a string resource here, so binding does not read the title text.
        itemList.add(hint.getCompatString())
        bind(itemList.toTypedArray())
    }

    /**
     * 需要在设置spinner之前，链接该titleTv
     */
    fun bind(itemList: List<String>) {
        var list = itemList.toMutableList()
        list.add(tvHintTitle.text as String)
        bind(list.toTypedArray())
    }

    fun bind(itemList: List<String>, @StringRes hint: Int) {
        var list = itemList.toMutableList()
        list.add(hint.getCompatString())
        bind(list.toTypedArray())
    }

    private fun arrayResToList(@ArrayRes textArrayResId: Int): MutableList<String> {
        return context.resources.getStringArray(textArrayResId).toMutableList()
    }

    /**
     * Expects the hint as the last element; every public bind overload appends it before calling
     * here.
     */
    private fun bind(itemList: Array<String>) {
        spinnerAdapter = HintSpinnerAdapter(context, checkedItemLayout, itemList)
        spinnerAdapter.setDropDownViewResource(dropDownItemLayout)
        adapter = spinnerAdapter

        // Example: three options plus the hint give an array of size 4. The hint sits at index 3,
        // and the adapter reports a count of 3.
        val hintPosition = itemList.size - 1
        bindHint(hintPosition)
    }

    override fun getSelectedItemPosition(): Int {
        val currSelectedItemPos = super.getSelectedItemPosition()
        // The hint index equals the adapter's reduced count, so with three options a super
        // position of 3 is reported as -1. Before any bind, super gives -1 against a count of 0,
        // and that value passes through unchanged.
        return if (currSelectedItemPos == this.count) {
            -1
        } else {
            currSelectedItemPos
        }
    }

    override fun getSelectedItem(): String {
        val currSelectedItemPos = getSelectedItemPosition()
        return if (currSelectedItemPos == -1) {
            // When the hint is selected, the title text is returned instead of the hint entry.
            tvHintTitle.text as String
        } else {
            spinnerAdapter.getItem(currSelectedItemPos) ?: ""
        }
    }

    /**
     * 初始化hint
     */
    private fun bindHint(hintPosition: Int) {

        val listener = object : AdapterView.OnItemSelectedListener {

            // Returns early on a null view, so that callback is neither styled nor forwarded.
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                //有时候可能会出现空
                if (view == null) return

                // 提示项是否被选中
                val isSelectHint = position == hintPosition

                // Assumes the root of the checked item layout is a TextView.
                val selectedTextView = view as TextView
                val finalTxtColorId = if (isSelectHint) textColorHint else textColorNormal
                // TextView.setTextSize(float) reads these values as sp: 14 for the hint, 16 for a
                // real choice.
                val finalTxtSize = if (isSelectHint) 14 * 1.0F else 16 * 1.0F

                selectedTextView.setTextColor(finalTxtColorId.getCompatColor())
                selectedTextView.setTextSize(finalTxtSize)

                val customListener = onSpinnerItemSelectedListener
                // Selecting the hint is never passed to the caller's listener, and that includes
                // the initial setSelection in bindHint.
                if (!isSelectHint && customListener != null) {
                    customListener.onItemSelected(parent, view, position, id)
                }

                // 选中后，显示出来
                if (!isSelectHint && tvHintTitle.visibility == View.INVISIBLE) {
                    // The title is only revealed from INVISIBLE; a GONE title stays hidden.
                    tvHintTitle.visibility = View.VISIBLE
                }
            }

            // Unlike onItemSelected, this is forwarded with no hint check.
            override fun onNothingSelected(parent: AdapterView<*>) {
                val customListener = onSpinnerItemSelectedListener
                if (customListener != null) {
                    customListener.onNothingSelected(parent)
                }
            }
        }

        // Caller listeners never replace this one; they are reached only through
        // onSpinnerItemSelectedListener.
        super.setOnItemSelectedListener(listener)
        // Starts on the hidden hint entry, so the closed spinner shows the hint until the user
        // makes a choice.
        setSelection(hintPosition)
    }

    /**
     * onNothingSelected defaults to empty, so implementers only implement onItemSelected.
     */
    interface OnItemSelectedListener : AdapterView.OnItemSelectedListener {
        /**
         * Empty default, so implementers need only write onItemSelected.
         */
        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    /**
     * 不显示最后一项（提示项）的适配器
     */
    private class HintSpinnerAdapter(context: Context, resource: Int, objects: Array<String>)
        : ArrayAdapter<String>(context, resource, objects) {

        override fun getCount(): Int {
            val count = super.getCount()
            // Hides the last entry: an array of size 4 reports 3, so dropdown rows cover indexes 0
            // to 2 only.
            return count - 1 // 不显示最后一项
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getDropDownView(position, convertView, parent)
            // Runs from the view's message queue after the view has been returned to the spinner.
            view.post {
                val textView = view.findViewById<TextView>(R.id.ctv_spinner_item)
                // Lets long option text wrap over several lines in the dropdown row.
                textView.isSingleLine = false
            }
            return view
        }
    }
}
