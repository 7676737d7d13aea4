/*
 * Receives the outcome of each intercepted request, either a response or an IOException.
 */
package com.quaroza.tigertradeintl.app.model.network

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Response

interface Strategy {
    fun onIntercept(url: HttpUrl, response: Response)
    fun onException(url: HttpUrl, e: IOException)
}
