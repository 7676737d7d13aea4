/*
 * Declares an injectable presenter with no behavior of its own: it only hands the definitions view
 * and model to BasePresenter.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisDefinitions
import javax.inject.Inject

class StockDetailAnalysisDefinitionsPresenter
@Inject constructor(rootView: StockDetailAnalysisDefinitions.View, model: StockDetailAnalysisDefinitions.Model) :
        BasePresenter<StockDetailAnalysisDefinitions.View, StockDetailAnalysisDefinitions.Model>(rootView, model)
