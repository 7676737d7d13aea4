/*
 * Shows each option's content in a text row; a tap passes that text to the item listener and then
 * asks the selector to close, in that order. The adapter keeps its own copy of the options, and
 * refresh replaces that copy in full.
 */
package com.quaroza.tigertradeintl.widget.openaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * The options of an indexed selector; a tap hands the option's text to the item listener and
 * asks the selector to close.
 */
class IndexRecyclerViewAdapter(datas: List<IndexBean>) : RecyclerView.Adapter<IndexRecyclerViewAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(v: View, data: String)
    }

    interface OnCloseSelectorDialogListener {
        fun onCloseSelectorDialog()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tv_item_index_selector)
    }

    /**
     * A copy, so later changes to the caller's list show only after refresh.
     */
    private val datas = ArrayList(datas)
    private var onItemClickListener: OnItemClickListener? = null
    private var onCloseSelectorDialogListener: OnCloseSelectorDialogListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnCloseSelectorDialogListener(listener: OnCloseSelectorDialogListener) {
        onCloseSelectorDialogListener = listener
    }

    fun refresh(datas: List<IndexBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        // Every row is rebound, since the new list may differ anywhere.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_index_selector, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = datas[position].content
        holder.tvContent.text = content
        // The click handler is set again on every bind and captures content rather than the
        // position, so a recycled row reports the text it now shows.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, content)
            onCloseSelectorDialogListener?.onCloseSelectorDialog()
        }
    }

    override fun getItemCount() = datas.size
}
