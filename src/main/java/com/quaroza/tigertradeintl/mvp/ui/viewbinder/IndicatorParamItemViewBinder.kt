/*
 * Builds one editable row per IndicatorParamData and keeps no values itself: every change goes out
 * through the item's nullable callbacks with the parameter index. Because a holder is reused
 * across items, each bind must detach the watcher added for the item it showed before.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * One indicator parameter: its colour and name, a count typed or stepped by -/+, and a delete
 * button when the parameter can be removed. Edits go to the data's callbacks.
 */
class IndicatorParamItemViewBinder : ItemViewBinder<IndicatorParamData, IndicatorParamItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vColor: View = itemView.findViewById(R.id.vi_item_indicator_param_color)
        val tvName: TextView = itemView.findViewById(R.id.tv_item_indicator_param_name)
        val tvMinus: TextView = itemView.findViewById(R.id.tv_item_indicator_param_minus)
        val edtCount: EditText = itemView.findViewById(R.id.edt_item_indicator_param_count)
        val tvPlus: TextView = itemView.findViewById(R.id.tv_item_indicator_param_plus)
        val tvDelete: TextView = itemView.findViewById(R.id.tv_item_indicator_param_delete)
        /**
         * The watcher added by the latest bind, kept so the next bind can remove it, since an
         * EditText keeps every listener added to it.
         */
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.list_item_indicator_param, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: IndicatorParamData) {
        holder.vColor.setBackgroundColor(item.color)
        holder.tvName.text = item.name
        // The previous row's watcher is removed first, so setting this row's text reports nothing.
        holder.watcher?.let { holder.edtCount.removeTextChangedListener(it) }
        holder.edtCount.setText(item.count.toString())
        // Set on every bind, so a null countErrorTxt clears an error left by an earlier item.
        holder.edtCount.error = item.countErrorTxt
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Reports the raw text, which may be empty or not a number; parsing and checking
                // it are left to textChanged.
                item.textChanged?.invoke(item.paramIdx, s.toString(), holder.edtCount)
            }
        }
        holder.edtCount.addTextChangedListener(holder.watcher)
        // Steps from item.count read at click time, not from the field's text; with count 5, minus
        // asks for 4 and plus for 6, and any bounds are left to setCount.
        holder.tvMinus.setOnClickListener { item.setCount?.invoke(item.paramIdx, item.count - 1, holder.edtCount) }
        holder.tvPlus.setOnClickListener { item.setCount?.invoke(item.paramIdx, item.count + 1, holder.edtCount) }
        holder.tvDelete.visibility = if (item.deletable) View.VISIBLE else View.GONE
        holder.tvDelete.setOnClickListener { item.delete?.invoke(item.paramIdx) }
    }
}
