/*
 * Looks up, once per holder, every view the today summary binder writes to. These are the header
 * frame and its arrow, seven name/count slots each inside a clickable LinearLayout, and the two
 * collapsible line containers. All lookups run in the constructor against the inflated row. Each
 * id must therefore exist in that layout, or assigning the null result to a non-null property
 * throws during construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class MarketsUSTodayViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Tap target for the header; the binder toggles expansion on its click.
     */
    val fl: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_today)
    /**
     * Shows the up or down arrow image that matches the item's isOpen state.
     */
    val ivArrow: ImageView = itemView.findViewById(R.id.iv_item_market_us_today_arrow)

    /**
     * Slot n's LinearLayout gets the click listener for entry n-1 of the item list, and tvNameN
     * and tvNumN show that entry's name and count.
     */
    val llData1: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data1)
    val tvName1: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name1)
    val tvNum1: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num1)

    val llData2: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data2)
    val tvName2: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name2)
    val tvNum2: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num2)

    val llData3: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data3)
    val tvName3: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name3)
    val tvNum3: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num3)

    val llData4: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data4)
    val tvName4: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name4)
    val tvNum4: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num4)

    val llData5: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data5)
    val tvName5: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name5)
    val tvNum5: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num5)

    val llData6: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data6)
    val tvName6: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name6)
    val tvNum6: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num6)

    val llData7: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_data7)
    val tvName7: TextView = itemView.findViewById(R.id.tv_item_market_us_today_name7)
    val tvNum7: TextView = itemView.findViewById(R.id.tv_item_market_us_today_num7)

    /**
     * Set to GONE when the card is collapsed and VISIBLE when it is expanded.
     */
    val llLine2: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_line2)
    val llLine3: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_today_line3)


}
