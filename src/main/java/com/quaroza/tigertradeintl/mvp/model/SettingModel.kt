/*
 * Binds SettingContract.Model to BaseModel through an injectable constructor, adding no members.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SettingContract
import javax.inject.Inject

class SettingModel @Inject constructor() : BaseModel(), SettingContract.Model
