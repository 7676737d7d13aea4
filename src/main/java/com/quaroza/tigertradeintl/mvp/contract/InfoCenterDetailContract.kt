/*
 * Declares a model and a view interface for the info center detail screen that add no members
 * beyond IModel and IView.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

interface InfoCenterDetailContract {

    interface Model : IModel

    interface View : IView
}
