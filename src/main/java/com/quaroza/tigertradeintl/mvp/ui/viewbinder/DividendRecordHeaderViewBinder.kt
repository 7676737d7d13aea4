/*
 * Binds the dividend-record list header, where the date label's icon follows sortState. A tap on
 * the label is only reported through clickSort, because the binder keeps no sort state of its own.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import me.drakeet.multitype.ItemViewBinder

class DividendRecordHeaderViewBinder(val listener:OnDividendRecordHeaderViewBinderListener):
        ItemViewBinder<DividendRecordHeaderData, DividendRecordHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividendRecordHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_dividend_record,parent,false)
        return DividendRecordHeaderViewHolder(view)
    }

    override fun onBindViewHolder(holder: DividendRecordHeaderViewHolder, item: DividendRecordHeaderData) {
        // There is no else branch, so for any other sortState the drawable is not set and a reused
        // holder keeps whatever icon it had before.
        when(item.sortState){
            1 -> {holder.run { tvDate.setTextViewDrawable(R.mipmap.ic_sort_up,2) }  }
            2 -> {holder.run { tvDate.setTextViewDrawable(R.mipmap.ic_sort_down,2) }  }
        }

        // The handler is set again on every bind and calls clickSort without passing a position or
        // the current state.
        holder.tvDate.setOnClickListener {
            listener.clickSort()
        }
    }

    interface OnDividendRecordHeaderViewBinderListener{
        fun clickSort()
    }

}
