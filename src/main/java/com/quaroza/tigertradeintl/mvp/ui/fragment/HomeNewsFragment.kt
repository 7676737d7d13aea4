/*
 * Declares a news page that only supplies its layout; every lifecycle hook is overridden with an
 * empty body that never calls super, so the base class's versions never run.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter

class HomeNewsFragment : BaseInjectFragment<IPresenter>() {
    override fun getLayoutResId() = R.layout.fragment_home_news

    override fun loadDataOnCreate() {

    }

    override fun initUI() {

    }

    override fun loadDataOnResume() {

    }

    override fun onVisible() {

    }

    override fun onInVisible() {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
