/*
 * Shows one notice attachment as a titled row and opens its link in an HTML screen on tap.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import me.drakeet.multitype.ItemViewBinder

class DocumentsListViewBinder:
        ItemViewBinder<NoticeListResponse.NoticeItem.AttachmentsItem, DocumentsListViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DocumentsListViewHolder {
        val view = inflater.inflate(R.layout.list_item_documents_list,parent,false)
        return DocumentsListViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: DocumentsListViewHolder,
        item: NoticeListResponse.NoticeItem.AttachmentsItem
    ) {
        val context = holder.itemView.context
        // The link is checked when the row is tapped, not when it is bound, so a row whose linkUrl
        // is null or empty still takes taps but does nothing.
        holder.itemView.setOnClickListener {
            if(!TextUtils.isEmpty(item.linkUrl)){
                openHtmlActivity(context,item.linkUrl,item.description)
            }
        }
        // The title falls back to linkName when description is null or empty; description is also
        // the title passed to the HTML screen above.
        holder.tvDocTitle.text = if (!TextUtils.isEmpty(item.description)) item.description else item.linkName
    }
}
