/*
 * Shows a bottom sheet that lists the strings in array under a title and puts a check mark on the
 * entry at selectedPos. Callers set title, array, selectedPos and optionally listener before the
 * sheet builds its view. If title or array is neither set nor restored, onCreateView throws.
 * Tapping a different row reports that row's index to listener, and any tap closes the sheet.
 * Title, list and selection are kept across recreation through the saved bundle, but the listener
 * is not.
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

class TypeSelectDialogFragment : BottomSheetDialogFragment {
    lateinit var title: String
    lateinit var array: List<String>
    var selectedPos: Int = 0
    lateinit var listener: OnTypeSelectDialogFragmentListener

    constructor()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_type_select_bottom_sheet, container, false)
        val tvTitle: TextView = root.findViewById(R.id.tv_type_select_bottom_sheet)
        tvTitle.text = title
        val llContainer: LinearLayout = root.findViewById(R.id.ll_type_select_bottom_sheet)
        var idx = 0
        array.forEach {
            val item = inflater.inflate(R.layout.list_item_type_bottom_seletor, container, false)
            val llItemRoot: LinearLayout = item.findViewById(R.id.ll_list_item_type_bottom_selector)
            val tvItemText: TextView = item.findViewById(R.id.tv_list_item_type_bottom_selector)
            val ivItemSelect: ImageView = item.findViewById(R.id.iv_list_item_type_bottom_selector)
            // The click handler needs its own copy because it captures idx by reference, and idx
            // keeps increasing; without the copy, every row would report the final count.
            val finalIdx = idx
            llItemRoot.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the row that is already selected only closes the sheet. For example,
                    // with selectedPos 2, tapping row 2 skips the callback.
                    if (selectedPos!=finalIdx && ::listener.isInitialized) {
                        listener.selectItem(this@TypeSelectDialogFragment, finalIdx)
                    }
                    dismiss()
                }
            })
            tvItemText.text = it
            // INVISIBLE rather than GONE keeps the icon's space, so row text stays aligned whether
            // or not the row is checked.
            ivItemSelect.visibility = if (idx==selectedPos) View.VISIBLE else View.INVISIBLE
            llContainer.addView(item)
            idx++
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        savedInstanceState?.getString("title")?.let { title = it }
        savedInstanceState?.getStringArrayList("array")?.let { array = it }
        savedInstanceState?.let { selectedPos = it.getInt("selectedPos") }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::title.isInitialized) outState.putString("title", title)
        // putStringArrayList only takes an ArrayList, so the List is copied into one.
        if (::array.isInitialized) outState.putStringArrayList("array", ArrayList(array))
        outState.putInt("selectedPos", selectedPos)
    }
}
