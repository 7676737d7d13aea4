/*
 * A CustomException subtype passing code, message and content straight through.
 */
package com.quaroza.tigertradeintl.http.base

class ServerException(code: Int, message: String, content: String?) : CustomException(code, message, content)
