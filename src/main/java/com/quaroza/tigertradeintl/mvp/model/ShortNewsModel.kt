/*
 * Binds ShortNewsContract.Model to BaseModel through an injectable constructor, adding no members.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ShortNewsContract
import javax.inject.Inject

class ShortNewsModel @Inject constructor() : BaseModel(), ShortNewsContract.Model
