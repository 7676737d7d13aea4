/*
 * Configurable two-button dialog with a title, scrollable plain or styled content, an optional
 * checkbox row, and styles for paper or delete prompts. Callers set the properties, or their
 * `setX` twins, before the first `show()`. `onCreate` applies `canCancel`, and `initUI` reads the
 * rest once to fill the `dialog_base` layout, so later changes do not reach the views. Button
 * clicks go to `onCancel`, `onSuccess` and `onSuccessWithSelect`, and the last one receives the
 * checkbox state.
 */
package com.quaroza.tigertradeintl.widget.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class BaseDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    var canCancel: Boolean = true
    var title: String? = null
    var content: CharSequence? = null
    var spannableString: SpannableStringBuilder? = null
    var gravity = Gravity.CENTER
    var selectText: CharSequence? = null
    var isSelect: Boolean = false

    /**
     * 是否可选，默认不可选
     */
    var canSelect: Boolean = false
    var btnLeftText: CharSequence? = null
    var btnRightText: CharSequence? = null
    var onSuccess: (() -> Unit)? = null
    var onSuccessWithSelect: ((Boolean) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    /**
     * 是否为纸上交易弹窗
     */
    var isPaperDialog: Boolean = false

    /**
     * 是否为删除弹窗
     */
    var isDeleteDialog: Boolean = false

    // The setX() form most callers use; the JVM names differ from the property setters'.
    override fun setTitle(title: CharSequence?) { this.title = title?.toString() }
    @JvmName("content") fun setContent(content: CharSequence?) { this.content = content }
    @JvmName("spannableString") fun setSpannableString(text: SpannableStringBuilder?) { spannableString = text }
    @JvmName("gravity") fun setGravity(gravity: Int) { this.gravity = gravity }
    @JvmName("selectText") fun setSelectText(text: CharSequence?) { selectText = text }
    @JvmName("select") fun setSelect(select: Boolean) { isSelect = select }
    @JvmName("canSelect") fun setCanSelect(canSelect: Boolean) { this.canSelect = canSelect }
    @JvmName("btnLeftText") fun setBtnLeftText(text: CharSequence?) { btnLeftText = text }
    @JvmName("btnRightText") fun setBtnRightText(text: CharSequence?) { btnRightText = text }
    @JvmName("onSuccess") fun setOnSuccess(onSuccess: (() -> Unit)?) { this.onSuccess = onSuccess }
    @JvmName("onSuccessWithSelect") fun setOnSuccessWithSelect(onSuccess: ((Boolean) -> Unit)?) { onSuccessWithSelect = onSuccess }
    @JvmName("onCancel") fun setOnCancel(onCancel: (() -> Unit)?) { this.onCancel = onCancel }
    @JvmName("paperDialog") fun setPaperDialog(paper: Boolean) { isPaperDialog = paper }
    @JvmName("canCancel") fun setCanCancel(canCancel: Boolean) { this.canCancel = canCancel }
    @JvmName("deleteDialog") fun setDeleteDialog(delete: Boolean) { isDeleteDialog = delete }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_base)
        // Cancelability is taken from `canCancel` only at creation time.
        setCancelable(canCancel)
        initUI()
    }

    private fun initUI() {
        fun getSelectImg(): Int {
            return if (isSelect) R.drawable.oa_checkbox_selected else R.drawable.oa_checkbox_unselected
        }
        title?.let {
            findViewById<TextView>(R.id.tv_dialog_base_title).text = it
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tv_dialog_base_title).visibility = View.GONE
        }
        content?.let {
            findViewById<TextView>(R.id.tv_dialog_base_content).text = it
            findViewById<TextView>(R.id.tv_dialog_base_content).movementMethod = ScrollingMovementMethod.getInstance()
            // This gravity is replaced by `LEFT` below when the text is longer than 225
            // characters, so 300 characters always render left-aligned.
            findViewById<TextView>(R.id.tv_dialog_base_content).gravity = gravity
            // long content is left-aligned
            if (it.length > 225) {
                findViewById<TextView>(R.id.tv_dialog_base_content).gravity = Gravity.LEFT
            }
        }
        // Writes the same content view as `content`, and runs after it, so a set `spannableString`
        // replaces the plain content.
        spannableString?.let {
            findViewById<TextView>(R.id.tv_dialog_base_content).text = it
            findViewById<TextView>(R.id.tv_dialog_base_content).movementMethod = ScrollingMovementMethod.getInstance()
            findViewById<TextView>(R.id.tv_dialog_base_content).gravity = gravity
            if (it.length > 225) {
                findViewById<TextView>(R.id.tv_dialog_base_content).gravity = Gravity.LEFT
            }
        }
        // The checkbox row shows only when `selectText` is set. Its icon starts from `isSelect`.
        selectText?.let {
            findViewById<LinearLayout>(R.id.ll_dialog_base_select).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dialog_base_select).text = it
            findViewById<ImageView>(R.id.iv_dialog_base_select).setImageResource(getSelectImg())
            findViewById<LinearLayout>(R.id.ll_dialog_base_select).setOnClickListener {
                // With `canSelect` false the row ignores taps, and `isSelect` stays at its preset
                // value.
                if (canSelect) {
                    isSelect = !isSelect
                    findViewById<ImageView>(R.id.iv_dialog_base_select).setImageResource(getSelectImg())
                }
            }
        } ?: kotlin.run {
            findViewById<LinearLayout>(R.id.ll_dialog_base_select).visibility = View.GONE
        }

        if (isPaperDialog) {
            findViewById<Button>(R.id.btn_dialog_base_ok).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<Button>(R.id.btn_dialog_base_ok).setBackgroundResource(R.drawable.paper_btn)
        }
        // Applied after the paper style, so when both flags are set the OK button ends with the
        // red background.
        if (isDeleteDialog) {
            findViewById<Button>(R.id.btn_dialog_base_ok).setTextColor(getCompatColor(R.color.paper_main_text))
            findViewById<Button>(R.id.btn_dialog_base_ok).setBackgroundResource(R.color.base_markets_red)
        }

        btnLeftText?.let {
            btnLeft.text = it
            // Labels of 12 or more characters drop to text size 14f. For example, a 13-character
            // label is shrunk and an 11-character one keeps the layout size.
            if (it.length >= 12)
                btnLeft.textSize = 14f
        }
        btnRightText?.let {
            btnRight.text = it
            if (it.length >= 12)
                btnRight.textSize = 14f
        }

        findViewById<Button>(R.id.btn_dialog_base_cancel).setOnClickListener {
            // `invoke()` yields non-null `Unit`, so the dialog dismisses itself only when no
            // `onCancel` is set.
            onCancel?.invoke() ?: dismiss()
        }
        findViewById<Button>(R.id.btn_dialog_base_ok).setOnClickListener {
            // Dismisses only when `onSuccess` is null. `onSuccessWithSelect` then runs in either
            // case, with the checkbox state at the moment of the click.
            onSuccess?.invoke() ?: dismiss()
            onSuccessWithSelect?.invoke(isSelect)
        }
    }

    /**
     * Looked up on every access, so these are usable only after `setContentView` in `onCreate`.
     * Before that, the lookup returns nothing for a non-null type.
     */
    val btnLeft: Button
        get() = findViewById(R.id.btn_dialog_base_cancel)

    val btnRight: Button
        get() = findViewById(R.id.btn_dialog_base_ok)
}
