/*
 * Provides an injectable model for StockDetailAnalysisDefinitions.Model that adds nothing to
 * BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisDefinitions
import javax.inject.Inject

class StockDetailAnalysisDefinitionsModel @Inject constructor() : BaseModel(),
    StockDetailAnalysisDefinitions.Model
