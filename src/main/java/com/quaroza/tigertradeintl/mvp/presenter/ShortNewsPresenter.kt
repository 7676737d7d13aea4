/*
 * Hands the injected view and model to BasePresenter and defines no methods or state of its own.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ShortNewsContract
import javax.inject.Inject

class ShortNewsPresenter @Inject constructor(rootView: ShortNewsContract.View, model: ShortNewsContract.Model)
    : BasePresenter<ShortNewsContract.View, ShortNewsContract.Model>(rootView, model) {


}
