/*
 * Binds each log line String into the single text view of the connection-helper row; holders are
 * reused, so every bind overwrites the text left from a previous line.
 */
package com.quaroza.tigertradeintl.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One line of the connection helper's log.
 */
class ConnectionHelperViewBinder : ItemViewBinder<String, ConnectionHelperViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ConnectionHelperViewHolder {
        return ConnectionHelperViewHolder(inflater.inflate(R.layout.list_item_connection_helper, parent, false))
    }

    override fun onBindViewHolder(holder: ConnectionHelperViewHolder, item: String) {
        holder.tv.text = item
    }
}
