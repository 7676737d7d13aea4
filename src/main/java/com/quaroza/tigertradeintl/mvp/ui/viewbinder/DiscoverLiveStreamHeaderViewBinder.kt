/*
 * Binds the live-stream header row: cover image, title, a live or replay look, a view-all link and
 * a picture-in-picture marker. The view-all link opens the live video screen without an id. The
 * cover and title open that screen on this item's live_id. Whether the marker shows depends on the
 * shared ListVideoManager state at bind time, so the row only reflects a floating player that
 * starts or stops after a rebind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity
import com.quaroza.videoplayer.player.ListVideoManager
import me.drakeet.multitype.ItemViewBinder

@SuppressLint("SetTextI18n")
class DiscoverLiveStreamHeaderViewBinder : ItemViewBinder<DiscoverLiveStreamHeaderData,
        DiscoverLiveStreamHeaderViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverLiveStreamHeaderViewHolder {
        return DiscoverLiveStreamHeaderViewHolder(
            inflater.inflate(
                R.layout.list_item_home_discover_live_steam_header,
                parent, false
            )
        )
    }

    /**
     * The placeholder image is passed twice to ImageLoader.loadImage, so a placeholder can show
     * while the cover is missing.
     */
    override fun onBindViewHolder(
        viewHolder: DiscoverLiveStreamHeaderViewHolder,
        data: DiscoverLiveStreamHeaderData
    ) {
        ImageLoader.loadImage(
            viewHolder.itemView.context,
            data.liveVideoItem.live_img_url,
            viewHolder.ivCover,
            R.mipmap.ic_live_video_placeholder,
            R.mipmap.ic_live_video_placeholder
        )
        // Live items show the play icon with no mask; other items show the mask with no play icon.
        viewHolder.ivPlay.visibility = if (data.liveVideoItem.isLive) View.VISIBLE else View.GONE
        viewHolder.viewMask.visibility = if (data.liveVideoItem.isLive) View.GONE else View.VISIBLE

        viewHolder.tvTitle.text = data.liveVideoItem.title

        // Clicking view-all opens the live list without a liveId, while the cover and title below
        // pass this item's live_id.
        viewHolder.tvViewAll.visibility = if(data.haveMore) View.VISIBLE else View.GONE
        viewHolder.tvViewAll.setOnClickListener {
            openLiveVideoActivity(viewHolder.itemView.context)
        }

        viewHolder.flContainer.setOnClickListener {
            openLiveVideoActivity(viewHolder.itemView.context, liveId = data.liveVideoItem.live_id)
        }
        viewHolder.tvTitle.setOnClickListener {
            openLiveVideoActivity(viewHolder.itemView.context, liveId = data.liveVideoItem.live_id)
        }

        // this item's video is currently playing in the floating window
        if (ListVideoManager.videoViewType == "float"
            && ListVideoManager.isPlaying
            && ListVideoManager.videoUrlPath == data.liveVideoItem.source_url
        ) {
            // The floating-window branch hides the status row and leaves tvStatus text as it was
            // from the previous bind.
            viewHolder.flPIP.visibility = View.VISIBLE
            viewHolder.llStatus.visibility = View.GONE
        } else {
            viewHolder.flPIP.visibility = View.GONE
            // Only non-live items get the status row, drawn in the brand color. The text is still
            // set for live items, even though their row is hidden.
            if (!data.liveVideoItem.isLive) {
                viewHolder.llStatus.visibility = View.VISIBLE
                viewHolder.tvStatus.setTextColor(getCompatColor(R.color.base_brand_color))
            } else {
                viewHolder.llStatus.visibility = View.GONE
            }
            viewHolder.tvStatus.text = data.liveVideoItem.getStatusText()
        }
    }

}
