/*
 * Shows a dialog with an optional title, scrollable content and cancel and OK controls. The public
 * properties must be set before the dialog is first shown, because onCreate reads them once. Each
 * button runs its handler if one is set and otherwise dismisses.
 */
package com.quaroza.tigertradeintl.widget.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import com.quaroza.tigertradeintl.R
import kotlinx.android.synthetic.main.dialog_base_video.*

class BaseVideoDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    var title: String? = null
    var content: CharSequence? = null
    var onSuccess: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    // Applied only in onCreate; later changes need a direct setCancelable call.
    var canCancel = true
    var gravity= Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base_video)
        setCancelable(canCancel)
        initUI()
    }

    private fun initUI() {
        // A null title hides the title view instead of leaving it empty.
        title?.apply { tv_dialog_base_video_title.text = this } ?: tv_dialog_base_video_title.run { visibility = View.GONE }
        content?.apply {
            tv_dialog_base_video_content.text = this
            tv_dialog_base_video_content.movementMethod = ScrollingMovementMethod.getInstance()
            tv_dialog_base_video_content.gravity = gravity
            // long content is left-aligned
            if (this.length>225){
                tv_dialog_base_video_content.gravity=Gravity.LEFT
            }
        }
        // When a handler is set it replaces the dismissal, so the handler must close the dialog
        // itself.
        btn_dialog_base_video_cancel.setOnClickListener { onCancel?.invoke() ?: dismiss() }
        ll_dialog_base_video_ok.setOnClickListener { onSuccess?.invoke() ?: dismiss() }
    }
}
