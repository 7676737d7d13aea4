/*
 * Builds a dialog with an optional title, a scrollable message and three buttons, all configured
 * through its public properties. onCreate reads the properties once, when the dialog is first
 * shown, so they must be set before show(). initUI fills the views and chooses text alignment and
 * sizes from the text lengths. It also applies the paper styling and wires each button to its
 * callback.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class ThreeButtonDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    var title: String? = null
    var content: CharSequence? = null  //内容字符串
    var btnFirstText: CharSequence? = null
    var btnSecondText: CharSequence? = null
    var btnThirdText: CharSequence? = null
    var isPaperDialog: Boolean = false
    /**
     * Passed to setCancelable in onCreate; later changes to it are not read again.
     */
    var canCancel: Boolean = true
    /**
     * When set, it is applied after content and so replaces content in the message view.
     */
    var spannableString: SpannableStringBuilder? = null
    /**
     * Each callback replaces the default dismiss for its button. A callback that should close the
     * dialog must call dismiss itself.
     */
    var onFirst: (() -> Unit)? = null
    var onSecond: (() -> Unit)? = null
    var onThird: (() -> Unit)? = null
    //默认居中
    var gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_three_button)
        setCancelable(canCancel)
        initUI()
    }

    private fun initUI() {
        // A null title hides the title view instead of leaving it empty.
        title?.let { findViewById<TextView>(R.id.tv_dialog_three_button_title).text = it }
            ?: run { findViewById<TextView>(R.id.tv_dialog_three_button_title).visibility = View.GONE }
        content?.let {
            findViewById<TextView>(R.id.tv_dialog_three_button_content).text = it
            findViewById<TextView>(R.id.tv_dialog_three_button_content).movementMethod =
                ScrollingMovementMethod.getInstance()
            findViewById<TextView>(R.id.tv_dialog_three_button_content).gravity = gravity
            // Text longer than 225 characters is left-aligned whatever gravity says. For example,
            // a 300-character message with the default centering ends up left-aligned.
            if (it.length > 225) {
                findViewById<TextView>(R.id.tv_dialog_three_button_content).gravity =
                    Gravity.LEFT
            }
        }
        spannableString?.let {
            findViewById<TextView>(R.id.tv_dialog_three_button_content).text = it
            findViewById<TextView>(R.id.tv_dialog_three_button_content).movementMethod =
                ScrollingMovementMethod.getInstance()
            findViewById<TextView>(R.id.tv_dialog_three_button_content).gravity = gravity
            if (it.length > 225) {
                findViewById<TextView>(R.id.tv_dialog_three_button_content).gravity =
                    Gravity.LEFT
            }
        }

        // Paper styling changes only the first two buttons. The third is a TextView and keeps its
        // look from the layout.
        if (isPaperDialog) {
            findViewById<Button>(R.id.btn_dialog_three_button_first).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<Button>(R.id.btn_dialog_three_button_first).setBackgroundResource(R.drawable.paper_btn)

            findViewById<Button>(R.id.btn_dialog_three_button_second).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<Button>(R.id.btn_dialog_three_button_second).setBackgroundResource(R.drawable.paper_btn)

        }
        btnFirstText?.apply {
            findViewById<Button>(R.id.btn_dialog_three_button_first).text = this
            // Labels of 12 or more characters drop to 14sp. An 11-character label keeps the
            // layout's size.
            if (this.length >= 12) {
                findViewById<Button>(R.id.btn_dialog_three_button_first).textSize = 14f
            }
        }

        btnSecondText?.apply {
            findViewById<Button>(R.id.btn_dialog_three_button_second).text = this
            if (this.length >= 12) {
                findViewById<Button>(R.id.btn_dialog_three_button_second).textSize = 14f
            }
        }

        btnThirdText?.apply {
            findViewById<TextView>(R.id.tv_dialog_three_button_third).text = this
            if (this.length >= 12) {
                findViewById<TextView>(R.id.tv_dialog_three_button_third).textSize = 14f
            }
        }

        findViewById<Button>(R.id.btn_dialog_three_button_first).setOnClickListener {
            // invoke returns Unit, which is never null, so dismiss runs only when no callback is
            // set.
            onFirst?.invoke() ?: dismiss()
        }

        findViewById<Button>(R.id.btn_dialog_three_button_second).setOnClickListener {
            onSecond?.invoke() ?: dismiss()
        }

        findViewById<TextView>(R.id.tv_dialog_three_button_third).setOnClickListener {
            onThird?.invoke() ?: dismiss()
        }

    }

}
