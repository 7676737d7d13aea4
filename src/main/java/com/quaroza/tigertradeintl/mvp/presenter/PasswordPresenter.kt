/*
 * Sends password checks, security-key generation and two-step-verification disabling through the
 * model and routes each outcome to the view. All three share one isLoading flag, so while any of
 * them is running, calls to any of the others are ignored. The flag is set on subscribe and
 * cleared on success, error or disposal. Replies are checked for a success marker, and failures
 * pass an error code and message to sendMsgFail. Transport errors that are CustomException pass
 * their message with code 0.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.ErrorCodeModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PasswordContract
import timber.log.Timber
import javax.inject.Inject

class PasswordPresenter @Inject constructor(
    rootView: PasswordContract.View,
    model: PasswordContract.Model
) : BasePresenter<PasswordContract.View, PasswordContract.Model>(rootView, model) {

  private var isLoading: Boolean = false

  /**
   * The reply is read as raw JSON: is_succ true means success; otherwise data.error_code and
   * data.error_description are forwarded.
   */
  fun checkPassword(process: String, loginPassword: String?, tradePassword: String?) {
    if (isLoading) return
    model.checkPassword(process, loginPassword, tradePassword)
        .doOnSubscribe {
          rootView.showLoading()
          isLoading = true
        }
        .doOnDispose { isLoading = false }
        .`as`(bindLifecycle())
        .subscribe(
            {
              try {
                if (it["is_succ"].asBoolean) {
                  rootView.checkSuccess()
                } else {
                  val errorCode = it["data"].asJsonObject["error_code"].asInt
                  val errorMsg = it["data"].asJsonObject["error_description"].asString
                  rootView.sendMsgFail(errorCode, errorMsg)
                }
              } catch (e: Exception) {
                Timber.w(e)
                rootView.sendMsgFail(0, R.string.sign_send_verification_fail.getCompatString())
              }
              rootView.hideLoading()
              isLoading = false
            },
            {
              if (it is CustomException) {
                rootView.sendMsgFail(0, it.message)
              }
              rootView.hideLoading()
              isLoading = false
            }
        )
  }

  fun getGenkey(loginPassword: String) {
    if (isLoading) return
    model.getGenkey(loginPassword)
        .doOnSubscribe {
          rootView.showLoading()
          isLoading = true
        }
        .doOnDispose { isLoading = false }
        .`as`(bindLifecycle())
        .subscribe(
            {
              try {
                if (it.is_succ) {
                  rootView.getGenkeySuccess(it.data.name, it.data.key, it.data.uuid)
                } else {
                  // A null error_code becomes 0, and a null error_message falls back to the
                  // generic send-failure text.
                  val errorCode = it.data.error_code ?: 0
                  val errorMsg = it.data.error_message
                  rootView.sendMsgFail(
                      errorCode,
                      errorMsg ?: R.string.sign_send_verification_fail.getCompatString()
                  )
                }
              } catch (e: Exception) {
                Timber.w(e)
                rootView.sendMsgFail(0, R.string.sign_send_verification_fail.getCompatString())
              }
              rootView.hideLoading()
              isLoading = false
            },
            {
              if (it is CustomException) {
                rootView.sendMsgFail(0, it.message)
              }
              rootView.hideLoading()
              isLoading = false
            }
        )
  }

  fun disableTwoStep(loginPassword: String) {
    if (isLoading) return
    model.disableTwoStep(loginPassword)
        .doOnSubscribe {
          rootView.showLoading()
          isLoading = true
        }
        .doOnDispose { isLoading = false }
        .`as`(bindLifecycle())
        .subscribe(
            {
              try {
                // Success is decided by whether data.error_code counts as an OTP error in
                // ErrorCodeModel, not by is_succ.
                if (ErrorCodeModel.isOtpError(it["data"].asJsonObject["error_code"].asInt)) {
                  rootView.disableTwoStepSuccess()
                } else {
                  val errorCode = it["data"].asJsonObject["error_code"].asInt
                  val errorMsg = it["data"].asJsonObject["error_description"].asString
                  rootView.sendMsgFail(errorCode, errorMsg)
                }
              } catch (e: Exception) {
                Timber.w(e)
              }
              rootView.hideLoading()
              isLoading = false
            },
            {
              if (it is CustomException) {
                rootView.sendMsgFail(0, it.message)
              }
              rootView.hideLoading()
              isLoading = false
            }
        )
  }
}
