/*
 * Shows a bottom sheet with an optional title and one row per entry of selections. Each row
 * carries the matching contents text and a check image that is visible only on the row at
 * defaultSelection. Callers set the public properties before the sheet is shown, and onCreateView
 * reads them to build the rows. onSaveInstanceState and onCreate carry the arrays, title and
 * default through recreation, while onSelect is held only in memory. A row tap hands the sheet and
 * the row index to onSelect.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R

class BottomSelectSheet : BottomSheetDialogFragment() {
    /**
     * Must be assigned before onCreateView runs, since reading an unset lateinit throws; its
     * length decides how many rows are built.
     */
    lateinit var selections: Array<String>
    /**
     * Read by the same index as selections, so it needs at least as many entries or building a row
     * throws.
     */
    lateinit var contents: Array<String>
    var defaultSelection: Int? = null
    var titleText: String? = null
    var onSelect: ((BottomSheetDialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_base_bottom_select_sheet, container, false)
        val title = view.findViewById<TextView>(R.id.tv_base_bottom_select_sheet_title)
        val divider = view.findViewById<View>(R.id.divider_base_bottom_select_sheet)
        if (titleText != null) {
            title.text = titleText
        } else {
            // Without a title the heading is removed and the divider shown in its place; with a
            // title the divider keeps whatever visibility the layout gives it.
            title.visibility = View.GONE
            divider.visibility = View.VISIBLE
        }
        val layout = view.findViewById<LinearLayout>(R.id.ll_base_bottom_select_sheet)
        for ((index, select) in selections.withIndex()) {
            val item = LayoutInflater.from(context).inflate(R.layout.layout_bottom_select_sheet, null)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val textView = item.findViewById<TextView>(R.id.tv_item_bottom_select_sheet)
            val selectImg = item.findViewById<ImageView>(R.id.iv_item_bottom_select_sheet)
            val contentText = item.findViewById<TextView>(R.id.tv_item_bottom_select_sheet_content)
            textView.text = select
            contentText.text = contents[index]
            // Null matches no row, so no check appears; with defaultSelection 2 and three rows,
            // only the third row shows its image.
            if (defaultSelection == null || defaultSelection != index) {
                selectImg.visibility = View.GONE
            } else {
                selectImg.visibility = View.VISIBLE
            }
            item.setOnClickListener {
                // invoke returns Unit, so dismiss runs only when onSelect is null; a set callback
                // receives this fragment and is left to dismiss it itself.
                onSelect?.invoke(this, index)
                        ?: dismiss()
            }

            layout.addView(item, layoutParams)
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        if (savedInstanceState != null) {
            savedInstanceState.getStringArray("selections")?.let { selections = it }
            savedInstanceState.getStringArray("contents")?.let { contents = it }
            if (savedInstanceState.containsKey("titleText")) titleText = savedInstanceState.getString("titleText")
            // containsKey guards the read because getInt yields 0 for a missing key, which would
            // mark the first row as chosen.
            if (savedInstanceState.containsKey("defaultSelection")) defaultSelection = savedInstanceState.getInt("defaultSelection")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized checks skip arrays that were never assigned, since reading an unset
        // lateinit throws.
        if (::selections.isInitialized) outState.putStringArray("selections", selections)
        if (::contents.isInitialized) outState.putStringArray("contents", contents)
        titleText?.let { outState.putString("titleText", it) }
        defaultSelection?.let { outState.putInt("defaultSelection", it) }
    }
}
