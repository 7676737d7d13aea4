package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailTimelyContract

import javax.inject.Inject

/**
 *  describe：分时 presenter
 */
class OptionTradeDetailTimelyPresenter @Inject constructor(
    rootView: OptionTradeDetailTimelyContract.View,
    model: OptionTradeDetailTimelyContract.Model
) :
    BasePresenter<OptionTradeDetailTimelyContract.View, OptionTradeDetailTimelyContract.Model>(rootView, model) {
}
