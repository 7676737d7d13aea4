package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.text.Spanned

import com.quaroza.tigertradeintl.app.utils.fromHtml

// Indents paragraphs and turns line breaks into HTML breaks before parsing the profile HTML
internal object CompanyProfileFormatter : (String) -> Spanned? {
    /**
     * Empty text yields null, not an empty Spanned. Each paragraph opens with four non-breaking
     * spaces.
     */
    override fun invoke(text: String): Spanned? {
        return if (text.isNotEmpty()) {
            var string = text.replace("<p>".toRegex(), "<p>&nbsp;&nbsp;&nbsp;&nbsp;")
            // The \r\n alternative is tried first, so a CRLF becomes one break, not two.
            string = string.replace("\r\n|\n".toRegex(), "<br/>")
            fromHtml(string)
        } else {
            null
        }
    }
}
