/*
 * Shows an agreement row for each OptUpgAgreementItemData. The row displays the item's text, and a
 * tap opens an HTML page whose address is agreementLink followed by the item's id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.agreementLink
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class OptUpgAgreementViewBinder :
    ItemViewBinder<OptUpgAgreementItemData, OptUpgAgreementViewHolder>() {
  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptUpgAgreementViewHolder {
    val view = inflater.inflate(R.layout.list_item_opt_upg_agreement, parent, false)
    return OptUpgAgreementViewHolder(view)
  }

  override fun onBindViewHolder(holder: OptUpgAgreementViewHolder, item: OptUpgAgreementItemData) {
    val context = holder.itemView.context
    holder.tv.text = item.text
    // The link is rebuilt on every bind, so a recycled row opens the page of the item it currently
    // shows.
    val link = agreementLink + item.id
    holder.itemView.setOnClickListener {
      openHtmlActivity(context, link)
    }
  }
}
