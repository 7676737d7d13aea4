package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View

object ClickListener {
    /**
     * Passes on one click per MIN_CLICK_INTERVAL ms, so a double tap acts once.
     */
    abstract class OnSingleClickListener : View.OnClickListener {
        private var lastClickTime = 0L

        abstract fun onSingleClick(v: View?)

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
                lastClickTime = now
                onSingleClick(v)
            }
        }
    }

    const val MIN_CLICK_INTERVAL = 1000L
}
