/*
 * Lays out contract detail fields as a vertical stack of rows, where each field either fills a row
 * or shares it with one other half-width field. setOptions rebuilds every row from the given list,
 * and generateOptionView inflates one cell whose margins depend on its slot in the row. A lone
 * half-width field is padded with an invisible placeholder so that it keeps half the width.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px

class ContractInfoOptionsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defAttr, defStyleRes) {

    private val options = mutableListOf<Option>()

    init {
        orientation = VERTICAL
    }

    fun setOptions(options: List<Option>) {
        this.options.clear()
        this.options.addAll(options)
        removeAllViews()
        // row is the open row that still has room for a second half cell, or null when the next
        // option must start a new row.
        var row: LinearLayout? = null
        options.forEach {
            // isFirst is true when an open row already holds one half cell, so this option would
            // be its second cell.
            var isFirst = row != null
            // A full-width option cannot share a row, so the open half row is closed with an
            // invisible filler in slot 2.
            if (!it.half && isFirst) {
                row?.addView(generateOptionView(null, View.INVISIBLE, 2))
                row = null
                isFirst = false
            }
            if (row == null) {
                val newRow = LinearLayout(context)
                row = newRow
                addView(newRow)
                newRow.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
            // Slot 3 is a full row with 14dp on each side, slot 1 is a left half and slot 2 a
            // right half. For example, half A, half B, full C and half D give the rows [A1 B2],
            // [C3] and [D1 filler2].
            row?.addView(generateOptionView(it, View.VISIBLE, if (!it.half) 3 else if (!isFirst) 1 else 2))
            // A row closes after its second half cell or after a full cell, and stays open after a
            // first half cell.
            if (isFirst || !it.half) {
                row = null
            }
        }
        // 最後一個是半寬
        row?.addView(generateOptionView(null, View.INVISIBLE, 2))
        requestLayout()
    }

    private fun generateOptionView(option: Option?, visibility: Int, position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_contract_info_option, null, false)
        // A zero width with weight 1 splits the row evenly, so one cell fills the row and two
        // cells take half each.
        val layoutParams = LayoutParams(0, dp2px(35f))
        layoutParams.weight = 1f
        when (position) {
            1 -> {
                layoutParams.leftMargin = dp2px(14f)
                layoutParams.rightMargin = dp2px(10f)
            }
            2 -> {
                layoutParams.leftMargin = dp2px(10f)
                layoutParams.rightMargin = dp2px(14f)
            }
            else -> {
                layoutParams.leftMargin = dp2px(14f)
                layoutParams.rightMargin = dp2px(14f)
            }
        }
        view.layoutParams = layoutParams
        // INVISIBLE, unlike GONE, still takes up its share of the row, which keeps a lone half
        // cell at half width.
        view.visibility = visibility
        if (visibility != View.VISIBLE || option == null) {
            return view
        }
        view.findViewById<TextView>(R.id.option_title).apply {
            text = option.title
            // A color is applied only when given; otherwise the inflated layout's color stays.
            option.titleColor?.let { setTextColor(it) }
        }
        view.findViewById<TextView>(R.id.option_content).apply {
            text = option.content
            option.contentColor?.let { setTextColor(it) }
        }
        return view
    }

    data class Option(
        val title: String,
        val content: String,
        val half: Boolean,
        val titleColor: Int? = null,
        val contentColor: Int? = null
    )
}
