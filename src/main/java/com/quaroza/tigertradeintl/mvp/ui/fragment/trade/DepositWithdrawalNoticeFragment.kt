/*
 * Shows a pending notice for a transfer, deposit or withdrawal, picked from five values that
 * newInstance stores in the arguments Bundle and initUI reads back. initUI sets the title, icon
 * and a styled content text. The text is built by joining resource strings, so each span's range
 * comes from the lengths of those parts. The link in each branch opens an HTML page. Both the
 * button and onDismiss close the parent DepositWithdrawalNoticeDialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.transferHistoryLink
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.dialog.DepositWithdrawalNoticeDialog

class DepositWithdrawalNoticeFragment : BaseInjectFragment<IPresenter>() {
    /**
     * Picks the deposit or the withdrawal text, and only when isTransfering is false.
     */
    private var isDeposit = true
    private var depositAmount = 0.0
    private var withdrawAmount = 0.0
    /**
     * Read only by the deposit branch, where it is formatted with formatNumber rather than
     * formatPrice.
     */
    private var instantAmount = 0.0
    /**
     * When true, the transfer notice is shown and isDeposit and all three amounts are ignored.
     */
    private var isTransfering = false

    override fun getLayoutResId(): Int = R.layout.fragment_deposit_withdrawal_notice

    /**
     * Needs the fragment's view to exist, because every view!! lookup below throws if it is null.
     */
    override fun initUI() {
        // The ?: default applies only when arguments itself is null. A Bundle that lacks a key
        // gives false or 0.0, so a missing isDeposit key means withdrawal, not deposit.
        isDeposit = arguments?.getBoolean("isDeposit") ?: true
        depositAmount = arguments?.getDouble("depositAmount") ?: 0.0
        withdrawAmount = arguments?.getDouble("withdrawAmount") ?: 0.0
        instantAmount = arguments?.getDouble("instantAmount") ?: 0.0
        isTransfering = arguments?.getBoolean("isTransfering") ?: false
        view!!.findViewById<Button>(R.id.btn_deposit_withdrawal_notice).setOnClickListener {
            dismissDialog()
        }
        // The transfer check comes first, so a transferring notice wins over the deposit and
        // withdrawal ones.
        if(isTransfering){
            view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_title).text = getCompatString(R.string.trade_pending_account_transfer)
            view!!.findViewById<ImageView>(R.id.iv_deposit_withdrawal_notice).setImageResource(R.mipmap.ic_transfering_notice)
            // The text is tip0, a space, then tip1, and only the trailing tip1 becomes the link.
            // For example, with lengths 10 and 7 the total is 18 and the span covers 11 to 18.
            val authenFailedTip = StringBuilder()
            val tip0 = getCompatString(R.string.trade_processing_account_transfer)
            authenFailedTip.append(tip0)
            authenFailedTip.append(" ")
            val tip1 = getCompatString(R.string.trade_account_transfer_history)
            authenFailedTip.append(tip1)
            val spannable = SpannableStringBuilder(authenFailedTip.toString())
            spannable.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getCompatColor(R.color.base_link_color)    //设置clickablespan文本颜色
                    ds.isUnderlineText = false     //设置是否有下划线
                }
                override fun onClick(widget: View) {
                    // The transfer link uses the configured transferHistoryLink, while both
                    // funding branches read their URL from DBUtil.
                    openHtmlActivity(context, transferHistoryLink)
                }
            }, spannable.length-tip1.length, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).text  = spannable
            // LinkMovementMethod passes touches on to the ClickableSpan. Without it the link is
            // still coloured but onClick never runs.
            view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).movementMethod = LinkMovementMethod.getInstance()
        }else{
            if (isDeposit) {
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_title).text = getCompatString(R.string.trade_pending_deposit)
                view!!.findViewById<ImageView>(R.id.iv_deposit_withdrawal_notice).setImageResource(R.mipmap.ic_deposit_withdrawal_notice_deposit)
                // The two formatted amounts fill the placeholders of trade_pending_deposit_tips1
                // in order: the deposit amount first, then the instant amount.
                val tip0 = String.format(getCompatString(R.string.trade_pending_deposit_tips1),NumberUtil.formatPrice(depositAmount),NumberUtil.formatNumber(instantAmount))
                val tip1_red = getCompatString(R.string.trade_pending_deposit_tips2)
                val tip2 = getCompatString(R.string.trade_pending_deposit_tips3)
                val tip3 = getCompatString(R.string.trade_pending_deposit_tips4)
                val tip4 = getCompatString(R.string.trade_pending_deposit_tips5)
                val withdrawReasonTip = StringBuilder()
                withdrawReasonTip.append(tip0)
                withdrawReasonTip.append(tip1_red)
                withdrawReasonTip.append(tip2)
                withdrawReasonTip.append(tip3)
                withdrawReasonTip.append(tip4)
                // The text joins five parts. The red span covers tip1_red, starting right after
                // tip0. The link covers tip3, counted back from the end past tip4. With lengths
                // 20, 5, 8, 6 and 4 the total is 43, so red covers 20 to 25 and the link covers 33
                // to 39.
                val spannable = SpannableStringBuilder(withdrawReasonTip.toString())
                spannable.setSpan(ForegroundColorSpan(getCompatColor(R.color.base_markets_red)),tip0.length,tip0.length+tip1_red.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)    //设置clickablespan文本颜色
                        ds.isUnderlineText = false     //设置是否有下划线
                    }
                    override fun onClick(widget: View) {
                        openHtmlActivity(context, DBUtil.getString("DEVICE_FUNDING_HISTORY"))
                    }
                }, spannable.length-tip4.length-tip3.length, spannable.length-tip4.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).text = spannable
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).movementMethod = LinkMovementMethod.getInstance()
            } else {
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_title).text = getCompatString(R.string.trade_pending_withdrawal)
                view!!.findViewById<ImageView>(R.id.iv_deposit_withdrawal_notice).setImageResource(R.mipmap.ic_deposit_withdrawal_notice_withdrawal)
                // Here the link is the middle part tip1, found by stepping back past tip2. With
                // lengths 15, 6 and 10 the total is 31 and the link covers 15 to 21.
                val tip0 = String.format(getCompatString(R.string.trade_pending_withdrawal_tips1),NumberUtil.formatPrice(withdrawAmount))
                val tip1 = getCompatString(R.string.trade_pending_withdrawal_tips2)
                val tip2 = getCompatString(R.string.trade_pending_withdrawal_tips3)
                val withdrawReasonTip = StringBuilder()
                withdrawReasonTip.append(tip0)
                withdrawReasonTip.append(tip1)
                withdrawReasonTip.append(tip2)
                val spannable = SpannableStringBuilder(withdrawReasonTip.toString())
                spannable.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_link_color)    //设置clickablespan文本颜色
                        ds.isUnderlineText = false     //设置是否有下划线
                    }
                    override fun onClick(widget: View) {
                        openHtmlActivity(context, DBUtil.getString("DEVICE_FUNDING_HISTORY"))
                    }
                }, spannable.length-tip2.length-tip1.length, spannable.length-tip2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).text = spannable
                view!!.findViewById<TextView>(R.id.tv_deposit_withdrawal_notice_content).movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * The as? cast gives null when there is no parent or it is another type, so nothing is
     * dismissed in that case.
     */
    private fun dismissDialog() {
        (parentFragment as?DepositWithdrawalNoticeDialog)?.dismiss()
    }

    /**
     * Lets outside code close the host dialog the same way the button does.
     */
    fun onDismiss() {
        dismissDialog()
    }

    companion object {
        /**
         * The Bundle keys must match the ones initUI reads. If one side is renamed, that value
         * silently falls back to the Bundle default.
         */
        fun newInstance(
            isDeposit: Boolean,
            depositAmount: Double,
            withdrawAmount: Double,
            instantAmount: Double,
            isTransfering: Boolean
        ): DepositWithdrawalNoticeFragment {
            val args = Bundle().apply {
                putBoolean("isDeposit", isDeposit)
                putDouble("depositAmount", depositAmount)
                putDouble("withdrawAmount", withdrawAmount)
                putDouble("instantAmount", instantAmount)
                putBoolean("isTransfering", isTransfering)
            }
            return DepositWithdrawalNoticeFragment().apply {
                arguments = args
            }
        }
    }
}
