/*
 * Wraps the inflated load-more row without caching any child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
