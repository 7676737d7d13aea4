/*
 * Binds the hot industries header row by writing up to three column titles from the item into the
 * holder. It sets no click handlers and keeps no state.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import me.drakeet.multitype.ItemViewBinder

class PackageHotIndustriesHeaderViewBinder() : ItemViewBinder<PackageHotIndustriesHeaderData, PackageHotIndustriesHeaderViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageHotIndustriesHeaderViewHolder  = PackageHotIndustriesHeaderViewHolder(inflater.inflate(R.layout.list_header_package_hot_industries, parent, false))

    override fun onBindViewHolder(holder: PackageHotIndustriesHeaderViewHolder, item: PackageHotIndustriesHeaderData) {
        holder.apply {
            // getOrNull guards short lists. With a headers list of size one, the second and third
            // cells show the placeholder string, and entries past index 2 are never shown.
            tvHeader1.text = item.headers.getOrNull(0) ?: getCompatString(R.string.placehold_two)
            tvHeader2.text = item.headers.getOrNull(1) ?: getCompatString(R.string.placehold_two)
            tvHeader3.text = item.headers.getOrNull(2) ?: getCompatString(R.string.placehold_two)
        }
    }


}
