/*
 * Shows a vertical list of identical placeholder rows that does not scroll by itself, and grows
 * the list on each load-more request. initUI builds a MultiTypeAdapter that maps SampleData to
 * SampleViewBinder and gives it the items list. initData then fills that list with fourteen rows,
 * and loadMore appends fourteen more and redraws. loadMore relies on initUI having run first,
 * since adapter is lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sample

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.ISampleFragment
import kotlinx.android.synthetic.main.fragment_sample1.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber

class SampleFragment : BaseInjectFragment<IPresenter>(), ISampleFragment {
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The list only ever grows, by fourteen rows per addData call, and it is never cleared.
     */
    private val items = Items()

    init {
        Timber.w("SampleFragment init")
    }

    override fun initUI() {
        Timber.w("SampleFragment initUI")
        adapter = MultiTypeAdapter()
        adapter.register(SampleData::class.java, SampleViewBinder())
        adapter.items = items
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView itself never
        // scrolls, whatever its height.
        rv_sample1.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_sample1.isNestedScrollingEnabled = false
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip re-measuring itself.
        rv_sample1.setHasFixedSize(true)
        rv_sample1.isFocusableInTouchMode = false
        rv_sample1.adapter = adapter
        (rv_sample1.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initData(savedInstanceState: Bundle?) {
        Timber.w("SampleFragment initData")
        addData()
    }

    /**
     * Appends fourteen new SampleData rows, so the list holds 14 after initData and 28 after one
     * loadMore.
     */
    private fun addData() {
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
        items.add(SampleData())
    }


    override fun loadDataOnCreate() {
        Timber.w("SampleFragment loadDataOnCreate")
    }

    override fun loadDataOnResume() {
        Timber.w("SampleFragment loadDataOnResume")
    }

    override fun onVisible() {
        Timber.w("SampleFragment onVisible")
    }

    override fun onInVisible() {
        Timber.w("SampleFragment onInVisible")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Timber.w("SampleFragment onHiddenChanged: $hidden")
    }

    override fun loadMore() {
        Timber.w("SampleFragment loadMore")
        addData()
        // A full refresh rebinds every row, not only the fourteen just appended.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sample1
    }
}
