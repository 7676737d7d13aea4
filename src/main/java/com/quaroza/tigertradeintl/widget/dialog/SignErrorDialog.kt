/*
 * A configurable error dialog whose title, content, button text, content gravity and listener are
 * plain fields. These fields are read only in initUI during onCreate, so they must be set before
 * the dialog is first shown. The title view is made visible only when a title is set, and the
 * other texts fall back to the layout's own text when they are null.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quaroza.tigertradeintl.R

class SignErrorDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {
    var title: String? = null
    var content: String? = null
    var btnText: String? = null
    var gravity: Int = Gravity.CENTER

    var listener: OnSignErrorDialogListener? = null

    // The setX() form most callers use; the JVM names differ from the property setters'.
    override fun setTitle(title: CharSequence?) { this.title = title?.toString() }
    @JvmName("content") fun setContent(content: String?) { this.content = content }
    @JvmName("btnText") fun setBtnText(btnText: String?) { this.btnText = btnText }
    @JvmName("listener") fun setListener(listener: OnSignErrorDialogListener?) { this.listener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_error)
        setCanceledOnTouchOutside(false)
        initUI()
    }

    private fun initUI() {
        title?.let {
            findViewById<TextView>(R.id.tv_dialog_sign_error_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dialog_sign_error_title).text = it
        }
        content?.let {
            findViewById<TextView>(R.id.tv_dialog_sign_error_content).text = it
        }
        btnText?.let {
            findViewById<Button>(R.id.btn_dialog_sign_error).text = it
        }

        findViewById<TextView>(R.id.tv_dialog_sign_error_content).gravity = gravity

        // The click only notifies the listener; this dialog never dismisses itself, and with no
        // listener the button does nothing.
        findViewById<Button>(R.id.btn_dialog_sign_error).setOnClickListener {
            listener?.clickBtn()
        }
    }

    fun interface OnSignErrorDialogListener {
        fun clickBtn()
    }
}
