/*
 * Bottom sheet that shows a wire withdrawal's details from its arguments Bundle, one label and
 * value row per non-empty field. newInstance builds it, since onCreateView reads every value
 * through requireArguments. When cancelable is true, a cancel button opens
 * WireCancelWithdrawalDialog with the id, amount and account number. When that dialog confirms,
 * this sheet's listener hears cancelWithdrawal.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

/**
 * Details of one wire withdrawal; while it can still be cancelled, a button leads to
 * WireCancelWithdrawalDialog, and a cancelled withdrawal is reported to the listener.
 */
class WireWithdrawalBottomDialog : BottomSheetDialogFragment() {

    interface OnWireWithdrawalBottomDialogListener {
        fun cancelWithdrawal()
    }

    companion object {
        /**
         * The values go into the arguments Bundle, which the fragment keeps across recreation;
         * each key must match the one read in onCreateView.
         */
        fun newInstance(id: Long, amount: String, date: Long, bankName: String, cardNo: String, swiftCode: String,
                        status: String, rejectReason: String, cancelable: Boolean) = WireWithdrawalBottomDialog().apply {
            arguments = Bundle().apply {
                putLong("id", id)
                putString("amount", amount)
                putLong("date", date)
                putString("bankName", bankName)
                putString("cardNo", cardNo)
                putString("swiftCode", swiftCode)
                putString("status", status)
                putString("rejectReason", rejectReason)
                putBoolean("cancelable", cancelable)
            }
        }
    }

    private var listener: OnWireWithdrawalBottomDialogListener? = null

    fun setOnWireWithdrawalBottomDialogListener(listener: OnWireWithdrawalBottomDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_wire_withdrawal_bottom_dialog, container, false)
        val args = requireArguments()
        val rows = view.findViewById<LinearLayout>(R.id.ll_wire_withdrawal_rows)
        // Local helper: a null or empty value adds no row, so an absent field such as rejectReason
        // leaves no blank line.
        fun addRow(label: Int, value: String?) {
            if (value.isNullOrEmpty()) return
            val row = inflater.inflate(R.layout.list_item_label_value, rows, false)
            row.findViewById<TextView>(R.id.tv_label_value_label).text = getCompatString(label)
            row.findViewById<TextView>(R.id.tv_label_value_value).text = value
            rows.addView(row)
        }
        addRow(R.string.wire_withdrawal_amount, args.getString("amount"))
        // A missing date reads as 0 from getLong and is still formatted.
        addRow(R.string.wire_withdrawal_date, TimeUtil.toString(args.getLong("date"), "MMM dd, yyyy"))
        addRow(R.string.wire_withdrawal_bank_name, args.getString("bankName"))
        addRow(R.string.wire_withdrawal_account_number, args.getString("cardNo"))
        addRow(R.string.wire_withdrawal_swift_code, args.getString("swiftCode"))
        addRow(R.string.wire_withdrawal_status, args.getString("status"))
        addRow(R.string.wire_withdrawal_reason, args.getString("rejectReason"))
        val btnCancel = view.findViewById<Button>(R.id.btn_wire_withdrawal_cancel)
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        btnCancel.visibility = if (args.getBoolean("cancelable")) View.VISIBLE else View.GONE
        btnCancel.setOnClickListener {
            WireCancelWithdrawalDialog(requireContext()).apply {
                id = args.getLong("id")
                amount = args.getString("amount")
                accountNumber = args.getString("cardNo")
                listener = object : WireCancelWithdrawalDialog.OnWireCancelWithdrawalDialogListener {
                    override fun confirm() {
                        // The qualified this@ picks the sheet's listener; inside apply, a bare
                        // listener would be the confirmation dialog's own property being set here.
                        this@WireWithdrawalBottomDialog.listener?.cancelWithdrawal()
                        dismissAllowingStateLoss()
                    }
                }
            }.show()
        }
        return view
    }
}
