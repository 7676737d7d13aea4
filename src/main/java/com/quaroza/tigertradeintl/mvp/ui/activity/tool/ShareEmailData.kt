/*
 * Bundles an email subject, body content and a list of recipient strings into one value.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import java.util.ArrayList

data class ShareEmailData(
    val subject: String,
    val content: String,
    val recipients: ArrayList<String>
)
