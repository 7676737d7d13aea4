/*
 * Passes the injected view and model to BasePresenter and adds no methods or state of its own.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SettingContract
import javax.inject.Inject

class SettingPresenter @Inject constructor(rootView: SettingContract.View, model: SettingContract.Model)
    : BasePresenter<SettingContract.View, SettingContract.Model>(rootView, model) {


}
