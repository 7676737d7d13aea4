/*
 * A full-width popup that shows an editable URL and, when Go is tapped with non-empty text, hands
 * the normalized URL to the listener and dismisses itself.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.quaroza.tigertradeintl.R

class DisplayUrlWindow(
        val context: Context,
        val url: String,
        val listener: OnDisplayUrlWindowListener? = null)
    : PopupWindow(context) {

    init {
        val view = View.inflate(context, R.layout.layout_display_url, null)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The literal has no alpha byte, so the background drawable is fully transparent.
        setBackgroundDrawable(ColorDrawable(0xffffff))
        isFocusable = true
        isTouchable = true
        // Returning false leaves every touch to the popup's normal handling.
        setTouchInterceptor { _, _ ->
            false
        }

        initUI(view)
    }

    private fun initUI(view: View) {

        val edtUrl: EditText = view.findViewById(R.id.edt_display_url)
        edtUrl.setText(url)

        val tvGo = view.findViewById<TextView>(R.id.tv_display_url_go)
        tvGo.setOnClickListener {
            var url = edtUrl.text.toString()
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    url = "http://$url"
                }
                listener?.clickGo(url)
                dismiss()
            }
        }
    }

    interface OnDisplayUrlWindowListener {
        fun clickGo(url: String)
    }
}
