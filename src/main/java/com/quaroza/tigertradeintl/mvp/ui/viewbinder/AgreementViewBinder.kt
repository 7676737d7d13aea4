/*
 * Binds AgreementItemData items to MultiType list rows. A tap on a row opens an HTML screen at the
 * address made from agreementLink and the item id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.agreementLink
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class AgreementViewBinder : ItemViewBinder<AgreementItemData, AgreementViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AgreementViewHolder {
        // Passing false leaves the row unattached, because the RecyclerView adds it itself.
        val view = inflater.inflate(R.layout.list_item_oa_agreement, parent, false)
        return AgreementViewHolder(view)
    }

    override fun onBindViewHolder(holder: AgreementViewHolder, item: AgreementItemData) {
        val context = holder.itemView.context
        holder.tv.text = item.text
        // Plain string concatenation with no separator, so agreementLink must already end where
        // the id belongs.
        val url = agreementLink + item.id
        holder.itemView.setOnClickListener { openHtmlActivity(context, url) }
    }

}
