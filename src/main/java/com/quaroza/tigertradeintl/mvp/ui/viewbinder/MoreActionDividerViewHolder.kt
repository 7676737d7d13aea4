/*
 * Bare holder for the divider row, keeping no child view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MoreActionDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
