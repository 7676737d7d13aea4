/*
 * A bottom sheet that shows a deposit-return message with a formatted amount and closes when its
 * button is tapped. newInstance puts the amount into the arguments bundle, onCreate reads it back
 * into the amount field, and onCreateView formats it into the message, so the amount reaches the
 * text only when the sheet is built through newInstance.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import kotlinx.android.synthetic.main.dialog_deposit_return.view.*

class DepositReturnBottomDialog : BottomSheetDialogFragment() {

    private var amount = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        val bundle = arguments
        // The elvis covers a null arguments bundle, and getDouble itself yields 0.0 when the key
        // is missing, so the message shows a zero amount in either case.
        amount = bundle?.getDouble("amount") ?: 0.0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_deposit_return, container, false)
        rootView.tv_dialog_deposit_return.text = String.format(getCompatString(R.string.me_transfer_deposit_return_content), NumberUtil.formatNumber(amount))
        rootView.btn_dialog_deposit_return.setOnClickListener {
            // dismissAllowingStateLoss lets the tap close the sheet even if the host has already
            // saved its state.
            this@DepositReturnBottomDialog.dismissAllowingStateLoss()
        }
        return rootView
    }

    companion object {

        fun newInstance(amount: Double): DepositReturnBottomDialog {
            val bundle = Bundle()
            bundle.putDouble("amount", amount)
            val fragment = DepositReturnBottomDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
