/*
 * Looks up the four child views of a device row once, when the holder is built, so
 * ManageDevicesViewBinder can set the icon, texts and delete click on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class ManageDevicesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    val icon = itemView.findViewById(R.id.iv_item_manage_devices_icon) as ImageView
    val type = itemView.findViewById(R.id.tv_item_manage_devices_type) as TextView
    val lastTime = itemView.findViewById(R.id.tv_item_manage_devices_last_time) as TextView
    val delete = itemView.findViewById(R.id.iv_item_manages_devices_delete) as ImageView
}
