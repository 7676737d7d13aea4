/*
 * Shows up to five filings for a symbol in a stock detail card. updateFillings either switches the
 * card to its empty state or rebuilds the row container, inflating one row per notice item. The
 * market string decides both the row text and what a row click opens. "US" rows show the English
 * US title and notice code and open a statements detail screen. "HK" rows show a type name chosen
 * by language and open a PDF view. The title row opens the full filings list and logs an analytics
 * event, but only when the list is non-empty.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.ui.openDetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailFilingsActivity

class StockDetailPortFillings @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.layout_stock_detail_port_fillings, this)
    }

    /**
     * For a market other than "US" or "HK", a row's title and detail text stay unset and clicking
     * it does nothing.
     */
    fun updateFillings(symbol: String, list: List<NoticeListResponse.NoticeItem>, market: String = "US") {
        when {
            list.isEmpty() -> {
                // Removing the listener keeps a card that had filings on an earlier call from
                // still opening the list.
                findViewById<FrameLayout>(R.id.fl_stock_detail_port_fillings_title).setOnClickListener(null)
                findViewById<ImageView>(R.id.iv_stock_detail_port_fillings_arrow_right).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_fillings_container).visibility = View.GONE
                findViewById<TextView>(R.id.tv_stock_detail_port_fillings_empty).visibility = View.VISIBLE
            }
            else -> {
                findViewById<FrameLayout>(R.id.fl_stock_detail_port_fillings_title).setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                        openStockDetailFilingsActivity(context, symbol, market)
                        FirebaseAnalyticsModel.logEvent("stockdetail_filings")
                    }
                })
                findViewById<ImageView>(R.id.iv_stock_detail_port_fillings_arrow_right).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_fillings_container).visibility = View.VISIBLE
                // Clearing old rows stops a repeat call from appending to them, and it starts the
                // childCount limit below from zero.
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_fillings_container).removeAllViews()
                findViewById<TextView>(R.id.tv_stock_detail_port_fillings_empty).visibility = View.GONE
                // continue is used rather than break: with eight items, rows are built for the
                // first five, and the last three iterations only check childCount.
                for (it in list) {
                    // At most five filings are shown
                    if (findViewById<LinearLayout>(R.id.ll_stock_detail_port_fillings_container).childCount >= 5) continue
                    // Inflating with a null parent drops the root's XML layout params, so lyParam
                    // is supplied when the row is added.
                    val view = LayoutInflater.from(context).inflate(R.layout.list_item_stock_detail_port_fillings, null, false)
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to
                    // content.
                    val lyParam = LinearLayout.LayoutParams(-1, -2)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_item_stock_detail_port_fillings_title)
                    val tvDetail = view.findViewById<TextView>(R.id.tv_item_stock_detail_port_fillings_desc)
                    val tvDate = view.findViewById<TextView>(R.id.tv_item_stock_detail_port_fillings_date)
                    // A null or "" us_title_en falls back to title; the result is used both for
                    // display and for the US detail screen on click.
                    val us_title_en = when {
                        it.us_title_en != null && it.us_title_en != "" -> it.us_title_en
                        else -> it.title
                    }
                    when (market) {
                        "US" -> {
                            tvTitle.text = us_title_en
                            // For example, us_notice_code "10-Q" and type_name "Quarterly report"
                            // produce "10-Q • Quarterly report".
                            tvDetail.text = "${it.us_notice_code} \u2022 ${it.type_name}"
                        }
                        "HK" -> {
                            tvTitle.text = it.title
                            // type_name_en is used when getIsNonChinese() returns true; otherwise
                            // type_name is used.
                            tvDetail.text = if (LanguageUtil.getIsNonChinese()) {
                                it.type_name_en
                            } else {
                                it.type_name
                            }
                        }
                    }
                    tvDate.text = it.publishTime
                    // Each loop iteration has its own it and us_title_en, so every row's listener
                    // opens its own item.
                    view.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            when (market) {
                                "US" -> {
                                    openDetailsOfStatementsActivity(context, it.symbol, it.us_type,
                                            it.id, us_title_en, it.publishTime, it.url,
                                            it.attachments)
                                }
                                "HK" -> {
                                    // pdf_url is preferred; when it is null or empty, url is used
                                    // instead, and isPdf = true is passed either way.
                                    var url = when {
                                        TextUtils.isEmpty(it.pdf_url) -> it.url
                                        else -> it.pdf_url
                                    }
                                    openHtmlActivity(context, url, it.title, isPdf = true)
                                }
                            }

                        }
                    })
                    // The row is added with the match-width/wrap-height params built above.
                    findViewById<LinearLayout>(R.id.ll_stock_detail_port_fillings_container).addView(view, lyParam)
                }
            }
        }
    }

}
