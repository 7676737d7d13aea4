/*
 * Claims every touch gesture at the intercept stage, so child views never receive touch events;
 * each gesture goes to this layout's own onTouchEvent instead.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 消息中心入口父布局
 * 拦截事件传递，不让任何事件传递下去
 */
class InfoCenterEntranceRoot @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, set, defStyleAttr){

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }
}
