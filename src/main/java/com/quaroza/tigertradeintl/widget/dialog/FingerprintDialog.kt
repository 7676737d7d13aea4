/*
 * Shows a fingerprint prompt as a dialog fragment and reacts to results from a
 * FingerprintAuthentication that it creates in onCreateDialog with itself as the callback.
 * onResume and onPause start and stop that authentication with the fragment's visible lifetime, so
 * onCreateDialog must have run before onResume. Success switches the views to the success state
 * and closes the dialog after a short delay. Failures show the fail text and the button instead.
 * The caller's listener hears about completion, running out of retries, and every dismissal.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.FingerprintAuthentication
import com.quaroza.tigertradeintl.app.utils.OnAuthenticationListener
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

class FingerprintDialog : DialogFragment(), OnAuthenticationListener<Void> {

  interface OnFingerPrintListener {
    fun onError()

    fun onComplete()

    fun onDismiss()
  }

  companion object {
    fun newInstance(): FingerprintDialog {
      return FingerprintDialog()
    }
  }

  private lateinit var authentication: FingerprintAuthentication
  private lateinit var btn: Button
  private lateinit var textSuccess: TextView
  private lateinit var textFail: TextView
  private lateinit var icon: ImageView
  private var listener: OnFingerPrintListener? = null
  /**
   * Counts down on each onRetry call. Starting at 3, the first three calls take it to 2, 1 and 0,
   * and the fourth call finds 0, reports onError and dismisses.
   */
  private var remainRetry = 3

  // 设置指纹管理器监听器
  fun setOnFingerPrintListener(listener: OnFingerPrintListener) {
    this.listener = listener
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint, null)

    // activity!! throws if the fragment is not attached; passing this routes results to onSuccess,
    // onRetry and onError below.
    authentication = FingerprintAuthentication(activity!!, this)

    btn = view.findViewById(R.id.btn_dialog_fingerprint)
    // The button only dismisses; the listener then hears about it through onDismiss below.
    btn.setOnClickListener { dismiss() }
    textSuccess = view.findViewById(R.id.tv_dialog_fingerprint_success)
    textFail = view.findViewById(R.id.tv_dialog_fingerprint_fail)
    icon = view.findViewById(R.id.iv_dialog_fingerprint)

    val dialog = Dialog(context!!, R.style.my_dialog_style)
    dialog.setContentView(view)
    dialog.show()

    return dialog
  }


  override fun onResume() {
    super.onResume()
    authentication.resume()
  }

  override fun onPause() {
    super.onPause()
    authentication.pause()
  }

  override fun onSuccess(crypto: Void?) {
    btn.visibility = View.GONE
    textSuccess.visibility = View.VISIBLE
    textFail.visibility = View.GONE
    icon.setImageResource(R.mipmap.ic_fingerprint_success)
    // The 500 ms delay keeps the success state visible before closing. Because dismiss() also
    // reaches onDismiss below, a caller sees onDismiss as well as onComplete.
    Utils.handler.postDelayed({
      dismiss()
      listener?.onComplete()
    }, 500) // 延时500毫秒
  }

  override fun onRetry() {
    if (remainRetry == 0) {
      listener?.onError()
      dismiss()
    }
    remainRetry--

    btn.visibility = View.VISIBLE
    textSuccess.visibility = View.GONE
    textFail.visibility = View.VISIBLE
    icon.setImageResource(R.mipmap.ic_me_fingerprint_error)
  }

  /**
   * Keeps the dialog open in the fail state; unlike onRetry it neither changes the count nor
   * notifies the listener.
   */
  override fun onError() {
    btn.visibility = View.VISIBLE
    textSuccess.visibility = View.GONE
    textFail.visibility = View.VISIBLE
    icon.setImageResource(R.mipmap.ic_me_fingerprint_error)
  }

  /**
   * The button, success and retries running out all end here.
   */
  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    listener?.onDismiss()
  }
}
