/*
 * Holds the views of one alert-management row. They are looked up by id once, when the holder is
 * created, so NotificationsManageViewBinder can fill them on every bind without searching the
 * layout again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class NotificationsManageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    val cv: CardView = itemView.findViewById(R.id.cv_list_item_ntf_manage)
    val llContent: LinearLayout = itemView.findViewById(R.id.ll_list_item_ntf_manage)
    val tvStock: TextView = itemView.findViewById(R.id.tv_list_item_ntf_manage_symbol)
    val ivSelect: ImageView = itemView.findViewById(R.id.iv_list_item_ntf_manage)
    val tvShowMore: TextView = itemView.findViewById(R.id.tv_list_item_ntf_manage_show_more)
}
