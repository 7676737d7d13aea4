/*
 * Renders one transfer history row in a MultiType list. onCreateViewHolder inflates the content
 * layout, and onBindViewHolder picks the icon and title from type and method, then fills in
 * status, date and signed amount through the private helpers. For two kinds of row it also adds an
 * arrow and a click that opens a bottom dialog. Cancelling from the wire withdrawal dialog calls
 * the host back through OnTransferHistoryViewBinderListener so that it can reload the list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showDepositReturnBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.widget.dialog.WireWithdrawalBottomDialog
import me.drakeet.multitype.ItemViewBinder

/**
 * The binder calls listener only after a wire withdrawal is cancelled from its dialog.
 */
class TransferHistoryViewBinder(
    val listener: OnTransferHistoryViewBinderListener
) :
    ItemViewBinder<TransferHistoryData, TransferHistoryViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TransferHistoryViewHolder {
        val view = inflater.inflate(R.layout.list_item_transfer_history_content, parent, false)
        return TransferHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: TransferHistoryViewHolder, item: TransferHistoryData) {
        // Both click handlers below cast this context to FragmentActivity to reach its fragment
        // manager, so the list must live in one.
        val context = holder.itemView.context
        // Each holder is bound only once, because the last branch below sets no click listener and
        // so would not clear one left from an earlier bind.
        holder.setIsRecyclable(false)
        // Type 3 is drawn as an outgoing transfer. Type 4 with method 1 is drawn as a deposit
        // return, while type 4 with any other method falls into the incoming branch. Within the
        // out and in branches, method 1 picks the ACH title and any other method picks the wire
        // title.
        if (item.type == 3){
            holder.ivIcon.setImageResource(R.mipmap.ic_transfer_out)
            holder.tvName.text = getCompatString(if (item.method == 1) R.string.me_transfer_ach_transfer_out else R.string.me_transfer_wire_transfer_out)
        }else if(item.type == 4 && item.method == 1){
            holder.ivIcon.setImageResource(R.mipmap.ic_transfer_deposit_return)
            holder.tvName.text = getCompatString(R.string.me_transfer_deposit_return)
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_transfer_in)
            holder.tvName.text = getCompatString(if (item.method == 1) R.string.me_transfer_ach_transfer_in else R.string.me_transfer_wire_transfer_in)
        }
        holder.tvProcess.text = getStatusDesc(item.status)
        holder.tvProcess.setTextColor(getStatusColor(item.status))
        holder.tvDate.text = formatDate(item.date)
        // For example, type 3 gives "-$" and type 1 gives "+$" before the formatted number.
        holder.tvAmount.text = getAmount(item.amount, item.type)

        // Only wire outgoing rows (method 2, type 3) and deposit-return rows (type 4, method 1)
        // get the arrow and a click handler.
        if (item.method == 2 && item.type == 3) {
            holder.tvAmount.setTextViewDrawable(R.mipmap.ic_base_item_arrow_right, 2, 5f.dp2px())
            holder.itemView.setOnClickListener {
                // A null payeeInfo sends empty strings for bank name, card number and swift code.
                // The amount and status are passed as the same text the row shows.
                val instance = WireWithdrawalBottomDialog.newInstance(
                    item.id, getAmount(
                        item.amount,
                        item.type
                    ), item.date, item.payeeInfo?.bankName ?: "", item.payeeInfo?.cardNo ?: "", item.payeeInfo?.swiftCode ?: "", getStatusDesc(
                        item.status
                    ), item.rejectReason, item.cancelable
                )
                // The dialog reports a cancelled withdrawal here, and the host reloads the list so
                // the row's new status appears.
                instance.setOnWireWithdrawalBottomDialogListener(object : WireWithdrawalBottomDialog.OnWireWithdrawalBottomDialogListener {
                    override fun cancelWithdrawal() {
                        listener.updateList()
                    }
                })
                instance.show((context as FragmentActivity).supportFragmentManager, "wireWithdrawalBottomDialog")
            }
        } else if(item.type == 4 && item.method == 1){
            holder.tvAmount.setTextViewDrawable(R.mipmap.ic_base_item_arrow_right, 2, 5f.dp2px())
            holder.itemView.setOnClickListener {
                (context as FragmentActivity).supportFragmentManager.showDepositReturnBottomDialog(item.amount)
            }
        } else {
            // Resource 0 is set in place of the arrow, for rows that open no dialog.
            holder.tvAmount.setTextViewDrawable(0, 2)
        }
    }

    /**
     * Type 1 gets a plus sign, types 3 and 4 get a minus sign, and any other type gets no sign.
     * All three cases put "$" before NumberUtil's formatting of the amount.
     */
    private fun getAmount(amount: Double, type: Int): String {
        val formatAmount = NumberUtil.formatNumber(amount)
        return when (type) {
            1 -> "+$$formatAmount"
            3, 4 -> "-$$formatAmount"
            else -> "$$formatAmount"
        }
    }

    /**
     * Picks relative text from the age of the timestamp in milliseconds, compared against the
     * current clock.
     */
    private fun formatDate(date: Long): String {
        val oneDay = 86400000L
        val currentTime = System.currentTimeMillis()
        val between = currentTime - date
        val days = between / oneDay
        return when {
            // This case needs both conditions: less than 24 hours old and on the same calendar day
            // as now.
            between < oneDay && TimeUtil.isSameDay(date, currentTime) -> {
                getCompatString(R.string.trade_order_choose_time_today)
            }
            between < 7 * oneDay -> {
                // Whole days are rounded down, so 20 hours ago on the previous day gives 0, which
                // is shown as 1. Likewise 30 hours gives 1 (singular string) and 80 hours gives 3
                // (plural string).
                val day = if (days == 0L) 1L else days
                if (day == 1L) {
                    getCompatString(R.string.day_ago).format(day)
                } else {
                    getCompatString(R.string.days_ago).format(day)
                }
            }
            else -> {
                // Rows at least seven days old show an absolute date instead.
                TimeUtil.toString(date, "MMM dd, yyyy")
            }
        }
    }

    /**
     * The red statuses 3, 5, 6, 21 and 22 are the ones getStatusDesc labels error, failed,
     * rejected, canceled and returned.
     */
    private fun getStatusColor(status: Int): Int {
        return when (status) {
            3, 5, 6, 21,22 -> getCompatColor(R.color.base_markets_red)
            else -> getCompatColor(R.color.base_third_text)
        }
    }

    /**
     * An unknown status code yields an empty label, which getStatusColor shows in the default text
     * color.
     */
    private fun getStatusDesc(status: Int): String {
        return when (status) {
            1 -> getCompatString(R.string.me_transfer_status_pending)
            2 -> getCompatString(R.string.me_transfer_status_submitted)
            3 -> getCompatString(R.string.me_transfer_status_error)
            4 -> getCompatString(R.string.me_transfer_status_completed)
            5 -> getCompatString(R.string.me_transfer_status_failed)
            6 -> getCompatString(R.string.me_transfer_status_rejected)
            7 -> getCompatString(R.string.me_transfer_status_submitting)
            20 -> getCompatString(R.string.me_transfer_status_audited)
            21 -> getCompatString(R.string.me_transfer_status_canceled)
            22 -> getCompatString(R.string.me_transfer_status_returned)
            23 -> getCompatString(R.string.me_transfer_status_auditing)
            else -> ""
        }
    }

    /**
     * The host implements this to reload the transfer history after a wire withdrawal is
     * cancelled.
     */
    interface OnTransferHistoryViewBinderListener {
        fun updateList()
    }

}
