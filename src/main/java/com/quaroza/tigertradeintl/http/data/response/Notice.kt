/*
 * Carries a notice's title, content and integer type, with no behaviour attached.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Notice (
    val title : String,
    val content : String,
    val type : Int) {


}
