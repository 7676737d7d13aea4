/*
 * Draws one section row with a nested vertical list of ListedIpo entries drawn by
 * MarketsUSListedIposItemViewBinder. The title click and the nested adapter are both set once,
 * when the holder is created. Binding then only replaces the list and refreshes it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.http.data.response.ListedIpo
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class MarketsUSListedIpoSubscriptionItemViewBinder : ItemViewBinder<MarketsUSListedIpoSubscriptionData, MarketsUSListedIpoSubscriptionViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSListedIpoSubscriptionViewHolder {
        val holder = MarketsUSListedIpoSubscriptionViewHolder(inflater.inflate(R.layout.list_item_market_us_listed_ipo_subscription, parent, false))
        holder.ipoList.layoutManager = LinearLayoutManager(parent.context)
        // Set here once because the handler needs only the holder's context, not the bound data.
        holder.flTitle.setOnClickListener {
            FlutterModel.openIpoCenterPage(holder.itemView.context)
        }
        val adapter = MultiTypeAdapter()
        adapter.register(ListedIpo::class.java, MarketsUSListedIposItemViewBinder())
        holder.ipoList.adapter = adapter
        return holder
    }

    override fun onBindViewHolder(holder: MarketsUSListedIpoSubscriptionViewHolder, data: MarketsUSListedIpoSubscriptionData) {
        // The cast holds because onCreateViewHolder installed this adapter.
        val adapter = holder.ipoList.adapter as MultiTypeAdapter
        adapter.setItems(data.list)
        adapter.notifyDataSetChanged()
    }
}
