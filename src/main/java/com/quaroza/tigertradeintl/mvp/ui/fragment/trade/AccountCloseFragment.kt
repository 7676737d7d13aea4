/*
 * Shows the state of a pending account-close or user-cancellation request, both read from
 * AuthModel, and lets the user withdraw it through a confirm dialog. The status is read again on
 * creation, each time the fragment becomes visible, and whenever the presenter reports
 * getAccountStatusSuccess. A successful withdrawal calls getAccountStatus, so the screen redraws
 * through that callback. The close status is checked first, and the cancellation status is used
 * only when the close status is null or empty.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.AccountCloseContract
import com.quaroza.tigertradeintl.mvp.presenter.AccountClosePresenter
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlinx.android.synthetic.main.fragment_account_close.*

/**
 * 账户关闭|注销
 */
class AccountCloseFragment : BaseInjectFragment<AccountClosePresenter>(), AccountCloseContract.View {

  override fun getLayoutResId(): Int {
    return R.layout.fragment_account_close
  }

  override fun loadDataOnCreate() {
    super.loadDataOnCreate()
    updateAccountCloseStatus()
  }

  override fun onVisible() {
    super.onVisible()
    updateAccountCloseStatus()
  }

  override fun initUI() {

  }

  // If the close status is non-empty but neither "PENDING" nor "REVOKING", the inner when matches
  // nothing and the cancellation status is never checked. The same holds when both statuses are
  // empty. In these cases the views keep whatever they showed before.
  private fun updateAccountCloseStatus() {
    val accountCloseStatus = AuthModel.getAccountCloseStatus()
    val accountCancellationStatus = AuthModel.getAccountCancellationStatus()
    when {
      !accountCloseStatus.isNullOrEmpty() -> {
        when (accountCloseStatus) {
          "PENDING" -> {
            iv_account_close_status.setImageResource(R.mipmap.ic_trade_account_close)
            tv_account_close_status_content.text = getCompatString(R.string.trade_processing_close_request_tips)
            // Marsco accounts get no withdraw button.
            btn_account_close_cancel.visibility = if (AuthModel.isMarsco()) View.GONE else View.VISIBLE
            // Each refresh sets a new listener, replacing the earlier one.
            btn_account_close_cancel.setOnClickListener(object : View.OnClickListener {
              override fun onClick(v: View?) {
                val dialog = BaseDialog(context)
                dialog.setContent(getCompatString(R.string.trade_cancel_request_tips))
                dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
                dialog.setBtnRightText(getCompatString(R.string.sign_confirm))
                dialog.setOnSuccess {
                  // A null customerID sends 0 to the presenter.
                  val customerId = AuthModel.customerID?.let { NumberUtil.parseLong(it) } ?: 0L
                  // If presenter is null, the dialog still closes but no request is sent.
                  presenter?.accountClose(customerId)
                  dialog.dismiss()
                }
                dialog.show()
              }
            })
          }
          "REVOKING" -> {
            iv_account_close_status.setImageResource(R.mipmap.ic_trade_request_cancel)
            tv_account_close_status_content.text = getCompatString(R.string.trade_cancel_request_close_processing)
            btn_account_close_cancel.visibility = View.GONE
          }
        }
      }
      !accountCancellationStatus.isNullOrEmpty() -> {
        // Only "apply" can be withdrawn; any other non-empty value is shown as a withdrawal
        // already in progress.
        when (accountCancellationStatus) {
          "apply" -> {
            iv_account_close_status.setImageResource(R.mipmap.ic_trade_user_cancellation)
            tv_account_close_status_content.text = getCompatString(R.string.trade_processing_cancellation_request_tips)
            btn_account_close_cancel.visibility = View.VISIBLE
            btn_account_close_cancel.setOnClickListener(object : View.OnClickListener {
              override fun onClick(v: View?) {
                val dialog = BaseDialog(context)
                dialog.setContent(getCompatString(R.string.trade_cancel_request_tips))
                dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
                dialog.setBtnRightText(getCompatString(R.string.sign_confirm))
                dialog.setOnSuccess {
                  // This path calls userCancellation, not accountClose.
                  presenter?.userCancellation()
                  dialog.dismiss()
                }
                dialog.show()
              }
            })
          }
          else -> {
            iv_account_close_status.setImageResource(R.mipmap.ic_trade_request_cancel)
            tv_account_close_status_content.text = getCompatString(R.string.trade_cancel_request_cancellation_processing)
            btn_account_close_cancel.visibility = View.GONE
          }
        }
      }
    }
  }


  // Re-fetches status so the success callback chain redraws the screen.
  override fun userCancellationSuccess() {
    ToastUtil.showToast(getCompatString(R.string.trade_cancel_request_success))
    presenter?.getAccountStatus()
  }

  // An empty message shows no toast.
  override fun userCancellationFail(msg: String) {
    if(msg.isNotEmpty()) {
      ToastUtil.showToast(msg)
    }
  }

  override fun accountCloseSuccess() {
    ToastUtil.showToast(getCompatString(R.string.trade_cancel_request_success))
    presenter?.getAccountStatus()
  }

  override fun accountCloseFail(msg: String) {
    if(msg.isNotEmpty()) {
      ToastUtil.showToast(msg)
    }
  }

  // The presenter is expected to have updated AuthModel before this call, since the redraw reads
  // only from it.
  override fun getAccountStatusSuccess() {
    updateAccountCloseStatus()
  }


}
