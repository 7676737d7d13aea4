/*
 * Caches every child view of one list row by looking each up by id once, when the holder is built.
 * Binding code can then set text, visibility or colors on these fields without repeating
 * findViewById. All fields are non-null and resolved eagerly. The inflated layout must therefore
 * contain every listed id with a matching widget type, or construction throws instead of failing
 * later during a bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class OTOOrderPreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * findViewById takes its type parameter from each property's declared type, so no explicit
     * cast is written, but a mismatched widget type still fails at runtime.
     */
    val llContainer: LinearLayout = itemView.findViewById(R.id.ll_item_oto_order_preview_container)
    val tvTitle: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_title)
    val llBg: LinearLayout = itemView.findViewById(R.id.ll_item_oto_order_preview_bg)
    val tvOrientation: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_orientation)
    val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_symbol)
    val tvName: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_name)
    val tvOrderTypeTitle: TextView =
        itemView.findViewById(R.id.tv_item_oto_order_preview_order_type_title)
    val tvOrderType: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_order_type)
    val flLimitPrice: FrameLayout = itemView.findViewById(R.id.fl_item_oto_order_preview_limit_price)
    val tvLimitPrice: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_limit_price)
    val tvOr: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_or)
    val flStopTriggerPrice: FrameLayout =
        itemView.findViewById(R.id.fl_item_oto_order_preview_stop_trigger_price)
    val tvStopTriggerPrice: TextView =
        itemView.findViewById(R.id.tv_item_oto_order_preview_stop_trigger_price)
    val flShares: FrameLayout = itemView.findViewById(R.id.fl_item_oto_order_preview_shares)
    val tvShares: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_shares)
    val flEstCost: FrameLayout = itemView.findViewById(R.id.fl_item_oto_order_preview_est_cost)
    val tvEstCost: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_est_cost)
    val tvEstCostTitle: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_est_cost_title)
    val tvSummaryTitle: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_summary_title)
    val tvSummary: TextView = itemView.findViewById(R.id.tv_item_oto_order_preview_summary)
    /**
     * Declared as a plain View, so any widget type under this id is accepted.
     */
    val mask: View = itemView.findViewById(R.id.mask_item_oto_order_preview_summary)
}
