/*
 * Declares the device management contract: the model lists devices and deletes one by numeric id,
 * and the view receives the list, the deleted row's position, or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.DeleteDeviceResponse
import com.quaroza.tigertradeintl.http.data.response.DeviceListResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface ManageDevicesContract{

    interface Model : IModel {

        fun getDeviceList(): Observable<DeviceListResponse>
        /**
         * The deletion is keyed by device id, but the view is told about it through
         * deleteDeviceSuccess(position).
         */
        fun deleteDevice(id : Int):Observable<DeleteDeviceResponse>

    }

    interface View : IView {

        fun getDeviceListSuccess(list : List<DeviceListResponse.DeviceListData.DeviceData>)

        fun getDeviceListFail(msg: String)
        /**
         * position is a list position, not the device id sent to deleteDevice, so whoever calls
         * this must keep track of which position belongs to the deleted id.
         */
        fun deleteDeviceSuccess(position:Int)

        fun deleteDeviceFail(msg: String)
    }
}
