/*
 * Shows a list of strings in a bottom sheet and reports which row the user tapped. The caller sets
 * `selections`, and optionally `defaultSelection` and `onSelect`, before the sheet is shown.
 * `onCreateView` turns each string into a row item. The view binder calls back into `onClickItem`
 * when a row is tapped. `onStart` sets the sheet's peek height once layout is done. The strings
 * and the default index are saved to and restored from the instance-state bundle under matching
 * keys.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ScrollBottomSelectSheetData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ScrollBottomSelectSheetViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

// 滚动列表 底部弹窗
class ScrollBottomSelectSheet : BottomSheetDialogFragment(), ScrollBottomSelectSheetViewBinder.ScrollBottomSelectSheet {
    private lateinit var recyclerView: RecyclerView
    private var mBottomSheetBehavior: BottomSheetBehavior<View>? = null

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()
    /**
     * Must be assigned before `onCreateView` runs, either by the caller or by restoring state in
     * `onCreate`, or the lateinit access there throws.
     */
    lateinit var selections: ArrayList<String>
    /**
     * Index of the row drawn as selected; null marks no row.
     */
    var defaultSelection : Int? = null
    /**
     * Gets the sheet and the tapped index. When it is set, the sheet is not dismissed
     * automatically, so the callback must call `dismiss` itself.
     */
    var onSelect: ((BottomSheetDialogFragment, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.layout_scroll_bottom_select_sheet, container, false)
        recyclerView = v.findViewById(R.id.rv_scroll_bottom_select_sheet)
        adapter = MultiTypeAdapter().apply {
            setItems(dataItems)
        }
        adapter.register(ScrollBottomSelectSheetData::class.java, ScrollBottomSelectSheetViewBinder(this))
        // Each string keeps its list index, and only the row whose index equals `defaultSelection`
        // is flagged. For example, with ["A","B","C"] and a default of 1, only "B" is flagged.
        // With a null default, no row is.
        selections.forEachIndexed { index,s ->
            dataItems.add(ScrollBottomSelectSheetData(s, index, defaultSelection?.let { index == it } ?: false ))
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        return v
    }

    override fun onClickItem(content: String, index: Int) {
        // A non-null `onSelect` returns Unit, so the elvis branch runs only when no callback is
        // set, and then the tap simply closes the sheet.
        onSelect?.invoke(this, index) ?: dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The sheet's parent and its behavior are only reachable once the view is laid out
        val view = getView()!!
        view.post {
            val parent = view.parent as View
            val params = (parent).layoutParams
            val behavior = (params as CoordinatorLayout.LayoutParams).behavior
            mBottomSheetBehavior = behavior as BottomSheetBehavior<View>
            // Half the screen height in pixels, so a 1920 px screen gives a 960 px peek. The
            // container background is then cleared so only the inflated layout's own background
            // shows.
            mBottomSheetBehavior!!.peekHeight = getScreenHeightPx() / 2
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
        // Restores the list after recreation; without this, `onCreateView` would hit an
        // uninitialized `selections`.
        savedInstanceState?.getStringArrayList("selections")?.let { selections = it }
        // `containsKey` is checked because `getInt` would return 0 for a missing key and wrongly
        // select the first row.
        if (savedInstanceState?.containsKey("defaultSelection") == true) {
            defaultSelection = savedInstanceState.getInt("defaultSelection")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard avoids touching `selections` when the sheet is saved before it was ever
        // assigned.
        if (::selections.isInitialized) outState.putStringArrayList("selections", selections)
        defaultSelection?.let { outState.putInt("defaultSelection", it) }
    }

}
