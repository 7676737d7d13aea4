/*
 * Declares empty View and Model interfaces that extend IView and IModel and add nothing.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface StockDetailAnalysisDefinitions {

    interface View : IView {

    }

    interface Model : IModel {

    }
}
