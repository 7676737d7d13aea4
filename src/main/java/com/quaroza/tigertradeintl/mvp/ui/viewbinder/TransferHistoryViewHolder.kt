/*
 * Caches the icon and four text views of one transfer-history row, found once at creation so later
 * binding reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class TransferHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * A missing id makes construction fail, because each lookup is stored in a non-null property.
     */
    val ivIcon: ImageView = itemView.findViewById<ImageView>(R.id.iv_list_item_transfer_history_content)
    val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_list_item_transfer_history_content_name)
    val tvProcess: TextView = itemView.findViewById<TextView>(R.id.tv_list_item_transfer_history_content_process)
    val tvDate: TextView = itemView.findViewById<TextView>(R.id.tv_list_item_transfer_history_content_date)
    val tvAmount: TextView = itemView.findViewById<TextView>(R.id.tv_list_item_transfer_history_content_amount)

}
