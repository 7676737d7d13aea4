/*
 * Fills a portrait company-profile panel from a StockDetail and a StockProfile and wires its taps.
 * The layout is inflated once at construction. Each updateProfile call then overwrites texts,
 * visibilities, click listeners and the three-line limit, so the panel shows only the latest
 * inputs. The callback given to monitorTextViewFullShow swaps the expand and collapse buttons and
 * changes the description's maxLines.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailProfileActivity
import kotlinx.android.synthetic.main.layout_stock_detail_port_profile.view.*

/**
 * <p>
 * 介绍：公司简介
 */
class StockDetailPortProfile @JvmOverloads constructor(
  context : Context, attrs : AttributeSet? = null, defStyle : Int = 0)
  : FrameLayout(context, attrs, defStyle) {

  // Inflation must happen before updateProfile, since the synthetic view properties look up
  // children inflated here.
  init {
    inflate(context, R.layout.layout_stock_detail_port_profile, this)
  }

  // Runs inside stockDetail.run, so unqualified names such as fullName and exchange are resolved
  // on stockDetail first. setOnClickListener replaces any earlier listener, so repeated calls do
  // not stack handlers.
  fun updateProfile(stockDetail : StockDetail, stockProfile : StockProfile) = stockDetail.run {
    fl_stock_detail_port_profile_title.setOnClickListener {
      openStockDetailProfileActivity(context, stockDetail.symbol, stockDetail.marketRegion)
      FirebaseAnalyticsModel.logEvent("stockdetail_profile")
    }

    // 段落首行缩进，换行转为 <br/> 后按 HTML 解析
    val formatProfile : (String?) -> Spanned? = {
      it?.takeIf { !TextUtils.isEmpty(it) }?.replace("<p>", "<p>&nbsp;&nbsp;&nbsp;&nbsp;")
          ?.replace("\r\n|\n".toRegex(), "<br/>")
          ?.fromHtml()
    }

    tv_stock_detail_port_profile_co_name.text = fullName
    // A null or empty URL hides the whole URL row. The click handler re-reads websiteUrl at tap
    // time and does nothing if it is null then.
    if (TextUtils.isEmpty(stockProfile.websiteUrl)) {
      fl_stock_detail_port_profile_url.visibility = View.GONE
    } else {
      fl_stock_detail_port_profile_url.visibility = View.VISIBLE
      tv_stock_detail_port_profile_url.text = stockProfile.websiteUrl
      tv_stock_detail_port_profile_url.setOnClickListener { stockProfile.websiteUrl?.let { openHtmlActivity(context, it) } }
    }
    tv_stock_detail_port_profile_exchange.text = exchange
    if (stockDetail.isAdr) {
      fl_stock_detail_port_profile_adr_ratio.visibility = VISIBLE
      tv_stock_detail_port_profile_adr_ratio.text = stockDetail.adrRateText
    } else {
      fl_stock_detail_port_profile_adr_ratio.visibility = GONE
    }
    // 简介为空时隐藏，并填入占位文本
    if (stockProfile.description == null) {
      tv_stock_detail_port_profile_profile.visibility = View.GONE
      tv_stock_detail_port_profile_profile.text = getCompatString(
          R.string.placehold_two)
    } else {
      // Only null is checked here. An empty string still makes the view visible, and formatProfile
      // returns null for it, so the text is empty.
      tv_stock_detail_port_profile_profile.visibility = VISIBLE
      // For example "<p>A\r\nB" becomes "<p>", four &nbsp; and "A<br/>B" before fromHtml. The
      // regex tries \r\n first, so a CRLF yields one <br/>.
      tv_stock_detail_port_profile_profile.text = formatProfile(
          stockProfile.description)
    }
    // Reset on every update so a description expanded earlier starts collapsed again.
    tv_stock_detail_port_profile_profile.maxLines = 3

    // When the callback passes true, show-more appears. Tapping it lifts the limit to
    // Integer.MAX_VALUE and swaps in show-less, which restores three lines. When it passes false,
    // both buttons are hidden.
    tv_stock_detail_port_profile_profile.monitorTextViewFullShow { shouldShow ->
      if (shouldShow) {
        tv_stock_detail_port_profile_show_more.visibility = View.VISIBLE
        tv_stock_detail_port_profile_show_less.visibility = View.GONE
        tv_stock_detail_port_profile_show_more.setOnClickListener {
          tv_stock_detail_port_profile_show_less.visibility = View.VISIBLE
          tv_stock_detail_port_profile_show_more.visibility = View.GONE
          tv_stock_detail_port_profile_profile.maxLines = Integer.MAX_VALUE
        }
        tv_stock_detail_port_profile_show_less.setOnClickListener {
          tv_stock_detail_port_profile_show_less.visibility = View.GONE
          tv_stock_detail_port_profile_show_more.visibility = View.VISIBLE
          tv_stock_detail_port_profile_profile.maxLines = 3
        }
      } else {
        tv_stock_detail_port_profile_show_more.visibility = View.GONE
        tv_stock_detail_port_profile_show_less.visibility = View.GONE
      }
    }
  }
}
