/*
 * Holds the frame, text and image views of one bottom-sheet row. They are looked up by id once,
 * when the holder is built, so each bind reuses them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class ScrollBottomSelectSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The whole row takes the tap.
     */
    val contentFl: FrameLayout = itemView.findViewById(R.id.fl_item_base_bottom_select_sheet)
    val contentTv: TextView = itemView.findViewById(R.id.tv_item_base_bottom_select_sheet)
    val contentIv: ImageView = itemView.findViewById(R.id.iv_item_base_bottom_select_sheet)
}
