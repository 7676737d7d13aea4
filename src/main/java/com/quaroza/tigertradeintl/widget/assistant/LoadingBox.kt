/*
 * Builds a horizontal row with a logo on the left and a fixed-size bubble holding three dot
 * images, then plays a one-shot half-second animation on it. The animation fades the row in,
 * writes a shrinking extraTopMargin so the row slides upward, and moves the deep dot from first to
 * second to third. onDraw reads extraTopMargin and reapplies the shared layout params, and the
 * animation calls postInvalidate on each step to trigger that redraw. When the animation reaches
 * its end, the children are removed and the listener's onDismissComplete runs once. Only the
 * Builder constructor sets the listener, builds the children and starts the animation.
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
import com.quaroza.tigertradeintl.app.utils.getDrawable

class LoadingBox : LinearLayout {

    /**
     * Full slide distance in pixels; extraTopMargin starts at this value, so the first frame sits
     * lowest.
     */
    private val fromTopMargin = 30f.dp2px()
    private var extraTopMargin = fromTopMargin
    /**
     * The same params object is changed and reassigned in init and on every onDraw.
     */
    private val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private val anim = LoadingAnimation()

    private val view1 = ImageView(context)
    private val view2 = ImageView(context)
    private val view3 = ImageView(context)

    private lateinit var listener: OnLoadingBoxListener

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * setWillNotDraw(false) is needed because a LinearLayout otherwise skips onDraw, which is
     * where the margin is applied. builder.listener must be set before build(), or reading the
     * lateinit property throws.
     */
    constructor(context: Context, builder: Builder) : super(context) {
        setWillNotDraw(false)
        listener = builder.listener
        init()

        anim.duration = 500
        startAnimation(anim)
    }

    private fun init() {
        lp.gravity = Gravity.START
        lp.topMargin = 20f.dp2px()
        layoutParams = lp
        orientation = HORIZONTAL

        val image1 = ImageView(context).apply {
            setImageResource(R.mipmap.ic_assistant_logo)
            setPadding(0, 0, 15f.dp2px(), 0)
        }
        val layout1 = FrameLayout(context).apply {
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.BOTTOM
            }
            layoutParams = lp
        }
        layout1.addView(image1)

        val layout2 = FrameLayout(context).apply {
            // The FrameLayout stacks the bubble text view and the dot row on top of each other in
            // a 66x50dp area, and layout3's padding places the dots inside the bubble.
            val lp = LayoutParams(66f.dp2px(), 50f.dp2px()).apply {
                gravity = Gravity.CENTER
            }
            layoutParams = lp
        }

        val textView = TextView(context).apply {
            background = getDrawable(R.drawable.assistant_assistant_bg)
            setPadding(10f.dp2px(), 10f.dp2px(), 10f.dp2px(), 10f.dp2px())
        }

        val layout3 = LinearLayout(context).apply {
            orientation = HORIZONTAL
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setPadding(17f.dp2px(), 22f.dp2px(), 0, 0)
        }

        // view1 starts deep to match the first animation phase.
        view1.apply {
            setImageResource(R.mipmap.ic_assistant_point_deep)
        }
        view2.apply {
            setImageResource(R.mipmap.ic_assistant_point_white)
        }
        view3.apply {
            setImageResource(R.mipmap.ic_assistant_point_white)
        }
        view1.setPadding(0, 0, 5f.dp2px(), 0)
        view2.setPadding(0, 0, 5f.dp2px(), 0)
        view3.setPadding(0, 0, 5f.dp2px(), 0)

        layout3.addView(view1)
        layout3.addView(view2)
        layout3.addView(view3)

        layout2.addView(textView)
        layout2.addView(layout3)

        addView(layout1)
        addView(layout2)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // For example, at interpolatedTime 0.5 extraTopMargin is half of 30dp, so the top margin
        // is 15dp plus 20dp, which is 35dp. At the end it settles at 20dp.
        lp.topMargin = extraTopMargin + 20f.dp2px()
        layoutParams = lp
    }

    // Fades the box in while sliding it up, and steps the highlighted dot through the three points.
    inner class LoadingAnimation : Animation() {

        private var isCompleted = false

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            alpha = interpolatedTime
            // toInt truncates the product toward zero.
            extraTopMargin = ((1 - interpolatedTime) * fromTopMargin).toInt()
            // Each phase covers about a third of the run. Between 0.99 and just under 1, no branch
            // matches, so the dots keep their last images.
            when {
                interpolatedTime < 0.33f -> {
                    view1.setImageResource(R.mipmap.ic_assistant_point_deep)
                    view2.setImageResource(R.mipmap.ic_assistant_point_white)
                    view3.setImageResource(R.mipmap.ic_assistant_point_white)
                }
                interpolatedTime >= 0.33f && interpolatedTime < 0.66f -> {
                    view1.setImageResource(R.mipmap.ic_assistant_point_white)
                    view2.setImageResource(R.mipmap.ic_assistant_point_deep)
                    view3.setImageResource(R.mipmap.ic_assistant_point_white)
                }
                interpolatedTime >= 0.66f && interpolatedTime < 0.99f -> {
                    view1.setImageResource(R.mipmap.ic_assistant_point_white)
                    view2.setImageResource(R.mipmap.ic_assistant_point_white)
                    view3.setImageResource(R.mipmap.ic_assistant_point_deep)
                }
                // This needs an exact 1f. isCompleted stops the removal and callback from
                // repeating if the final transformation is applied again.
                interpolatedTime == 1f -> {
                    if(!isCompleted){
                        isCompleted = true
                        removeAllViews()
                        listener.onDismissComplete()
                    }
                }
            }
            // Schedules the redraw that lets onDraw apply the new extraTopMargin.
            postInvalidate()
        }
    }

    class Builder(val context: Context) {

        lateinit var listener: OnLoadingBoxListener

        /**
         * Returns the builder so build() can be chained.
         */
        fun setListener(listener: OnLoadingBoxListener): Builder {
            this.listener = listener
            return this
        }

        fun build() = LoadingBox(context, this)
    }

    interface OnLoadingBoxListener {
        /**
         * The default empty body lets implementers leave this out.
         */
        fun onDismissComplete() {}
    }
}
