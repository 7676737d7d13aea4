package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import com.just.agentweb.PermissionInterceptor

/**
 * Intercepts no permission request of the article page, as the in-app browser does.
 */
internal object NewsDetailPermissionInterceptor : PermissionInterceptor {
    override fun intercept(url: String?, permissions: Array<String>?, action: String?): Boolean = false
}
