/*
 * Shows a small popup with two image buttons that step a stored font-size level down or up, with 2
 * used when no level is stored. Each click reads the level from DBUtil, writes the changed value
 * back, then calls listener.onFontSizeChange() and only then refreshes the button images, so the
 * listener can already read the new level. Lowering stops at 1 and raising stops at 4. Closing the
 * popup is forwarded to listener.onDismiss().
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil

class NewsDetailFontSizeWindow(
    val context: Context,
    val listener : OnNewsDetailFontSizeWindowListener
) : PopupWindow(context) {

    /**
     * Callbacks for the host: onFontSizeChange fires after the new level has been written, and
     * onDismiss fires each time the popup closes.
     */
    interface OnNewsDetailFontSizeWindowListener {
        fun onFontSizeChange()
        fun onDismiss()
    }

    private lateinit var ivSmall: ImageView
    private lateinit var ivLarge: ImageView

    /**
     * Runs initUI last, so the click handlers and the starting images are in place as soon as
     * construction ends.
     */
    init {

        val view = View.inflate(context, R.layout.layout_fontsize_window, null)
        contentView = view
        width = dp2px(168f)
        height = dp2px(64f)
        // transparent background
        setBackgroundDrawable(ColorDrawable(0x00FFFFFF))
        isFocusable = true
        isTouchable = true

        // Returning false intercepts nothing, so touches go on to the popup's normal handling and
        // reach the two buttons.
        setTouchInterceptor { _, _ -> false }

        setOnDismissListener {
            listener.onDismiss()
        }

        initUI(view)
    }

    private fun initUI(contentView: View) {
        ivSmall = contentView.findViewById(com.quaroza.tigertradeintl.R.id.iv_fontsize_window_small)
        ivLarge = contentView.findViewById(com.quaroza.tigertradeintl.R.id.iv_fontsize_window_large)

        ivSmall.setOnClickListener {
            // A stored level of 3 becomes 2 here. At level 1 the handler returns without writing a
            // value, calling the listener or changing the images.
            val fontSize = DBUtil.getInt("SETTING_FONT_SIZE", 2)
            when (fontSize) {
                1 -> return@setOnClickListener
                else -> {
                    DBUtil.put("SETTING_FONT_SIZE", fontSize - 1)
                    listener.onFontSizeChange()
                    updateFontsizeImage()
                }
            }
        }

        ivLarge.setOnClickListener {
            // A stored level of 3 becomes 4 here. At level 4 the click does nothing.
            val fontSize = DBUtil.getInt("SETTING_FONT_SIZE", 2)
            when (fontSize) {
                4 -> return@setOnClickListener
                else -> {
                    DBUtil.put("SETTING_FONT_SIZE", fontSize + 1)
                    listener.onFontSizeChange()
                    updateFontsizeImage()
                }
            }
        }

        // Sets the starting images, so a level that is already at a limit shows that button
        // disabled when the popup first opens.
        updateFontsizeImage()
    }

    /**
     * Maps the stored level to the two images: 1 disables the smaller button, 4 disables the
     * larger one, and 2 and 3 show both active. Any other value leaves the images as they were.
     */
    private fun updateFontsizeImage() {
        when (DBUtil.getInt("SETTING_FONT_SIZE", 2)) {
            1 -> {
                ivSmall.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_small_disable)
                ivLarge.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_large)
            }
            2 -> {
                ivSmall.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_small)
                ivLarge.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_large)
            }
            3 -> {
                ivSmall.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_small)
                ivLarge.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_large)
            }
            4 -> {
                ivSmall.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_small)
                ivLarge.setImageResource(com.quaroza.tigertradeintl.R.mipmap.ic_news_detail_fontsize_large_disable)
            }
        }
    }
     
}
