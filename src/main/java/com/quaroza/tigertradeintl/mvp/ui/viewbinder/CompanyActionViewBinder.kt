/*
 * Fills a company action row from a CompanyAction, setting its type text, a formatted date and its
 * content text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.CompanyAction

import me.drakeet.multitype.ItemViewBinder

class CompanyActionViewBinder : ItemViewBinder<CompanyAction, CompanyActionViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CompanyActionViewHolder {
        return CompanyActionViewHolder(inflater.inflate(R.layout.list_item_company_action, parent, false))
    }

    override fun onBindViewHolder(holder: CompanyActionViewHolder, item: CompanyAction) {
        holder.tvAction.text = item.typeText
        // How dateLong is read, such as its units and time zone, is left to TimeUtil; the pattern
        // asks for an abbreviated month, a two-digit day and a four-digit year.
        holder.tvDate.text = TimeUtil.toString(item.dateLong, "MMM dd, yyyy")
        holder.tvContent.text = item.actionContent
    }
}
