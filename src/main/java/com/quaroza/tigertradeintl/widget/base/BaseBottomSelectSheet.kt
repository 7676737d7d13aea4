/*
 * Shows a bottom sheet that lists the strings in `selections` as tappable rows, with an optional
 * title and a check icon on the row at `defaultSelection`. Callers set the public properties
 * before the sheet is shown, and `onCreateView` reads them once to build the rows. The list, title
 * and default index go into the saved state and are read back in `onCreate`, so a recreated sheet
 * can rebuild its rows. Tapping a row passes the sheet and the row index to `onSelect`.
 */
package com.quaroza.tigertradeintl.widget.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px

class BaseBottomSelectSheet : BottomSheetDialogFragment() {

    /**
     * Must be assigned before `onCreateView` runs, or reading it throws
     * `UninitializedPropertyAccessException`. After recreation, `onCreate` restores it from the
     * saved state.
     */
    lateinit var selections: Array<String>

    var titleText: String? = null

    var defaultSelection: Int? = null

    var onSelect: ((BottomSheetDialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_base_bottom_select_sheet, container, false)
        val title = view.findViewById<TextView>(R.id.tv_base_bottom_select_sheet_title)
        val divider = view.findViewById<View>(R.id.divider_base_bottom_select_sheet)
        // With no title, the title view is hidden and the divider is forced visible. With a title,
        // the divider keeps whatever visibility the layout gives it.
        titleText?.let {
            title.text = it
        } ?: kotlin.run {
            title.visibility = View.GONE
            divider.visibility = View.VISIBLE
        }
        val selectList = view.findViewById<LinearLayout>(R.id.ll_base_bottom_select_sheet)

        selections.forEachIndexed { index, text ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_base_bottom_select_sheet_item, null)
            val itemLayoutParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48f).dp2px())
            val itemText = itemView.findViewById<TextView>(R.id.tv_item_base_bottom_select_sheet)
            val itemIcon = itemView.findViewById<ImageView>(R.id.iv_item_base_bottom_select_sheet)
            itemText.text = text
            // A null `defaultSelection`, or an index past the end, marks no row. For example, 1
            // with three rows checks the second row.
            if (defaultSelection == index) {
                itemIcon.visibility = View.VISIBLE
            } else {
                itemIcon.visibility = View.GONE
            }
            itemView.setOnClickListener {
                // The lambda returns `Unit`, which is non-null, so `dismiss()` runs only when
                // `onSelect` is null. A set callback must close the sheet itself.
                onSelect?.invoke(this, index) ?: dismiss()
            }
            selectList.addView(itemView, itemLayoutParam)
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        savedInstanceState?.let { state ->
            state.getStringArray(KEY_SELECTIONS)?.let { selections = it }
            titleText = state.getString(KEY_TITLE_TEXT)
            // `getInt` would return 0 for a missing key, so the key check keeps an unset default
            // null rather than selecting row 0.
            defaultSelection = if (state.containsKey(KEY_DEFAULT_SELECTION)) state.getInt(KEY_DEFAULT_SELECTION) else null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guards against saving before `selections` was ever assigned.
        if (::selections.isInitialized) {
            outState.putStringArray(KEY_SELECTIONS, selections)
        }
        outState.putString(KEY_TITLE_TEXT, titleText)
        defaultSelection?.let { outState.putInt(KEY_DEFAULT_SELECTION, it) }
    }

    private companion object {
        const val KEY_SELECTIONS = "base_bottom_select_sheet_selections"
        const val KEY_TITLE_TEXT = "base_bottom_select_sheet_title_text"
        const val KEY_DEFAULT_SELECTION = "base_bottom_select_sheet_default_selection"
    }
}
