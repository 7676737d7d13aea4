/*
 * Binds a short news timeline item to a row whose content is a TextSwitcher. Creation gives the
 * switcher a factory that builds its TextViews with the same styling, plus slide in and out
 * animations. Binding puts a coloured publish time in front of the content and gives that time a
 * medium typeface where the API allows. It then either animates to the new text or swaps it
 * without animation, depending on the publish time kept in the switcher's tag. Tapping the row
 * logs an analytics event and opens the short news screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.os.Build
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse.LiveTimelineItem
import com.quaroza.tigertradeintl.mvp.ui.openShortNewsActivity

import me.drakeet.multitype.ItemViewBinder

class DiscoverShortNewsItemViewBinder : ItemViewBinder<LiveTimelineItem, DiscoverShortNewsViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverShortNewsViewHolder {
        val view = inflater.inflate(R.layout.list_item_discovery_short_news, parent, false)
        val viewHolder = DiscoverShortNewsViewHolder(view)
        viewHolder.tvContent.setFactory {
            return@setFactory TextView(parent.context).also {
                it.textSize = 13f
                it.gravity = Gravity.LEFT
                it.ellipsize = TextUtils.TruncateAt.END
                it.maxLines = 3
                it.setTextColor(getCompatColor(R.color.base_main_text))
            }
        }
        viewHolder.tvContent.setInAnimation(parent.context, R.anim.slide_bottom_in)
        viewHolder.tvContent.setOutAnimation(parent.context, R.anim.slide_up_out)
        return viewHolder
    }

    override fun onBindViewHolder(holder: DiscoverShortNewsViewHolder, data: LiveTimelineItem) {
        holder.itemView.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("discover_breaking")
            openShortNewsActivity(it.context)
        }
        // The time prefix, when present, ends with a space that separates it from the content; a
        // five-character formatted time gives a six-character prefix, so the spans below cover
        // indices 0 until 6.
        val time = if (data.pubTime != null) "${TimeUtil.formatNewsTime(data.pubTime!!)} " else ""
        val text = time + data.content
        val spannableString = SpannableString(text)
        spannableString.setSpan(ForegroundColorSpan(getCompatColor(R.color.discover_short_news_time)), 0, time.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        val typeface = FontUtil.getMediumTypeface()
        // TypefaceSpan with a Typeface argument exists only from API 28, so older devices get only
        // the colour on the time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && typeface != null) {
            spannableString.setSpan(TypefaceSpan(typeface), 0, time.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // A different pubTime means a new entry, so setText animates to it through the switcher's
        // next view; the same pubTime, as on a rebind, uses setCurrentText to update it without
        // animation.
        if(holder.tvContent.tag != data.pubTime) {
            holder.tvContent.tag = data.pubTime
            holder.tvContent.setText(spannableString)
        } else {
            holder.tvContent.setCurrentText(spannableString)
        }
    }
}
