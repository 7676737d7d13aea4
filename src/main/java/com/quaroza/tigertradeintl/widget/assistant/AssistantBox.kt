/*
 * Builds a horizontal chat-style bubble from a logo image, aligned to the bottom, next to a padded
 * text view with a background, configured through the nested Builder. When animation is on, the
 * constructor starts an AriseAnimation. Each frame of it sets the alpha, writes the shared
 * extraTopMargin and posts a redraw. onDraw then copies that margin into the view's layout params.
 * With animation off, onDraw fixes the margin at 20dp instead. The listener is called once when
 * the animation reaches its end.
 */
package com.quaroza.tigertradeintl.widget.assistant

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable

class AssistantBox
    : LinearLayout {

    private var isAnim = true
    private val fromTopMargin = 30f.dp2px()
    // Written by AriseAnimation on each frame and read by onDraw, so the margin follows the
    // animation.
    private var extraTopMargin = fromTopMargin
    private lateinit var content: String
    private lateinit var listener: OnAssistantBoxListener
    // One params instance is reused and has its top margin changed on every draw.
    private val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    private val anim = AriseAnimation()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    // Builder must have content and listener set, since reading an unset lateinit property throws,
    // even when animation is off.
    constructor(context: Context, builder: Builder) : super(context) {
        // ViewGroups skip onDraw by default, and the margin update in onDraw depends on it
        // running.
        setWillNotDraw(false)
        content = builder.content
        isAnim = builder.isAnim
        listener = builder.listener
        // Must come after the fields are copied, because init reads content.
        init()

        if (isAnim) {
            anim.duration = 300L
            this@AssistantBox.startAnimation(anim)
        }
    }

    private fun init() {
        orientation = HORIZONTAL
        lp.gravity = Gravity.START
        layoutParams = lp

        val ivLogo = ImageView(context)
        ivLogo.setImageResource(R.mipmap.ic_assistant_logo)
        ivLogo.setPadding(0, 0, 15f.dp2px(), 0)
        val flLogo = FrameLayout(context)
        val flLogoParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        flLogoParams.gravity = Gravity.BOTTOM
        flLogo.layoutParams = flLogoParams
        flLogo.addView(ivLogo)

        val tv = TextView(context)
        tv.text = content
        tv.setTextColor(R.color.base_main_text.getCompatColor())
        tv.background = getDrawable(R.drawable.assistant_assistant_bg)
        tv.setPadding(10f.dp2px(), 10f.dp2px(), 10f.dp2px(), 10f.dp2px())

        addView(flLogo)
        addView(tv)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isAnim) {
            extraTopMargin = 20f.dp2px()
        }
        // Assigning layoutParams requests a new layout, so each frame's margin shows on screen.
        lp.topMargin = extraTopMargin
        layoutParams = lp
    }

    interface OnAssistantBoxListener {

        fun onDismissComplete() {}
    }

    class Builder(val context: Context) {

        lateinit var content: String
        var isAnim = true
        lateinit var listener: OnAssistantBoxListener

        fun setText(content: String): Builder {
            this.content = content
            return this
        }

        // JVM name avoids a clash with the isAnim property setter
        @JvmName("setAnim_2")
        fun setAnim(isAnim: Boolean): Builder {
            this.isAnim = isAnim
            return this
        }

        // JVM name avoids a clash with the listener property setter
        @JvmName("setListener_2")
        fun setListener(listener: OnAssistantBoxListener): Builder {
            this.listener = listener
            return this
        }

        fun build() = AssistantBox(context, this)
    }

    inner class AriseAnimation : Animation() {

        private var isCompleted = false

        override fun applyTransformation(intert: Float, t: Transformation?) {
            super.applyTransformation(intert, t)
            this@AssistantBox.alpha = intert
            // Margin shrinks linearly from 30dp to 0, for example an input of 0.5 gives 15dp in
            // pixels, truncated by toInt.
            extraTopMargin = (fromTopMargin * (1 - intert)).toInt()
            // The flag limits the callback to one call per animation instance.
            if (intert == 1f && !isCompleted) {
                isCompleted = true
                listener.onDismissComplete()
            }
            this@AssistantBox.postInvalidate()
        }
    }
}
