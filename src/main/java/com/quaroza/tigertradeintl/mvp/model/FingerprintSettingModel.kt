/*
 * Turns fingerprint login on or off through the portal service. Each call runs on the io
 * scheduler, goes through handleGlobalError, is unwrapped with body()!! and is observed on the ui
 * scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.FingerprintRequest
import com.quaroza.tigertradeintl.http.data.response.FingerprintResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import io.reactivex.Observable
import javax.inject.Inject

class FingerprintSettingModel @Inject constructor() : BaseModel(), FingerprintSettingContract.Model {
  /**
   * Sends the trade password and key together in one FingerprintRequest. The reply stays an
   * untyped JsonObject, so callers read its fields by name.
   */
  override fun setFingerprintOn(tradePassword: String, key: String): Observable<JsonObject> =
      serviceManager.portalService.setFingerprintOn(FingerprintRequest(tradePassword, key))
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())

  override fun setFingerprintOff(): Observable<FingerprintResponse> =
      serviceManager.portalService.setFingerptintOff()
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())
}
