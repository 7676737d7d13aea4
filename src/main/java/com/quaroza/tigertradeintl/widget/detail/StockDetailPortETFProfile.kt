/*
 * Renders an ETF profile card on a stock detail screen. The layout is inflated once at
 * construction, and updateProfile then fills it from a StockDetail and an ETFProfileResponse. The
 * title row shows its arrow and opens the full profile screen only when the response has data. The
 * description block is hidden when the description is empty. Otherwise its HTML is reformatted and
 * shown collapsed to three lines, with a show-more/show-less pair that toggles maxLines. Every
 * call looks views up again by id and resets their visibility and listeners, so the card can be
 * refreshed in place.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.http.data.response.ETFProfileResponse
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailETFProfileActivity

class StockDetailPortETFProfile @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // The inflated layout is attached to this FrameLayout, so every findViewById in
        // updateProfile depends on these ids existing in that layout.
        View.inflate(context, R.layout.layout_stock_detail_port_etf_profile, this)
    }

    /**
     * Call after construction; each call overwrites the listeners and visibility set by the
     * previous one.
     */
    fun updateProfile(stockDetail: StockDetail, etfProfileResponse: ETFProfileResponse) {
        // Indents each paragraph and turns line breaks into <br/> before parsing the HTML
        val formatHtml: (String) -> Spanned? = { html ->
            when {
                // isEmpty is true for both null and "", so the lambda yields null and the TextView
                // is cleared.
                TextUtils.isEmpty(html) -> null
                else -> {
                    // The four non-breaking spaces indent the first line of each paragraph. "\r\n"
                    // is listed before "\n", so a CRLF becomes a single <br/> and not two. For
                    // example, "<p>A\r\nB</p>" becomes "<p>&nbsp;&nbsp;&nbsp;&nbsp;A<br/>B</p>".
                    html.replace("<p>".toRegex(), "<p>&nbsp;&nbsp;&nbsp;&nbsp;")
                            .replace("\r\n|\n".toRegex(), "<br/>")
                            .fromHtml()
                }
            }
        }

        when {
            // The arrow is hidden and the title listener removed here, so a card that earlier had
            // data cannot still open the profile screen.
            etfProfileResponse.haveNoData() -> {
                findViewById<ImageView>(R.id.iv_stock_detail_port_etf_profile_arrow).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_stock_detail_port_etf_profile_title).setOnClickListener(null)

            }
            else -> {
                // Visibility is set explicitly because an earlier call may have hidden the arrow.
                findViewById<ImageView>(R.id.iv_stock_detail_port_etf_profile_arrow).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.fl_stock_detail_port_etf_profile_title).setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View) {
                      // The elvis applies only to exchange: a null exchange is replaced by the
                      // placeholder string resource, while symbol and fullName are passed
                      // unchanged.
                      openStockDetailETFProfileActivity(context, 
                          stockDetail.symbol,
                          stockDetail.fullName, stockDetail.exchange
                                  ?: getCompatString(R.string.placehold_two))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_name).setText(stockDetail.fullName)
        findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_exchange).setText(stockDetail.exchange)
        when {
            TextUtils.isEmpty(etfProfileResponse.description) -> {
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_etf_profile_intro).visibility = View.GONE
            }
            else -> {
                findViewById<LinearLayout>(R.id.ll_stock_detail_port_etf_profile_intro).visibility = View.VISIBLE
                // The description has already passed the emptiness check above, so formatHtml
                // takes its non-null branch here.
                findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_profile).text = formatHtml(etfProfileResponse.description)

                // Every update starts collapsed at three lines, which resets any expansion left
                // over from a previous call.
                findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_profile).maxLines = 3
                // The boolean passed to the callback chooses between wiring the toggle pair and
                // hiding both toggles.
                findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_profile).monitorTextViewFullShow {
                    when {
                        // Initial state is collapsed: show-more is visible and show-less is
                        // hidden.
                        it -> {
                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_more).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_less).visibility = View.GONE

                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_more).setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View) {
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_more).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_less).visibility = View.VISIBLE
                                    // Integer.MAX_VALUE lifts the line limit so the full
                                    // description is shown.
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_profile).maxLines = Integer.MAX_VALUE
                                }
                            })

                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_less).setOnClickListener(object : OnClickListener {
                                override fun onClick(v: View) {
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_less).visibility = View.GONE
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_more).visibility = View.VISIBLE
                                    // This must stay equal to the three lines set above, or
                                    // collapsing would not return the card to its initial height.
                                    findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_profile).maxLines = 3
                                }
                            })
                        }
                        else -> {
                            // With the callback false, neither toggle is shown and the text keeps
                            // its three-line limit.
                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_more).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_stock_detail_port_etf_profile_show_less).visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
