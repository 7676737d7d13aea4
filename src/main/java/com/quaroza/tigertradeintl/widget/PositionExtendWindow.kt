/*
 * Popup menu for a position row offering detail, modify and cancel actions. Each action is
 * reported to the optional listener, and then the window dismisses itself. The constructor
 * inflates the layout, sizes the window to its content and wires the buttons through initUI. When
 * isModify is true, only the detail action is left.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.quaroza.tigertradeintl.R

class PositionExtendWindow(val context: Context, private val isModify: Boolean) : PopupWindow(context) {

  var listener: OnPositionExtendWindowListener? = null

  init {
    val contentView = View.inflate(context, R.layout.layout_position_extend, null)
    this.contentView = contentView
    width = ViewGroup.LayoutParams.WRAP_CONTENT
    height = ViewGroup.LayoutParams.WRAP_CONTENT

    // The int has no alpha byte, so this background is fully transparent.
    setBackgroundDrawable(ColorDrawable(0xFFFFFF))
    // Focusable, so the popup holds key focus while it is open.
    isFocusable = true
    isTouchable = true
    // Returning false lets every touch go through the popup's normal handling.
    setTouchInterceptor { _: View, _: MotionEvent -> false }

    initUI(contentView)
  }

  private fun initUI(view: View) {
    val detail = view.findViewById<TextView>(R.id.tv_position_extend_detail)
    val modify = view.findViewById<TextView>(R.id.tv_position_extend_modify)
    val cancel = view.findViewById<TextView>(R.id.tv_position_extend_cancel)
    val divider1 = view.findViewById<View>(R.id.divider_position_extend_modify)
    val divider2 = view.findViewById<View>(R.id.divider_position_extend_cancel)

    // 修改单模式下隐藏修改、撤单按钮及分割线
    if (isModify) {
      modify.visibility = View.GONE
      cancel.visibility = View.GONE
      divider1.visibility = View.GONE
      divider2.visibility = View.GONE
    }

    // With no listener set, a click still dismisses the window.
    detail.setOnClickListener {
      listener?.clickDetails()
      dismiss()
    }

    modify.setOnClickListener {
      this@PositionExtendWindow.listener?.clickModify()
      dismiss()
    }

    cancel.setOnClickListener {
      this@PositionExtendWindow.listener?.clickCancel()
      dismiss()
    }

  }


  interface OnPositionExtendWindowListener {
    fun clickDetails()
    fun clickModify()
    fun clickCancel()
  }
}
