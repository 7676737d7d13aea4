/*
 * Fills one row of a hot-picks list from a quote record and a list of column keys. The view holder
 * gives the row's views, and the record gives the values that go into them. The three value
 * columns are filled only when there are exactly four keys, and each column's format and colour
 * depend on which key it shows. Whenever values can't be shown, whether from a bad key list or a
 * failed read, every value column gets a placeholder in the neutral text colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class HotPicksItemViewBinder : ItemViewBinder<HotPicksItemData, HotPicksItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HotPicksItemViewHolder {
        val root = inflater.inflate(R.layout.list_item_hot_picks, parent, false)
        return HotPicksItemViewHolder(root)
    }

    /**
     * Holders are recycled, so every view, colour and click listener is set on every path,
     * including the catch. Otherwise a row would keep a previous row's market colour or target.
     */
    override fun onBindViewHolder(holder: HotPicksItemViewHolder, item: HotPicksItemData) {
        val context = holder.itemView.context
        // A missing or non-numeric field throws inside this block; the exception is logged, the star
        // and values are reset and the row's click listener is cleared.
        try {
            //symbol
            holder.tvSymbol.text = item.hotPicksItem["symbol"].asString
            //name
            holder.tvName.text = item.hotPicksItem["nameCN"].asString
            //star
            if (item.isStar)
                holder.ivStar.visibility = View.VISIBLE
            else
                holder.ivStar.visibility = View.GONE

            // keys[0] is never read here. keys[1], keys[2] and keys[3] feed value1, value2 and
            // value3 in that order. A key list of any other size, for example three keys, goes to
            // the placeholders.
            if (!isCollectionEmpty(item.keys) && item.keys.size == 4) {
                //value1
                holder.tvValue1.text = NumberUtil.priceToStringLimitLength(item.hotPicksItem[item.keys[1]].asDouble)
                //value2
                if (item.keys[2] == "volume") {
                    holder.tvValue2.text = NumberUtil.doubleToStringWithUnit(item.hotPicksItem[item.keys[2]].asDouble,true)
                    holder.tvValue2.setTextColor(getCompatColor(R.color.base_main_text))
                } else {
                    holder.tvValue2.text = NumberUtil.doubleToSignedPercentText(item.hotPicksItem[item.keys[2]].asDouble)
                    holder.tvValue2.setTextColor(getMarketColor(item.hotPicksItem[item.keys[2]].asDouble))
                }
                //value3
                when (item.keys[3]) {
                    "volume", "amount", "watchCount" -> {
                        holder.tvValue3.text = NumberUtil.doubleToStringWithUnit(item.hotPicksItem[item.keys[3]].asDouble,true)
                        holder.tvValue3.setTextColor(getCompatColor(R.color.base_main_text))
                    }

                    "turnoverRate", "amplitude" -> {
                        holder.tvValue3.text = NumberUtil.doubleToSignedPercentText(item.hotPicksItem[item.keys[3]].asDouble)
                        holder.tvValue3.setTextColor(getCompatColor(R.color.base_main_text))
                    }
                    else -> {
                        holder.tvValue3.text = NumberUtil.doubleToSignedPercentText(item.hotPicksItem[item.keys[3]].asDouble)
                        holder.tvValue3.setTextColor(getMarketColor(item.hotPicksItem[item.keys[3]].asDouble))
                    }
                }
            } else {
                showPlaceholders(holder)
            }
            // The listener is attached only after every field has been read without error. This
            // means a row that fell into the catch is never clickable.
            holder.itemView.setOnClickListener {
                openContractDetailActivity(context, item.hotPicksItem["symbol"].asString)
            }
        } catch (e: Exception) {
            Timber.e(e)
            // The star is set again here because the exception may have been thrown before the
            // star line ran.
            holder.ivStar.visibility = if (item.isStar) View.VISIBLE else View.GONE
            showPlaceholders(holder)
            holder.itemView.setOnClickListener(null)
        }
    }

    /**
     * Resets the colours as well as the text. This clears market colours left over from an earlier
     * bind of a recycled holder.
     */
    private fun showPlaceholders(holder: HotPicksItemViewHolder) {
        holder.tvValue1.text = getCompatString(R.string.placehold_two)
        holder.tvValue2.text = getCompatString(R.string.placehold_two)
        holder.tvValue3.text = getCompatString(R.string.placehold_two)
        holder.tvValue1.setTextColor(getCompatColor(R.color.base_main_text))
        holder.tvValue2.setTextColor(getCompatColor(R.color.base_main_text))
        holder.tvValue3.setTextColor(getCompatColor(R.color.base_main_text))
    }
}
