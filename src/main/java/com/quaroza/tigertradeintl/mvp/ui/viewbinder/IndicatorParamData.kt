/*
 * Holds one editable indicator parameter row: its position, colour, name, count and count error
 * text. It also carries optional callbacks, which are assigned after construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.widget.EditText

class IndicatorParamData(
    val paramIdx: Int,
    val deletable: Boolean,
    val color: Int,
    val name: String,
    var count: Int,
    var countErrorTxt: String?
) {
    var delete: ((Int) -> Unit)? = null
    var setCount: ((Int, Int, EditText) -> Unit)? = null
    var textChanged: ((Int, String, EditText) -> Unit)? = null
}
