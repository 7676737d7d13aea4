/*
 * Binds each device entry of a device list response to a list row, setting a platform icon, device
 * and platform text, and country plus formatted last login time, and passes delete taps to the
 * caller's listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.DeviceListResponse
import me.drakeet.multitype.ItemViewBinder

class ManageDevicesViewBinder(val listener: OnManageDevicesListener) : ItemViewBinder<DeviceListResponse.DeviceListData.DeviceData, ManageDevicesViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ManageDevicesViewHolder {
        return ManageDevicesViewHolder(inflater.inflate(R.layout.list_item_manage_devices, parent, false))
    }

    override fun onBindViewHolder(holder: ManageDevicesViewHolder, item: DeviceListResponse.DeviceListData.DeviceData) {
        // Matching ignores case, and any platform other than ios or android gets the web icon.
        when (item.display_platform.toLowerCase()) {
            "ios" -> holder.icon.setImageResource(R.mipmap.ic_device_ios)
            "android" -> holder.icon.setImageResource(R.mipmap.ic_device_android)
            else -> holder.icon.setImageResource(R.mipmap.ic_device_web)
        }
        holder.type.setText(item.device + " - "+item.display_platform)
        // TimeUtil.fromString must be able to read last_login_at in yyyy-MM-dd HH:mm:ss form.
        holder.lastTime.text = item.country_name + ", " + TimeUtil.formatNewsCenterTime(TimeUtil.fromString(item.last_login_at, "yyyy-MM-dd HH:mm:ss"), true)
        holder.delete.setOnClickListener {
            // holder.adapterPosition is read when the tap happens, not at bind time.
            listener.onDelete(item.id, item.device, item.platform, holder.adapterPosition)
        }
    }


    interface OnManageDevicesListener {
        fun onDelete(id: Int, device: String, platform: String, position: Int)
    }
}
