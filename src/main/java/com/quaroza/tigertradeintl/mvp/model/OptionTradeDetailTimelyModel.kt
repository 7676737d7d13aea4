/*
 * An empty model for its contract that adds no requests of its own to BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailTimelyContract
import javax.inject.Inject

class OptionTradeDetailTimelyModel @Inject constructor() : BaseModel(), OptionTradeDetailTimelyContract.Model {

}
