/*
 * Fills each filing row of a stock detail list, choosing its title, description and click target
 * from the item's market code. onCreateViewHolder inflates the row layout once per holder, and
 * onBindViewHolder fills that holder again for each item it shows. "HK" rows open a web page when
 * tapped, and "US" rows open a statements-details screen. Only those two codes get a title,
 * description and listener, while the publish date is written for every row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.mvp.ui.openDetailsOfStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class StockDetailFillingsViewBinder : ItemViewBinder<StockDetailFillingsData, StockDetailFillingsViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailFillingsViewHolder {
        val v = inflater.inflate(R.layout.list_item_stock_detail_port_fillings, parent, false)
        return StockDetailFillingsViewHolder(v)
    }

    override fun onBindViewHolder(
        holder: StockDetailFillingsViewHolder,
        item: StockDetailFillingsData
    ) {
        val context = holder.itemView.context
        // The match is on the exact string, so any other code, "hk" included, takes neither branch
        // and only the date below is set.
        when (item.market) {
            "HK" -> {
                holder.flTitle.text = item.noticeItem.title
                // The listener is replaced on every bind and captures this item, so a recycled
                // holder opens the row it now shows.
                holder.content.setOnClickListener {
                    // A non-empty pdf_url wins; TextUtils.isEmpty treats null and "" alike, so
                    // either case falls back to url.
                    val url = if (TextUtils.isEmpty(item.noticeItem.pdf_url))
                        item.noticeItem.url
                    else
                        item.noticeItem.pdf_url
                    openHtmlActivity(context,
                        url,
                        item.noticeItem.title
                    )
                }
                // The type name follows language: type_name_en when LanguageUtil.getIsNonChinese()
                // is true, otherwise type_name.
                holder.tvDesc.text =
                    if (LanguageUtil.getIsNonChinese()) item.noticeItem.type_name_en else item.noticeItem.type_name
            }
            "US" -> {
                // Computed once so the shown text and the title passed to the details screen
                // always match; a null or empty us_title_en falls back to title.
                val flTitle =
                    if (item.noticeItem.us_title_en != null && item.noticeItem.us_title_en != "")
                        item.noticeItem.us_title_en
                    else item.noticeItem.title
                holder.flTitle.text = flTitle
                holder.content.setOnClickListener {
                    openDetailsOfStatementsActivity(context,
                        symbol = item.noticeItem.symbol,
                        type = item.noticeItem.us_type,
                        id = item.noticeItem.id,
                        title =flTitle,
                        date =item.noticeItem.publishTime,
                            srcUrl = item.noticeItem.url,
                        docList= item.noticeItem.attachments
                    )
                }
                // Example: notice code "X" and type name "Y" give "X • Y".
                holder.tvDesc.text = item.noticeItem.us_notice_code +" • "+item.noticeItem.type_name
            }
        }
        holder.tvDate.text = item.noticeItem.publishTime
    }

}
