/*
 * Builds a bottom sheet of rows under an optional title, each row pairing an image resource from
 * pics with a title from selections and a line from contents. Callers assign the arrays, title and
 * onSelect before showing the sheet, and onCreateView turns them into rows. The save and restore
 * methods keep the arrays and title across recreation, leaving onSelect in memory only. A row tap
 * passes the sheet and its index to onSelect, or dismisses the sheet when no callback is set.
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

class BottomSelectWithPicSheet : BottomSheetDialogFragment() {
    lateinit var selections: Array<String>
    /**
     * pics and contents are read by the same index as selections, so each needs at least as many
     * entries as selections has.
     */
    lateinit var pics: Array<Int>
    lateinit var contents: Array<String>
    var titleText: String? = null
        set(value) {
            field = value
        }
    var onSelect: ((BottomSheetDialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_base_bottom_select_sheet, container, false)
        val title = view.findViewById<TextView>(R.id.tv_base_bottom_select_sheet_title)
        val divider = view.findViewById<View>(R.id.divider_base_bottom_select_sheet)
        if (titleText != null) {
            title.text = titleText
        } else {
            title.visibility = View.GONE
            divider.visibility = View.VISIBLE
        }
        val layout = view.findViewById<LinearLayout>(R.id.ll_base_bottom_select_sheet)
        for ((index, select) in selections.withIndex()) {
            val item = LayoutInflater.from(context).inflate(R.layout.layout_base_bottom_select_with_pic_sheet, null)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val textView = item.findViewById<TextView>(R.id.tv_item_bottom_select_with_pic_sheet_title)
            val picImg = item.findViewById<ImageView>(R.id.iv_item_bottom_select_with_pic_sheet)
            val contentText = item.findViewById<TextView>(R.id.tv_item_bottom_select_with_pic_sheet_content)
            textView.text = select
            contentText.text = contents[index]
            // Each entry of pics is used directly as a drawable resource id.
            picImg.setImageResource(pics[index])
            item.setOnClickListener {
                // Because invoke yields Unit, the elvis branch runs only when onSelect is null.
                onSelect?.invoke(this, index)
                        ?: dismiss()
            }
            layout.addView(item, layoutParams)
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            savedInstanceState.getStringArray("selections")?.let { selections = it }
            // The bundle holds a plain IntArray, so it is boxed back into Array<Int> to fit the
            // property type.
            savedInstanceState.getIntArray("pics")?.let { pics = it.toTypedArray() }
            savedInstanceState.getStringArray("contents")?.let { contents = it }
            titleText = savedInstanceState.getString("titleText")
        }
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The three arrays are saved together or not at all, so a restore never gets one array
        // without the others.
        if (::selections.isInitialized && ::pics.isInitialized && ::contents.isInitialized) {
            outState.putStringArray("selections", selections)
            outState.putIntArray("pics", pics.toIntArray())
            outState.putStringArray("contents", contents)
        }
        // titleText is written even when null, and getString in onCreate then returns null, so the
        // no-title state survives recreation too.
        outState.putString("titleText", titleText)
    }
}
