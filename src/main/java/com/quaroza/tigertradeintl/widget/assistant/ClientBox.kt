/*
 * Builds a right-aligned bubble that shows either a line of text or an image tile with a corner
 * icon and a light or dark theme label. The Builder gathers the content, image, animation flag and
 * listener, and the constructor copies them before init builds the child views. An empty content
 * string selects the image tile. When animation is on, AriseAnimation fades the box in and shrinks
 * extraTopMargin toward 0 on each frame, and onDraw applies it through lp and then notifies the
 * listener once. When animation is off, onDraw pins the margin to the resting 20dp.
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
import androidx.core.content.ContextCompat
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable

class ClientBox : LinearLayout {

    private var content: String = ""
    /**
     * When false, no animation starts, onDraw forces extraTopMargin to 0, and the listener is
     * never called.
     */
    private var isAnim = true
    private val fromTopMargin = dp2px(30f)
    private var extraTopMargin = fromTopMargin
    /**
     * A single instance serves as the view's own layout params, and onDraw edits it in place on
     * every draw.
     */
    val lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private val anim = AriseAnimation()
    private lateinit var listener: OnClientBoxListener
    private var image: Int = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, builder: Builder) : super(context) {
        // Without this, a LinearLayout skips onDraw, so the margin update there would never run.
        this.setWillNotDraw(false)
        content = builder.content
        image = builder.image
        isAnim = builder.isAnim
        listener = builder.listener
        init()
        // The listener is only reached through the animation, so a box built with setAnim(false)
        // never reports completion.
        if (isAnim) {
            anim.duration = 300L
            startAnimation(anim)
        }
    }

    private fun init() {
        this.orientation = HORIZONTAL
        lp.gravity = Gravity.END
        lp.topMargin = dp2px(20f)
        this.layoutParams = lp
        // An empty content string selects the image tile, and any other text produces a padded
        // text bubble.
        if (content == "") {
            val imageView = ImageView(context)
            imageView.setImageResource(image)
            val background = LinearLayout(context)
            val layoutParmas = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // Anchors the corner icon to the bottom-end of the tile, with its 10dp padding keeping
            // it off the edges.
            background.gravity = Gravity.BOTTOM or Gravity.END
            background.layoutParams = layoutParmas
            val backgroundImageView = ImageView(context)
            backgroundImageView.setImageResource(R.mipmap.ic_assistant_right)
            backgroundImageView.setPadding(0, 0, dp2px(10f), dp2px(10f))
            background.addView(backgroundImageView)

            val txtBackground = LinearLayout(context)
            txtBackground.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            val text = TextView(context)
            text.text =
                if (image == R.mipmap.ic_assistant_day) {
                    getCompatString(R.string.assistant_light_theme)
                } else {
                    getCompatString(R.string.assistant_dark_theme)
                }
            text.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            text.setPadding(0, dp2px(15f), 0, 0)
            txtBackground.addView(text)

            // Children are stacked in the order they are added, so the image is drawn first, then
            // the corner icon, then the label on top.
            val relativeLayout = FrameLayout(context)
            val relativeLayoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            relativeLayout.layoutParams = relativeLayoutParams
            relativeLayout.addView(imageView)
            relativeLayout.addView(background)
            relativeLayout.addView(txtBackground)
            this.addView(relativeLayout)
        } else {
            val text = TextView(context)
            text.text = content
            text.setTextColor(getCompatColor(R.color.base_btn_text))
            // Text mode uses the same rounded background as ChooseWatchlistBox.
            text.background = getDrawable(R.drawable.assistant_client_bg)
            text.setPadding(
                dp2px(10f),
                dp2px(10f),
                dp2px(10f),
                dp2px(10f)
            )
            this.addView(text)
        }
    }

    inner class AriseAnimation : Animation() {
        private var isCompleted: Boolean = false

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            this@ClientBox.alpha = interpolatedTime
            // Worked example: for a fromTopMargin of 90 px, time 0.25 gives 67 px (67.5 truncated)
            // and time 1 gives 0, so onDraw's margin falls toward the plain 20dp.
            extraTopMargin = (fromTopMargin * (1 - interpolatedTime)).toInt()
            this@ClientBox.postInvalidate()
            // The flag keeps the callback to one call, even if the last frame is applied again.
            if (interpolatedTime == 1f && !isCompleted) {
                isCompleted = true
                this@ClientBox.listener.onDismissComplete()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // extraTopMargin starts at fromTopMargin, and only the animation lowers it. Without this
        // reset, a non-animated box would sit 30dp below its 20dp resting margin.
        if (!isAnim) {
            extraTopMargin = 0
        }
        lp.topMargin = extraTopMargin + dp2px(20f)
        // Reassigning the params requests a layout, which makes the new top margin take effect.
        this.layoutParams = lp
    }

    interface OnClientBoxListener {
        /**
         * The default body makes overriding the callback optional.
         */
        fun onDismissComplete() {}
    }

    /**
     * Defaults give an animated image-mode box. setListener() must be called before build().
     */
    class Builder(val context: Context) {
        /**
         * These defaults give an animated image tile. Calling setText with non-empty text switches
         * the box to text mode.
         */
        var content: String = ""
        var image: Int = 0
        var isAnim: Boolean = true
        lateinit var listener: OnClientBoxListener

        fun setText(content: String): Builder {
            this.content = content
            return this
        }

        fun setImage(image: Int): Builder {
            this.image = image
            return this
        }

        fun setAnim(isAnim: Boolean): Builder {
            this.isAnim = isAnim
            return this
        }

        fun setListener(listener: OnClientBoxListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): ClientBox {
            return ClientBox(context, this)
        }
    }
}
