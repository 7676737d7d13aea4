/*
 * Draws one section row that holds a nested vertical list of OpenIPO entries, each drawn by
 * MarketsUSIposItemViewBinder. The nested adapter is built once per holder at creation. Each bind
 * then swaps in the section's list, sets the title click and refreshes.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class MarketsUSIpoSubscriptionItemViewBinder : ItemViewBinder<MarketsUSIpoSubscriptionData, MarketsUSIpoSubscriptionViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSIpoSubscriptionViewHolder {
        val holder = MarketsUSIpoSubscriptionViewHolder(inflater.inflate(R.layout.list_item_market_us_ipo_subscription, parent, false))
        holder.ipoList.layoutManager = LinearLayoutManager(parent.context)
        val adapter = MultiTypeAdapter()
        // The nested adapter has a binder for OpenIPO and no other type.
        adapter.register(OpenIPO::class.java, MarketsUSIposItemViewBinder())
        holder.ipoList.adapter = adapter
        return holder
    }

    override fun onBindViewHolder(holder: MarketsUSIpoSubscriptionViewHolder, data: MarketsUSIpoSubscriptionData) {
        // The cast holds because onCreateViewHolder always installs a MultiTypeAdapter on ipoList.
        val adapter = holder.ipoList.adapter as MultiTypeAdapter
        adapter.setItems(data.list)
        // The listener is set again on every bind, and it uses only the holder's context.
        holder.flTitle.setOnClickListener {
            FlutterModel.openIpoCenterPage(holder.itemView.context)
        }
        adapter.notifyDataSetChanged()
    }
}
