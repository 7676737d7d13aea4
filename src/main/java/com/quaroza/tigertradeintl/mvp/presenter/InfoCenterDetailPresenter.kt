/*
 * Presenter for the info center detail screen that adds no members of its own and uses
 * BasePresenter with the injected view and model as they are.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterDetailContract
import javax.inject.Inject

class InfoCenterDetailPresenter @Inject constructor(rootView: InfoCenterDetailContract.View,
                                                    model: InfoCenterDetailContract.Model)
    : BasePresenter<InfoCenterDetailContract.View, InfoCenterDetailContract.Model>(rootView, model)
