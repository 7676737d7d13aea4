/*
 * Holds a bare ImageView, so the binder can cast itemView back to it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class InfoCenterEntranceViewHolder(itemView: ImageView) : RecyclerView.ViewHolder(itemView)
