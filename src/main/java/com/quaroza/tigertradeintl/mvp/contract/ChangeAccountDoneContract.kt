/*
 * Declares a view and a model that add no members to IView and IModel.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface ChangeAccountDoneContract {
    interface View: IView {

    }
    interface Model: IModel {

    }
}
