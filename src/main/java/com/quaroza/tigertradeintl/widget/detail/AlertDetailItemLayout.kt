/*
 * Shows a title/value row. Every constructor inflates the layout into this FrameLayout and keeps
 * references to the two text views that the setters then fill.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R

class AlertDetailItemLayout : FrameLayout {

    private lateinit var value: TextView
    private lateinit var title: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_alert_detail, this, true)
        title = findViewById(R.id.tv_alert_detail_title)
        value = findViewById(R.id.tv_alert_detail_val)
    }

    /**
     * An empty string changes nothing, so the value view keeps its previous text and visibility.
     * This method never hides the view, so once a value is shown it stays visible.
     */
    fun setValue(str: String) {
        if (!TextUtils.isEmpty(str)) {
            value.visibility = View.VISIBLE
            value.text = str
        }
    }

    fun setTitle(str: String) {
        title.text = str
    }

}
