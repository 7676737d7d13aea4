/*
 * Declares empty View and Model interfaces that only inherit IView and IModel.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface OptionTradeDetailTimelyContract{
    interface View: IView{
    }

    interface Model: IModel{
    }
}
