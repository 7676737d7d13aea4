/*
 * Shows the font-size popup for a news article and re-renders the article whenever the size
 * changes. The new level is not passed by the callback; it is read from the stored
 * SETTING_FONT_SIZE value, which defaults to 2 when unset. That level goes to the CSS style
 * manager, and the article HTML is then wrapped again and reloaded into the page's web view.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.view.Gravity
import android.view.View
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.NewsDetailFontSizeWindow

/**
 * Opens the font-size popup above the tapped control; each change re-renders the article with the
 * stored size level.
 */
internal class NewsDetailFontSizeClickListener(private val activity: NewsDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val window = NewsDetailFontSizeWindow(activity, object : NewsDetailFontSizeWindow.OnNewsDetailFontSizeWindowListener {
            override fun onFontSizeChange() {
                activity.cssStyleManager.updateTextSizePref(DBUtil.getInt("SETTING_FONT_SIZE", 2))
                // Without a loaded article there is nothing to reload, so only the CSS preference
                // changes.
                activity.newsDetail?.let {
                    activity.agentWeb.webCreator.webView.loadDataWithBaseURL(null, activity.cssStyleManager.wrapNewsHtml(it.html), "text/html", "utf-8", null)
                }
            }

            override fun onDismiss() {}
        })
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        // The popup's right edge lines up with the tapped view's right edge and its bottom sits on
        // the view's top. For example, a view at x=600 with width 80 and a popup 300 wide gives
        // x=380.
        window.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.width - window.width, location[1] - window.height)
    }
}
