/*
 * Groups the is_succ flag and error_msg with a FirstJumpActivity holding one url.
 */
package com.quaroza.tigertradeintl.http.data.response

class FirstJumpActivityResponse(
        val is_succ: Boolean,
        val error_msg: String,
        val data: FirstJumpActivity
)
