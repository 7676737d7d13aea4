/*
 * Shows a confirmation dialog when its view is clicked, and on confirm asks the fragment's
 * presenter to close the account for the signed-in customer, then dismisses the dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class AccountCloseDialogListener(private val fragment: AssetHoldingFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    BaseDialog(fragment.context).apply {
      setContent(getCompatString(R.string.trade_cancel_request_tips))
      setBtnLeftText(getCompatString(R.string.trade_cancel))
      setBtnRightText(getCompatString(R.string.sign_confirm))
      setOnSuccess {
        // A null customer ID is sent as 0L, and nothing is sent when the fragment has no
        // presenter.
        fragment.presenter?.accountClose(AuthModel.customerID?.let { NumberUtil.parseLong(it) } ?: 0L)
        dismiss()
      }
      show()
    }
  }
}
