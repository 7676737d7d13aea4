/*
 * Shows a text-input dialog with a title, hint, prefilled text and one confirm button. The public
 * properties must be set before the dialog is first shown, because initUI reads them once when
 * onCreate runs. A text watcher keeps the button enabled only while the field is non-empty, and a
 * press hands the current text to onConfirm without dismissing the dialog.
 */
package com.quaroza.tigertradeintl.widget.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import kotlinx.android.synthetic.main.dialog_base_input.*

class BaseInputDialog : Dialog{
  constructor(context: Context):super(context, R.style.my_dialog_style)

  var title: String ?= null
  var hint:  String?= null
  var content:  String?= null
  var btnText:  String?= null
  // Values of zero or below, including the default -1, leave the field without a length filter.
  var lengthLimit = -1
  var onConfirm: ((String) -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_base_input)
    setCanceledOnTouchOutside(true)

    initUI()
  }

  private fun initUI() {
    title?.let {
      tv_dialog_base_input_title.text = it
    }
    // Registered before the prefilled text is set, so setText below fires the watcher and enables
    // the button for non-empty content.
    edt_dialog_base_input.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        btn_dialog_base_input_ok.isEnabled = edt_dialog_base_input.text.toString().isNotEmpty()
      }
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
    hint?.let {
      edt_dialog_base_input.hint = it
    }
    content?.let {
      edt_dialog_base_input.setText(it)
      edt_dialog_base_input.moveSelectionToLast()
    }
    btnText?.let {
      btn_dialog_base_input_ok.text =  it
    }
    if (lengthLimit > 0){
      // Assigning filters replaces the whole array, so any filters the field already had are
      // dropped.
      edt_dialog_base_input.filters =
          arrayOf<InputFilter>(object : InputFilter.LengthFilter(lengthLimit) {})
    }

    btn_dialog_base_input_ok.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        var input = edt_dialog_base_input.text.toString()
        onConfirm?.invoke(input)
      }
    })
  }
}
