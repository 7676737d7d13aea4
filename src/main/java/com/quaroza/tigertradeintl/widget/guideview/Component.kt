package com.quaroza.tigertradeintl.widget.guideview

import android.view.LayoutInflater
import android.view.View

/**
 * A view shown by a guide next to its target: getAnchor picks the side of the target
 * (ANCHOR_*), getFitPosition the alignment along that side (FIT_*), and the offsets move it by dp.
 */
interface Component {

    fun getView(inflater: LayoutInflater, callback: OnComponentCallback): View

    fun getAnchor(): Int

    fun getFitPosition(): Int

    fun getXOffset(): Int

    fun getYOffset(): Int

    /**
     * confirm closes the guide; skip closes it and tells the listener it was skipped.
     */
    interface OnComponentCallback {
        fun confirm()
        fun skip()
    }

    companion object {
        const val ANCHOR_LEFT = 1
        const val ANCHOR_TOP = 2
        const val ANCHOR_RIGHT = 3
        const val ANCHOR_BOTTOM = 4
        const val ANCHOR_OVER = 5

        const val FIT_CENTER = 16
        const val FIT_START = 32
        const val FIT_END = 48
    }
}
