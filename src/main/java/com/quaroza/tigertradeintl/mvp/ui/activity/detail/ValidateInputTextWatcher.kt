/*
 * Keeps an alert input numeric as the user types. It caps the integer part at 10 characters and
 * the fraction at digits places, puts a 0 before a lone ".", and drops a leading zero. After each
 * change it refreshes the popup, the switch, the save button and the error flag.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.text.Editable
import android.text.TextWatcher

/**
 * 输入框内容监听器
 * @param isPriceUpOrDown 涨幅跌幅提示
 */
internal class ValidateInputTextWatcher(private val validateInput: PriceAlertDetailActivity.ValidateInput, private val isPriceUpOrDown: Boolean) : TextWatcher {
    /**
     * 设置小数点后面几位
     */
    private var digits: Int

    init {
        // Copied once at construction, so later changes to stepDigits.reduceStep do not reach this
        // watcher.
        digits = validateInput.stepDigits.reduceStep
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Each setText below makes the input call this watcher again with the corrected text, so every
     * correction is rechecked on that pass.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        var s = s
        if (s.toString().contains(".")) {
            //当.的位置超过10以后，删除start位置上刚输入的字符
            if (s.toString().indexOf(".") > 10) {
                // Example: once the dot sits at index 11, the character just typed at start is
                // removed and the cursor stays at start.
                s = s.toString().removeRange(start, start + 1)
                validateInput.input.setText(s)
                validateInput.input.setSelection(start)
            }
            //小数位数最多为 digits 位
            if (s.length - 1 - s.toString().indexOf(".") > digits) {
                // Example with digits 2: "12.345" has 6 - 1 - 2 = 3 fraction characters, so it is
                // cut to its first 5 characters, "12.34".
                s = s.toString().subSequence(0, s.toString().indexOf(".") + digits + 1)
                validateInput.input.setText(s)
                validateInput.input.setSelection(s.length)
            }
        } else {
            //当用户输入内容长度大于10的时候，如果没有小数则舍弃
            if (s.length > 10) {
                // Example: "12345678901" becomes "1234567890" with the cursor at the end.
                s = s.toString().subSequence(0, 10)
                validateInput.input.setText(s)
                validateInput.input.setSelection(s.length)
            }
        }
        //排除空格后只有“.”时，前面补0
        if (s.toString().trim { it <= ' ' }.substring(0) == ".") {
            // Example: "." becomes "0." and the cursor goes to index 2, after the dot.
            s = "0$s"
            validateInput.input.setText(s)
            validateInput.input.setSelection(2)
        }

        //第一位为0且第二位不为“.”时，去掉第一位的0
        if (s.toString().startsWith("0")
                && s.toString().trim { it <= ' ' }.length > 1) {
            // The leading zero is dropped: "05" becomes "5", and "012" becomes "12".
            if (s.toString().substring(1, 2) != ".") {
                // "0.5" keeps its zero because its second character is ".".
                validateInput.input.setText(s.subSequence(1, s.length))
                validateInput.input.setSelection(1)
                return
            }
        }
    }

    /**
     * 监听输入框内容变化
     */
    override fun afterTextChanged(s: Editable) {
        val sString = s.toString()
        // Change-percentage inputs refresh their popup on every change, zero values included.
        if (isPriceUpOrDown) {
            //如果是涨幅跌幅输入框的话，输入框内容变化的时候更新悬浮提示内容
            validateInput.updatePopupText()
        }
        //如果输入框不是0，就把切换按钮状态初始化为打开
        if (!validateInput.isZeroVal()) {
            // Any non-zero value forces the switch on. The error tip then shows only for price
            // alerts that fail validateState. A zero value always clears the tip.
            validateInput.switchView.initState(true)
            //当输入框内的内容跟最初始的有变化，才修改保存按钮的状态
            if (sString != validateInput.editText) validateInput.activity.setSaveBtnState(true)
            //当输入框内的内容为价格提醒的时候要验证输入框内的值
            validateInput.isShowErrorTip = validateInput.isPriceAlert && !validateInput.validateState()
        } else {
            //输入框输入的为0，则不显示错误提示
            validateInput.isShowErrorTip = false
        }
    }

}
