/*
 * Declares an empty Model and View pair that add no members to IModel and IView.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface QuoteDetailContract {
    interface Model : IModel {
    }

    interface View : IView {
    }
}
