/*
 * Holder for the empty-record row; it keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TransferHistoryEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
