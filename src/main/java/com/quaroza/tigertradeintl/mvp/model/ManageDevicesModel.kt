/*
 * Wraps the portal service's device-list and device-delete calls as Observables, both built the
 * same way. Each subscribes on schedulers.io(), passes through handleGlobalError tagged with this
 * class name, unwraps the response body and delivers on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.DeleteDeviceRequest
import com.quaroza.tigertradeintl.http.data.response.DeleteDeviceResponse
import com.quaroza.tigertradeintl.http.data.response.DeviceListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ManageDevicesContract

import io.reactivex.Observable

import javax.inject.Inject

class ManageDevicesModel @Inject constructor(): BaseModel(), ManageDevicesContract.Model {

    override fun getDeviceList(): Observable<DeviceListResponse> = serviceManager.portalService.getDeviceList()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    /**
     * The integer id is wrapped in a DeleteDeviceRequest. A null response body makes the !! throw
     * inside map, which reaches subscribers as onError.
     */
    override fun deleteDevice(id: Int): Observable<DeleteDeviceResponse> = serviceManager.portalService.deleteDevice(
        DeleteDeviceRequest(id)
    )
        .subscribeOn(schedulers.io())
        .compose(handleGlobalError(javaClass.name))
        .map { it.body()!! }
        .observeOn(schedulers.ui())
}
