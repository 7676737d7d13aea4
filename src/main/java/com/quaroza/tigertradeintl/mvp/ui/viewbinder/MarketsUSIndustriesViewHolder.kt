/*
 * Holds the row's view references, looked up once when the holder is built, so
 * MarketsUSIndustriesViewBinder can fill them on every bind without searching the view tree again.
 * The fields form three parallel slots of six views each, plus the outer frame and three cards.
 * The binder addresses the slots by their numeric suffix.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MarketsUSIndustriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Whole-row tap target; the binder points it at the board's hot industries screen.
     */
    val fl: FrameLayout = itemView.findViewById(R.id.fl_item_market_us_industries)
    /**
     * Slot 1 container, which receives that slot's industry tap. Each id must exist in the
     * inflated layout, because a null lookup fails the non-null field at construction.
     */
    val llIndustries1: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_industries1)
    val tvIndustries1: TextView = itemView.findViewById(R.id.tv_item_market_us_industries1)
    val tvIndustriesChangeRatio1: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_change_ratio1)
    val tvName1: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_name1)
    val tvChange1: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change1)
    val tvChangeRatio1: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change_ratio1)

    /**
     * Slot 2 mirrors slot 1 view for view and is fed data index 1.
     */
    val llIndustries2: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_industries2)
    val tvIndustries2: TextView = itemView.findViewById(R.id.tv_item_market_us_industries2)
    val tvIndustriesChangeRatio2: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_change_ratio2)
    val tvName2: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_name2)
    val tvChange2: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change2)
    val tvChangeRatio2: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change_ratio2)

    /**
     * Slot 3 is fed data index 2 and is emptied when the board has fewer than three entries.
     */
    val llIndustries3: LinearLayout = itemView.findViewById(R.id.ll_item_market_us_industries3)
    val tvIndustries3: TextView = itemView.findViewById(R.id.tv_item_market_us_industries3)
    val tvIndustriesChangeRatio3: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_change_ratio3)
    val tvName3: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_name3)
    val tvChange3: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change3)
    val tvChangeRatio3: TextView = itemView.findViewById(R.id.tv_item_market_us_industries_stock_change_ratio3)

    /**
     * Used only to soften shadows; they carry no data or taps.
     */
    val card1: CardView = itemView.findViewById(R.id.card_item_market_us_industries1)
    val card2: CardView = itemView.findViewById(R.id.card_item_market_us_industries2)
    val card3: CardView = itemView.findViewById(R.id.card_item_market_us_industries3)


}
