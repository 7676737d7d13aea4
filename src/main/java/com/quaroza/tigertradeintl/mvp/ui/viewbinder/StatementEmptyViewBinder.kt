/*
 * Shows the empty-statement row. The layout is inflated once per holder and nothing is bound,
 * since StatementEmptyData carries no data.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class StatementEmptyViewBinder :ItemViewBinder<StatementEmptyData,StatementEmptyViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StatementEmptyViewHolder {
        return StatementEmptyViewHolder(inflater.inflate(R.layout.list_item_statement_empty,parent,false))
    }

    /**
     * Left empty because the inflated layout is static.
     */
    override fun onBindViewHolder(holder: StatementEmptyViewHolder, item: StatementEmptyData) {
    }
}
