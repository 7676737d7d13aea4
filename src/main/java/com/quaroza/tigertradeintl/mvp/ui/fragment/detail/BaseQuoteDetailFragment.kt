/*
 * Base for quote detail fragments that exposes the hosting activity as toolbar and pager
 * interfaces. Both properties cast the current activity on each read, so they are null while
 * detached or when the activity lacks that interface.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IQuoteDetailPager
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IQuoteDetailToolBar

abstract class BaseQuoteDetailFragment<P: IPresenter>: BaseInjectFragment<P>(), IQuoteDetailFragment {

    /**
     * Star-state codes; the watchlist listeners write the same values, 0 and 1, into
     * contractStarState as raw literals.
     */
    companion object {
        const val STAR_STATE_NONE   = -1
        const val STAR_STATE_STARED = 0
        const val STAR_STATE_UNSTAR = 1
        const val TAG_POSITION_ORDER = "Position Order"
    }

    override val quoteDetailToolBar: IQuoteDetailToolBar? get() =
        activity?.let { it as? IQuoteDetailToolBar }

    override val quoteDetailPager: IQuoteDetailPager? get() =
            activity?.let { it as? IQuoteDetailPager }

}
