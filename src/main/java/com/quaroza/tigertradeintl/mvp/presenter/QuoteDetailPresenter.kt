/*
 * Binds the quote detail view and model through the shared presenter base and adds no behavior of
 * its own.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.QuoteDetailContract
import javax.inject.Inject

class QuoteDetailPresenter @Inject constructor(rootView: QuoteDetailContract.View, model: QuoteDetailContract.Model)
    : BasePresenter<QuoteDetailContract.View, QuoteDetailContract.Model>(rootView, model)
