/*
 * Handles the go action of a DisplayUrlWindow by opening the entered URL in an HTML screen and
 * then finishing the InnerBrowserActivity it was given.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.DisplayUrlWindow

class DisplayUrlListener(private val activity: InnerBrowserActivity) : DisplayUrlWindow.OnDisplayUrlWindowListener {
    override fun clickGo(url: String) {
        openHtmlActivity(activity, url)
        activity.finish()
    }
}
