package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 描述 资产持仓为空时的占位布局
 *
 */
class AssetHoldingEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
