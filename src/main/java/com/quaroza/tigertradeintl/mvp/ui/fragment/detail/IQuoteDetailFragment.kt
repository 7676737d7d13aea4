/*
 * Gives fragments access to the host's toolbar and pager, both nullable.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IQuoteDetailPager
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IQuoteDetailToolBar

interface IQuoteDetailFragment {

    val quoteDetailToolBar: IQuoteDetailToolBar?

    val quoteDetailPager: IQuoteDetailPager?
}
