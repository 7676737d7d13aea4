/*
 * A placeholder fragment that inflates fragment_sample2 and only logs its construction, UI setup,
 * hidden-state changes and load-more requests through Timber, while its data and visibility hooks
 * do nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sample

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.sample.ISampleFragment
import timber.log.Timber

class Sample2Fragment : BaseInjectFragment<IPresenter>(), ISampleFragment {

    init {
        Timber.w("SampleFragment2 init")
    }

    override fun initUI() {
        Timber.w("SampleFragment2 initUI")
    }

    /**
     * The superclass is called before logging so the base Fragment handling of the hidden state
     * still runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Timber.w("SampleFragment2 onHiddenChanged: $hidden")
    }

    override fun loadDataOnCreate() {
    }

    override fun loadDataOnResume() {
    }

    override fun onInVisible() {
    }

    override fun onVisible() {
    }

    /**
     * Only logs, so a load-more request adds no content to this page.
     */
    override fun loadMore() {
        Timber.w("SampleFragment2 loadMore")
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sample2
    }
}
