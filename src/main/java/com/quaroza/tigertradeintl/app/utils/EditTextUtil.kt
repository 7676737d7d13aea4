/*
 * Extension helpers for an EditText that ask the input method service to show or hide the soft
 * keyboard for the field, switch the text between masked and plain display, and put the cursor
 * after the last character.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

fun EditText.showKeyboard() {
    context?.let {
        val imm : InputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for the keyboard without the implicit or forced flags, with this field as
        // the view that receives input.
        imm.showSoftInput(this, 0)
    }
}

fun EditText.hideKeyboard() {
    context?.let {
        val imm : InputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 * When hidePwd is true the text is masked, and when it is false it is shown; after swapping the
 * method, both branches put the cursor at the end again.
 */
fun EditText.changePwdEdtType(hidePwd : Boolean){
    if( !hidePwd){
        // show password
        transformationMethod = HideReturnsTransformationMethod.getInstance()
        // move cursor
        val str = text.toString()
        if (!TextUtils.isEmpty(str)) {
            setSelection(str.length)
        }
    }
    else{
        // hide password
        transformationMethod = PasswordTransformationMethod.getInstance()
        // move cursor
        val str = text.toString()
        if (!TextUtils.isEmpty(str)) {
            setSelection(str.length)
        }
    }
}

fun EditText.moveSelectionToLast(){
    val s = text.toString()
    // Empty text is skipped, and for "abc" the cursor goes to index 3.
    if(!TextUtils.isEmpty(s)) {
        setSelection(s.length)
    }
}
