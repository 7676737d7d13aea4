/*
 * Callback reporting which position was picked in a TypeSelectDialogFragment.
 */
package com.quaroza.tigertradeintl.widget.dialog

/**
 * 需要此接口的方法类型时实现此接口
 */
interface OnTypeSelectDialogFragmentListener {
    fun selectItem(dialog: TypeSelectDialogFragment, position: Int)
}
