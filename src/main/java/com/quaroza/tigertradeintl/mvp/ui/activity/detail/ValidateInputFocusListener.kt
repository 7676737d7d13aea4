/*
 * Reacts to focus changes on an alert input held by ValidateInput. When the input gains focus, a
 * change-percentage input refreshes its popup text and any other input only runs isZeroVal. When
 * it loses focus, a zero value is replaced by empty text and a change-percentage input's popup is
 * dismissed.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View

/**
 * 输入框焦点监听器
 * @param isPriceUpOrDown 涨幅跌幅提示
 */
internal class ValidateInputFocusListener(private val validateInput: PriceAlertDetailActivity.ValidateInput,
                                          private val isPriceUpOrDown: Boolean) : View.OnFocusChangeListener {

    /**
     * 输入框焦点发生改变监听
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            if (isPriceUpOrDown) {
                //涨幅跌幅提醒输入框，显示涨幅跌幅提示弹窗
                validateInput.updatePopupText()
            } else {
                //其它输入框，只检查输入框是否为0
                validateInput.isZeroVal()
            }
        } else {
            //输入框失去焦点的时候，如果为0就把输入框置空
            if (validateInput.isZeroVal()) {
                // setText notifies any TextWatcher attached to the input, so it runs again with
                // the empty text.
                validateInput.input.setText("")
            }
            // popupTextView is nullable, so nothing is dismissed when no popup exists.
            if (isPriceUpOrDown) {
                //涨幅跌幅输入框，去除悬浮文本框
                validateInput.popupTextView?.dismiss()
            }
        }
    }
}
