/*
 * Shows an explanatory message dialog with an optional title, scrollable content, an optional
 * tick-box row and one confirm button. Callers set the public properties, directly or through the
 * setX functions, before the dialog is first shown. onCreate inflates the layout, applies
 * cancelability, and initUI copies each non-null value onto the views once, so later property
 * changes do not reach views already built. The tick state lives in isSelect: the row's click
 * listener toggles it, and a button press passes it to onSuccessWithSelect.
 */
package com.quaroza.tigertradeintl.widget.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View

import com.quaroza.tigertradeintl.R
import kotlinx.android.synthetic.main.dialog_base_explain.*

class BaseExplainDialog : Dialog {

  constructor(context: Context):super(context, R.style.my_dialog_style)

  var title: String ?= null
  var content: CharSequence ?= null
  var btnText:  CharSequence?= null
  var btnBackground: Drawable ?= null
  var btnTextColor: Int? = null
  var contentGravity: Int? = null
  // Read only in onCreate through setCancelable, so it must be set before the dialog is first
  // shown.
  var canCancel = true
  var forceLeft = false
  var isShowTitle = true
  var selectText:  CharSequence?= null
  var isSelect = false
  // Gates the tick-box row: while false, taps on the row leave isSelect and its icon unchanged, so
  // isSelect keeps whatever value the caller gave.
  var canSelect = false
  var onConfirm: (() -> Unit)? = null
  var onSuccessWithSelect: ((Boolean) -> Unit)?= null

  // The setX() form most callers use; the JVM names differ from the property setters'.
  override fun setTitle(title: CharSequence?) { this.title = title?.toString() }
  @JvmName("content") fun setContent(content: CharSequence?) { this.content = content }
  @JvmName("btnText") fun setBtnText(text: CharSequence?) { btnText = text }
  @JvmName("btnBackground") fun setBtnBackground(background: Drawable?) { btnBackground = background }
  @JvmName("btnTextColor") fun setBtnTextColor(color: Int?) { btnTextColor = color }
  @JvmName("contentGravity") fun setContentGravity(gravity: Int?) { contentGravity = gravity }
  @JvmName("canCancel") fun setCanCancel(canCancel: Boolean) { this.canCancel = canCancel }
  @JvmName("forceLeft") fun setForceLeft(forceLeft: Boolean) { this.forceLeft = forceLeft }
  @JvmName("showTitle") fun setShowTitle(show: Boolean) { isShowTitle = show }
  @JvmName("selectText") fun setSelectText(text: CharSequence?) { selectText = text }
  @JvmName("onConfirm") fun setOnConfirm(onConfirm: (() -> Unit)?) { this.onConfirm = onConfirm }
  @JvmName("onSuccessWithSelect") fun setOnSuccessWithSelect(onSuccess: ((Boolean) -> Unit)?) { onSuccessWithSelect = onSuccess }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_base_explain)
    setCancelable(canCancel)
    initUI()
  }

  private fun initUI() {
    // A lambda rather than a value, so each call reads isSelect as it stands after a toggle.
    val selectImg = {
      if (isSelect) R.drawable.oa_checkbox_selected
      else R.drawable.oa_checkbox_unselected
    }
    title?.let {
      tv_dialog_base_explain_title.text = it
    } ?: run {
      tv_dialog_base_explain_title.visibility = View.GONE
    }
    content?.let {
      tv_dialog_base_explain_content.text = it
      tv_dialog_base_explain_content.movementMethod = ScrollingMovementMethod.getInstance()
      // Content over 225 characters, or forceLeft, switches to left alignment; contentGravity,
      // applied just after, overrides this when set.
      if (it.length > 225 || forceLeft) {
        tv_dialog_base_explain_content.gravity = Gravity.LEFT
      }
    }
    contentGravity?.let {
      tv_dialog_base_explain_content.gravity = it
    }
    btnText?.let {
      btn_dialog_base_explain_ok.text = it
    }
    btnBackground?.let {
      btn_dialog_base_explain_ok.background = it
    }
    btnTextColor?.let {
      btn_dialog_base_explain_ok.setTextColor(it)
    }
    // Runs after the title branch, so hiding here wins even when a title was given.
    if (!isShowTitle) {
      tv_dialog_base_explain_title.visibility = View.GONE
    }

    if (selectText == null) {
      ll_dialog_base_explain_select.visibility = View.GONE
    } else {
      ll_dialog_base_explain_select.visibility = View.VISIBLE
      tv_dialog_base_explain_select.text = selectText
      iv_dialog_base_explain_select.setImageResource(selectImg())
      ll_dialog_base_explain_select.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          if(canSelect){
            isSelect = !isSelect
            iv_dialog_base_explain_select.setImageResource(selectImg())
          }
        }
      })
    }

    btn_dialog_base_explain_ok.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // invoke() returns Unit, which is never null, so dismiss() runs only when onConfirm is
        // unset; a caller that supplies onConfirm must dismiss the dialog itself.
        onConfirm?.invoke() ?: dismiss()
        // Called on every press, after the step above, with the current tick state.
        onSuccessWithSelect?.invoke(isSelect)
      }
    })
  }
}
