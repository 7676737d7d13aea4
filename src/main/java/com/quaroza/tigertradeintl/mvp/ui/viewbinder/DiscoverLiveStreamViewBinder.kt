/*
 * Binds each LiveVideoItem to a list row. It inflates the row layout into a
 * DiscoverLiveStreamViewHolder, then on every bind it loads the cover, sets the title and status
 * text, and makes a tap open the live video screen for the item's live_id. The status icon
 * switches between an animated dot for live items and a static scheduled dot for the rest.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity

import me.drakeet.multitype.ItemViewBinder

class DiscoverLiveStreamViewBinder : ItemViewBinder<LiveVideoItem, DiscoverLiveStreamViewHolder>() {


    override fun onBindViewHolder(viewHolder: DiscoverLiveStreamViewHolder, data: LiveVideoItem) {
        val context = viewHolder.itemView.context
        with(ImageLoader) {
            loadImage(context, data.live_img_url, viewHolder.ivCover, R.mipmap.ic_live_video_placeholder,
                    R.mipmap.ic_live_video_placeholder, 4.0f, CenterCrop())
        }
        viewHolder.tvTitle.text = data.title
        viewHolder.tvStatus.text = data.getSimpleStatusText()
        viewHolder.itemView.setOnClickListener {
            openLiveVideoActivity(context, data.live_id)
        }
        // Setting the resource first makes the holder's drawable the animation; it is started only
        // when not already running, because a reused holder may already be animating.
        if (data.isLive) {
            viewHolder.ivStatusAnimation.setImageResource(R.drawable.live_stream_dot_animation)
            val drawable = viewHolder.ivStatusAnimation.drawable
            if (drawable is AnimationDrawable) {
                if (!drawable.isRunning) {
                    drawable.start()
                }
            }
        } else {
            // A recycled holder may still show a running animation from a live item it bound
            // earlier, so that animation is stopped before the static icon replaces it.
            val drawable = viewHolder.ivStatusAnimation.drawable
            if (drawable is AnimationDrawable) {
                if (drawable.isRunning) {
                    drawable.stop()
                }
            }
            viewHolder.ivStatusAnimation.setImageResource(R.drawable.live_stream_dot_scheduled)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverLiveStreamViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val root = inflater.inflate(R.layout.list_item_home_discover_live_steam, parent, false)
        return DiscoverLiveStreamViewHolder(root)
    }
}
