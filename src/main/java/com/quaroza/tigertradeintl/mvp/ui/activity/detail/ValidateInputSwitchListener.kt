/*
 * Enables the save button whenever the switch changes, unless the input's text is one of the
 * activity's zeroVal entries.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

/**
 * 输入框 Switch 开关选择监听器
 */
internal class ValidateInputSwitchListener(private val validateInput: PriceAlertDetailActivity.ValidateInput) : BaseSwitchView.OnSwitchStateChangeListener {

    /**
     * isOn is not read, so switching on and switching off count alike as a change.
     */
    override fun onStateSwitched(isOn: Boolean) {
        //选择 Switch 开关之后，如果输入框内容不为0，更改保存按钮状态
        if (!validateInput.activity.zeroVal.contains(validateInput.input.text.toString()))
            validateInput.activity.setSaveBtnState(true)
    }
}
