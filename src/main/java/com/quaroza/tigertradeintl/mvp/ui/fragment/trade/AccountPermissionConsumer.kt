/*
 * Acts as an RxJava consumer for account permission responses and stores their data in AuthModel.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.data.response.AccountPermissionResponse
import io.reactivex.functions.Consumer

/**
 * Consume the correct account permission data
 */
internal object AccountPermissionConsumer : Consumer<AccountPermissionResponse> {
  override fun accept(response: AccountPermissionResponse) {
    // Failed responses are dropped, so the stored permissions stay as they were.
    if (response.is_succ) {
      AuthModel.updateAccountPermission(response.data)
    }
  }
}
