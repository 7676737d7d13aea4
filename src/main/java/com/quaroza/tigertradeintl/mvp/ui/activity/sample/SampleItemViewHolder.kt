/*
 * Wraps an inflated item row for recycling and holds no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SampleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
