/*
 * Callback for deleting a favorite, given its list index and entry.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse

interface OnUserFavorViewBinderListener {
    fun clickDelete(index: Int, item: UserFavorsResponse.UserFavor)

}
