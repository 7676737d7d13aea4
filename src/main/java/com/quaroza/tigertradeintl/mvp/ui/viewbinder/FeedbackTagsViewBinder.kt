/*
 * Renders feedback tags as toggles. Each bind styles the label from isChoose, and a tap flips
 * isChoose on the shared FeedbackTag object. The tap then tells the listener and asks the adapter
 * to redraw that position so the new style appears.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import me.drakeet.multitype.ItemViewBinder

class FeedbackTagsViewBinder(val listener:OnTagChooseListener):
        ItemViewBinder<FeedbackTag, FeedbackTagsViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedbackTagsViewHolder {
        val view = inflater.inflate(R.layout.list_item_feedback_tags,parent,false)
        return FeedbackTagsViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedbackTagsViewHolder, item: FeedbackTag) {
        holder.tvTag.text = item.text
        if(item.isChoose){
            holder.tvTag.setBackgroundResource(R.drawable.feedback_tag_choose_btn)
            holder.tvTag.setTextColor(getCompatColor(R.color.me_feedback_tag_text))
        }else{
            holder.tvTag.setBackgroundResource(R.drawable.feedback_tag_unchoose_btn)
            holder.tvTag.setTextColor(getCompatColor(R.color.base_main_text))
        }
        // Order matters here. The flag is flipped before updateTagState, so the listener sees the
        // new state, and notifyItemChanged then rebinds this row, which reruns the styling above.
        holder.itemView.setOnClickListener {
            item.isChoose = !item.isChoose
            listener.updateTagState()
            adapter.notifyItemChanged(holder.adapterPosition)
        }
    }

    interface OnTagChooseListener{
        fun updateTagState()
    }
}
