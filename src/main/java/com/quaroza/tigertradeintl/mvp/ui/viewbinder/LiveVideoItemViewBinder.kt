/*
 * Binds live-stream entries to list_item_live_video rows, dimming every row except the one at
 * ListVideoManager.curPosition and choosing status text, colour and dot icon from the item's live
 * state. The shared position is read only at bind time, so a row changes its look only when it is
 * rebound after that position moves.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.videoplayer.player.ListVideoManager

import me.drakeet.multitype.ItemViewBinder

class LiveVideoItemViewBinder :
    ItemViewBinder<LiveVideoItem, LiveVideoItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveVideoItemViewHolder {
        return LiveVideoItemViewHolder(inflater.inflate(R.layout.list_item_live_video, parent, false))
    }

    override fun onBindViewHolder(viewHolder: LiveVideoItemViewHolder, data: LiveVideoItem) {
        // Status -1 hides the cover; other items load live_img_url, passing the same placeholder
        // resource as both of ImageLoader's last two arguments.
        if(data.status == -1){
            viewHolder.ivCover.visibility = View.GONE
        }else{
            viewHolder.ivCover.visibility = View.VISIBLE
            ImageLoader.loadImage(
                viewHolder.itemView.context,
                data.live_img_url,
                viewHolder.ivCover,
                R.mipmap.ic_live_video_placeholder,
                R.mipmap.ic_live_video_placeholder
            )
        }
        viewHolder.viewMask.visibility = if (data.isLive) View.GONE else View.VISIBLE
        viewHolder.tvTitle.text = data.title
        // Alpha is written in both branches so recycled holders never keep an earlier row's
        // dimming. Rows after the current position, unless their status is -1, show the
        // next-live-stream label; rows before it show the item's own status text.
        if(ListVideoManager.curPosition!=viewHolder.adapterPosition){
            viewHolder.tvTitle.alpha = 0.3f
            viewHolder.tvStatus.alpha = 0.3f
            viewHolder.ivStatusAnimation.alpha = 0.3f
            viewHolder.ivCover.alpha = 0.3f
            if(ListVideoManager.curPosition < viewHolder.adapterPosition && data.status != -1){
                viewHolder.tvStatus.text = getCompatString(R.string.live_stream_next_live_stream)
            } else{
                viewHolder.tvStatus.text = data.getStatusText(true)
            }
        }else{
            viewHolder.tvTitle.alpha = 1f
            viewHolder.tvStatus.alpha = 1f
            viewHolder.ivStatusAnimation.alpha = 1f
            viewHolder.ivCover.alpha = 1f
            viewHolder.tvStatus.text = data.getStatusText(true)
        }
        viewHolder.ivStatusAnimation.visibility = if (data.isSupport) View.VISIBLE else View.GONE
        // The colour follows the label just set: the next-live-stream label is white in both
        // states, other text is red when live and brand-coloured otherwise.
        if( data.isLive ){
            if(  viewHolder.tvStatus.text == getCompatString(R.string.live_stream_next_live_stream)){
                viewHolder.tvStatus.setTextColor( getCompatColor(R.color.colorWhite) )
            }else{
                viewHolder.tvStatus.setTextColor( getCompatColor(R.color.base_markets_red) )
            }
            viewHolder.ivStatusAnimation.setImageResource(R.drawable.live_stream_dot_animation)
            val drawable = viewHolder.ivStatusAnimation.drawable
            //已经在运行的话就不用再次start()
            if (drawable is AnimationDrawable && !drawable.isRunning) {
                drawable.start()
            }
        }else{
            if(  viewHolder.tvStatus.text == getCompatString(R.string.live_stream_next_live_stream)){
                viewHolder.tvStatus.setTextColor( getCompatColor(R.color.colorWhite) )
            }else{
                viewHolder.tvStatus.setTextColor( getCompatColor(R.color.base_brand_color) )
            }
            // The drawable is read before setImageResource replaces it, so the animation stopped
            // is the one left from an earlier live bind.
            val drawable = viewHolder.ivStatusAnimation.drawable
            //正在运行时才调用stop()
            if (drawable is AnimationDrawable && drawable.isRunning) {
                drawable.stop()
            }
            viewHolder.ivStatusAnimation.setImageResource(R.drawable.live_stream_dot_scheduled)
        }
    }
}
