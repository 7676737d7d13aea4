/*
 * A presenter with no behavior of its own; it only hands the injected view and model to
 * BasePresenter.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ChangeAccountDoneContract
import javax.inject.Inject

class ChangeAccountDonePresenter @Inject constructor(rootView: ChangeAccountDoneContract.View, model: ChangeAccountDoneContract.Model) :
    BasePresenter<ChangeAccountDoneContract.View, ChangeAccountDoneContract.Model>(rootView, model)
