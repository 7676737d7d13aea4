/*
 * Inflates the fixed company action header layout; because the item has no fields, binding does
 * nothing and the row shows only what list_header_company_action defines.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class CompanyActionHeaderViewBinder : ItemViewBinder<CompanyActionHeaderData, CompanyActionHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CompanyActionHeaderViewHolder {
        // parent supplies layout params, and attachToRoot is false since RecyclerView attaches the
        // row.
        return CompanyActionHeaderViewHolder(inflater.inflate(R.layout.list_header_company_action, parent, false))
    }

    override fun onBindViewHolder(holder: CompanyActionHeaderViewHolder, item: CompanyActionHeaderData) {
        // Static header, nothing to bind
    }
}
