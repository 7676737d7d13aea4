package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of the activity's focused view, if any.
 */
fun hideSoftInput(activity: Activity) {
    val view = activity.currentFocus ?: activity.window.decorView
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Hides the soft keyboard opened for the view.
 */
fun hideSoftInput(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

@JvmName("hideActivitySoftInput")
fun Activity.hideSoftInput() = hideSoftInput(this)

/**
 * Opens the soft keyboard with the dialog.
 */
fun Dialog.showSoftInput() {
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
}
