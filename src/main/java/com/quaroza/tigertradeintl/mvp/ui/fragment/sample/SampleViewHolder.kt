/*
 * A plain holder for one sample row view that keeps no references to child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sample

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SampleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
