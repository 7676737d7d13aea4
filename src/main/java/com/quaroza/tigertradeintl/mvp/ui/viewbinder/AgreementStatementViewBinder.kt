/*
 * Binds AgreementStatementData items to MultiType list rows. Creating a holder inflates the row
 * layout, and each bind shows the item text and makes a tap open the item's url in an HTML screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class AgreementStatementViewBinder : ItemViewBinder<AgreementStatementData, AgreementStatementViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AgreementStatementViewHolder {
        val view = inflater.inflate(R.layout.list_item_agreement_statement, parent, false)
        return AgreementStatementViewHolder(view)
    }

    override fun onBindViewHolder(holder: AgreementStatementViewHolder, item: AgreementStatementData) {
        val context = holder.itemView.context
        holder.tv.text = item.text
        // The listener is replaced on every bind, so a recycled holder opens the url of the item
        // it currently shows.
        holder.itemView.setOnClickListener { openHtmlActivity(context, item.url) }
    }

}
