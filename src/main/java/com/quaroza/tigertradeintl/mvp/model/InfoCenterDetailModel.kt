/*
 * Injectable model for the info-center detail contract that adds no members beyond what BaseModel
 * provides.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterDetailContract
import javax.inject.Inject

class InfoCenterDetailModel @Inject constructor() : BaseModel(), InfoCenterDetailContract.Model
