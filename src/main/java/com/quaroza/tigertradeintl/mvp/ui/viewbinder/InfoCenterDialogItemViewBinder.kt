/*
 * Binds InfoCenterConfigItem entries into grid cells; the binder holds only the click callback,
 * and each bind resets icon, title, dot and listener because holders are reused.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A cell of the info-center dialog grid: icon, header and unread dot. A tap hands the cell's
 * position to onItemClick.
 */
class InfoCenterDialogItemViewBinder(private val onItemClick: (Int) -> Unit) :
    ItemViewBinder<InfoCenterConfigItem, InfoCenterDialogItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_item_info_center_dialog_icon)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_item_info_center_dialog_title)
        val unread: View = itemView.findViewById(R.id.vi_item_info_center_dialog_unread)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.list_item_info_center_dialog, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: InfoCenterConfigItem) {
        holder.ivIcon.setImageResource(item.iconRes)
        holder.tvTitle.text = item.headerTitle
        // showUnread is called on each bind, so the dot follows the latest state whenever the cell
        // is rebound.
        holder.unread.visibility = if (item.showUnread()) View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so it reflects moves since the bind; it can be
        // NO_POSITION (-1) while the adapter is updating.
        holder.itemView.setOnClickListener { onItemClick(holder.adapterPosition) }
    }
}
