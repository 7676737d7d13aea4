/*
 * Binds one preview row of the message center: the message text, the formatted creation time, an
 * unread badge, and a title and icon chosen by the message column id. The badge is hidden at zero
 * and capped at "9+". Tapping the row opens the message detail screen for that column id, so the
 * row stands for a whole column rather than a single message.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.mvp.ui.openMessageDetailActivity

import me.drakeet.multitype.ItemViewBinder

class MessageCenterViewBinder : ItemViewBinder<PreviewMessageResponse.MessageItem, MessageCenterViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MessageCenterViewHolder {
        val view = inflater.inflate(R.layout.list_item_msg_center, parent, false)
        return MessageCenterViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageCenterViewHolder, item: PreviewMessageResponse.MessageItem) {
        // Context is captured here for the click listener below, which runs later when the row is
        // tapped.
        val context = holder.itemView.context

        holder.tvContent.text = item.message

        holder.tvTime.text = TimeUtil.formatNewsCenterTime(item.gmtCreate)
        // Any nonzero count shows the badge and only exactly 0 hides it; hiding it again lets
        // reused rows drop a stale badge.
        if (item.unmarkSize != 0) {
            holder.tvUnmark.visibility = View.VISIBLE
            // Counts up to 9 are shown as they are: for example, 7 shows "7" and 12 shows "9+".
            val unMark = if (item.unmarkSize <= 9) {
                item.unmarkSize.toString()
            } else {
                "9+"
            }
            holder.tvUnmark.text = unMark
        } else {
            holder.tvUnmark.visibility = View.GONE
        }

        // Title and icon by message column id; unknown columns are left unchanged
        when (item.columnId) {
            // Each known column sets its title and icon together, so the two always match.
            13 -> {
                holder.tvTitle.text = getCompatString(R.string.me_system_notification)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_system_notification)
            }
            15 -> {
                holder.tvTitle.text = getCompatString(R.string.me_price_alarm)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_price_alarm)
            }
            19 -> {
                holder.tvTitle.text = getCompatString(R.string.me_message_account_trading)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_account_trading)
            }
            21 -> {
                holder.tvTitle.text = getCompatString(R.string.me_promotion_message)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_promotion_message)
            }
            22 -> {
                holder.tvTitle.text = getCompatString(R.string.me_news_center)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_news_center)
            }
            23 -> {
                holder.tvTitle.text = getCompatString(R.string.me_message_top_filings)
                holder.ivFlag.setImageResource(R.mipmap.ic_message_center_top_fillings)
            }
            else -> {
            }
        }

        // Only the column id is passed on, so the detail screen opens for the column, not for this
        // one message item.
        holder.itemView.setOnClickListener {
            openMessageDetailActivity(context, item.columnId)
        }
    }
}
