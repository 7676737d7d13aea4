/*
 * Lists the account's signed-in devices: the one flagged is_current goes in a header and the rest
 * go in a list whose rows can be removed. On creation the activity asks the presenter for the
 * list, and the result comes back through getDeviceListSuccess. A row's delete tap reaches
 * onDelete through the view binder and opens a confirmation dialog; on confirm the presenter
 * deletes the device and deleteDeviceSuccess drops the row. The adapter reads only dataItems, so
 * each change to it is followed by a notify call.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.Gravity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.DeviceListResponse.DeviceListData.DeviceData
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ManageDevicesContract
import com.quaroza.tigertradeintl.mvp.presenter.ManageDevicesPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ManageDevicesViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlinx.android.synthetic.main.activity_manage_devices.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ManageDevicesActivity :
        BaseInjectActivity<ManageDevicesPresenter>(),
        ManageDevicesContract.View,
        ManageDevicesViewBinder.OnManageDevicesListener {

    /**
     * Shared with the adapter by reference; it holds only the DeviceData entries that are not the
     * current device.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_manage_devices)
        initUI()
    }

    private fun initUI(){
        iv_manage_devices.setOnClickListener { finish() }
        // The adapter gets dataItems itself, not a copy, so later changes show up after a notify
        // call.
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }.also {
            // Inside also, this is still the activity, which the binder gets as its listener so
            // that row taps call onDelete.
            it.register(DeviceData::class.java, ManageDevicesViewBinder(this))
        }
        rv_manage_devices.apply {
            layoutManager = LinearLayoutManager(this@ManageDevicesActivity)
            // Qualified because inside apply a bare adapter would name the RecyclerView's own
            // property.
            adapter = this@ManageDevicesActivity.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        getPresenter()?.getDeviceList()
    }

    /**
     * The device's id goes to the presenter as the row's key and comes back unchanged in
     * deleteDeviceSuccess, which looks the row up by it.
     */
    override fun onDelete(id: Int,device: String,platform: String, position: Int) {
        val deleteDialog = BaseDialog(this).apply {
            setTitle(getCompatString(R.string.me_remove_device))
            setContent(String.format(getCompatString(R.string.me_remove_device_content),device,platform))
            setBtnRightText(getCompatString(R.string.edit_watchlist_remove))
            setDeleteDialog(true)
            setGravity(Gravity.LEFT)
            // The dialog is dismissed before the presenter is called, so it closes whatever the
            // request's outcome.
            setOnSuccess {
                safeDismiss()
                getPresenter()?.deleteDevice(id,id)
            }
        }
        deleteDialog.safeShow(this)
    }

    override fun getDeviceListSuccess(list: List<DeviceData>) {
        // first throws if no entry has is_current set, so the response must mark the current
        // device, and its display_platform must be non-null for the next line.
        val firstDevice = list.first { it.is_current }
        // The match ignores case; any other platform, such as "Web" or "Mac", gets the web icon.
        when(firstDevice.display_platform!!.toLowerCase()){
            "android" -> iv_manage_devices_icon.setImageResource(R.mipmap.ic_device_android)
            "ios" -> iv_manage_devices_icon.setImageResource(R.mipmap.ic_device_ios)
            else -> iv_manage_devices_icon.setImageResource(R.mipmap.ic_device_web)
        }
        tv_manage_devices_type.text = firstDevice.device + " - "+firstDevice.display_platform
        tv_manage_devices_last_time.text = getCompatString(R.string.me_current_device)

        // Appends without clearing; the list is filled by the single load made in
        // loadDataOnCreate.
        dataItems.addAll(list.filter { !it.is_current })
        adapter.notifyDataSetChanged()
    }

    override fun getDeviceListFail(msg: String) {
        ToastUtil.showLongToast(msg, false)
    }

    override fun deleteDeviceSuccess(id: Int) {
        // The row is found by its device's id, as rows removed meanwhile may have moved it.
        val position = dataItems.indexOfFirst { (it as DeviceData).id == id }
        // The cast above holds because only DeviceData is ever added, and the lookup expects the
        // row to still be present.
        dataItems.removeAt(position)
        adapter.notifyItemRemoved(position)
    }

    override fun deleteDeviceFail(msg: String) {
        ToastUtil.showLongToast(msg, false)

    }


}
