/*
 * Loads the device list and deletes single devices, forwarding each outcome to the view. Both
 * requests go through bindLifecycle before subscribing. Each one reports to the view in only two
 * cases: a success callback when the response's is_succ is true, or a fail callback when the error
 * is a CustomException. Any other result never reaches the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ManageDevicesContract
import javax.inject.Inject

class ManageDevicesPresenter @Inject constructor(rootView: ManageDevicesContract.View, model: ManageDevicesContract.Model)
    : BasePresenter<ManageDevicesContract.View, ManageDevicesContract.Model>(rootView, model) {

    private var isLoading = false

    fun getDeviceList() {
        model.getDeviceList()
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    if (it.is_succ) {
                        rootView.getDeviceListSuccess(it.data.devices)
                    }
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.getDeviceListFail(it.message)
                    }
                    isLoading = false
                })
    }

    /**
     * The position is not sent to the model; it is only handed back to deleteDeviceSuccess once
     * the delete succeeds.
     */
    fun deleteDevice(id: Int, position: Int) {
        model.deleteDevice(id)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    if (it.is_succ) {
                        rootView.deleteDeviceSuccess(position)
                    }
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.deleteDeviceFail(it.message)
                    }
                    isLoading = false
                })
    }

}
