/*
 * Gives QuoteDetailContract.Model an injectable BaseModel and adds no members of its own.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.QuoteDetailContract
import javax.inject.Inject

class QuoteDetailModel @Inject constructor() : BaseModel(), QuoteDetailContract.Model
