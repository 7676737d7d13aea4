/*
 * Inflates list_header_more_action_divider for each MoreActionDivider placed in a multitype list.
 * Binding does nothing, because the row has no item-specific content, so the item's divider field
 * is never read.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class MoreActionDividerViewBinder : ItemViewBinder<MoreActionDivider, MoreActionDividerViewHolder>() {
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MoreActionDividerViewHolder {
    val view = inflater.inflate(R.layout.list_header_more_action_divider, parent, false)
    return MoreActionDividerViewHolder(view)
  }

  override fun onBindViewHolder(holder: MoreActionDividerViewHolder, item: MoreActionDivider) {}

}
