/*
 * Declares the model for its contract, with no members beyond those of BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ChangeAccountDoneContract
import javax.inject.Inject

class ChangeAccountDoneModel @Inject constructor() : BaseModel(), ChangeAccountDoneContract.Model
