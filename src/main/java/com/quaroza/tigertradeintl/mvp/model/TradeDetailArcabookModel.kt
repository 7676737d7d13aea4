package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailLv2Contract

import javax.inject.Inject

/**
 * @name TradeDetailArcabookModel
 * @package com.quaroza.tigertradeintl.mvp.model
 */
class TradeDetailArcabookModel @Inject constructor() : BaseModel(), TradeDetailLv2Contract.Model
