/*
 * Builds a vertical column of choices, either text rows or image tiles followed by optional text
 * rows, and reveals them one by one with a fade-and-slide animation. The Builder collects texts,
 * images, mode and listener, and its build() runs the constructor, which creates the children and
 * starts AriseAnimation. Each animation frame stores its progress in shared fields and requests a
 * redraw, and onDraw reads those fields to set the alpha and top margin of the one child currently
 * moving. Tapping a child records its index, switches to the leaving phase and restarts the same
 * animation; when that ends the children are removed and the listener receives the index.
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
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.dp2px

class ChooseBox : LinearLayout {

    /**
     * Frame state written by AriseAnimation and read by onDraw: time is the interpolated progress,
     * turnAt the child being animated, and singleAlpha that child's progress through its own
     * slice.
     */
    private var singleAlpha = 0f
    private var time = 0f
    private var turnAt = 0

    /**
     * With isPic set, a first entry of "" means no text rows are added and they are left out of
     * size.
     */
    private var list: Array<String> = arrayOf("")
    var images : Array<Int> = arrayOf(0)
    /**
     * Position of the tapped child in child order, handed to the listener when the leaving
     * animation ends.
     */
    var index = 0
    /**
     * True while fading in and accepting taps; the first tap clears it, so only one choice is ever
     * recorded.
     */
    var isComing = true
    /**
     * Extra offset, on top of a fixed 20dp, that a child starts from while coming and ends at
     * while leaving.
     */
    private val fromTopMargin = dp2px(30f)
    private var extraTopMargin = fromTopMargin

    private val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    /**
     * One params object per child slot 0 to 3, so only the first four children get the margin
     * shift and any later ones only fade.
     */
    private val llParams0 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private val llParams1 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private val llParams2 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    private val llParams3 = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    val anim = AriseAnimation()

    private var isPic = false
    private var size = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Only this constructor fills the box and starts the animation; the other constructors leave
     * it empty with size 0.
     */
    constructor(context: Context, builder: Builder) : super(context) {
        // ViewGroups skip onDraw by default, and the whole animation is driven from onDraw.
        setWillNotDraw(false)
        list = builder.list
        images = builder.images
        isComing = builder.isComing
        isPic = builder.isPic
        // Builder.listener is lateinit, so setListener must be called before build or reading it
        // here throws.
        listener = builder.listener

        // Example: 2 images with texts ["A"] gives 3, and with texts [""] gives 2.
        size = if(isPic){
            if(list[0]!="" ){
                images.size + list.size
            }else{
                images.size
            }

        }else{
            list.size
        }

        init()
        // 300ms per child, so each child gets one equal slice; 3 children run for 900ms.
        anim.duration = (size * 300).toLong()
        startAnimation(anim)
    }

    private fun init() {
        orientation = VERTICAL
        lp.gravity = Gravity.END
        layoutParams = lp

        llParams0.gravity = Gravity.END
        llParams1.gravity = Gravity.END
        llParams2.gravity = Gravity.END
        llParams3.gravity = Gravity.END

        // Children are added in the same order that size, the click indices and onDraw's child
        // positions assume.
        if(isPic){
            for((i, image) in images.withIndex()){
                val iv = ImageView(context)
                iv.setImageResource(image)

                val bll = LinearLayout(context)
                bll.gravity = Gravity.BOTTOM or Gravity.END
                val miniCircle = ImageView(context)
                miniCircle.setImageResource(R.mipmap.ic_assistant_circle)
                miniCircle.setPadding(0,0,dp2px(10f),dp2px(10f))
                bll.addView(miniCircle)

                val bsll = LinearLayout(context)
                bsll.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                val mode = TextView(context)
                // The label depends only on whether the image is the day icon; any other image is
                // labelled as the dark theme.
                mode.text = if(image == R.mipmap.ic_assistant_day){
                    getCompatString(R.string.assistant_light_theme)
                } else{
                    getCompatString(R.string.assistant_dark_theme)
                }
                mode.setTextColor(ContextCompat.getColor(context,R.color.colorWhite))
                mode.setPadding(0,dp2px(15f),0,0)
                bsll.addView(mode)

                val fragmentLayout = FrameLayout(context)
                fragmentLayout.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                fragmentLayout.addView(iv)
                fragmentLayout.addView(bll)
                fragmentLayout.addView(bsll)

                // Children start invisible so onDraw can fade them in.
                if(isComing){
                    fragmentLayout.alpha = 0f
                }
                // Taps are ignored once isComing is false, including during the leaving animation.
                fragmentLayout.setOnClickListener {
                    if(isComing){
                        index = i
                        isComing = false
                        startAnimation(anim)
                    }
                }
                addView(fragmentLayout)
            }

            if(list[0]!=""){
                for((i,item) in list.withIndex()){
                    val ll = LinearLayout(context)
                    ll.gravity = Gravity.END
                    val tv = TextView(context)
                    tv.text=item
                    tv.setTextColor(getCompatColor(R.color.assistant_choose_text))
                    tv.background = getDrawable(R.drawable.assistant_choose_bg)
                    // A row whose text is empty gets the alternative background.
                    if(tv.text == ""){
                        tv.background = getDrawable(R.drawable.assistant_none_bg)
                    }
                    tv.setPadding(dp2px(10f),dp2px(10f),dp2px(10f),dp2px(10f))
                    ll.addView(tv)

                    if(isComing){
                        ll.alpha = 0f
                    }
                    ll.setOnClickListener {
                        if(isComing){
                            // Offset by images.size so the index matches child position: with 2
                            // images, the second text row gives 3.
                            index = images.size + i
                            isComing = false
                            startAnimation(anim)
                        }
                    }
                    addView(ll)
                }
            }
        }else{
            for((i,item) in list.withIndex()){
                val ll = LinearLayout(context)
                ll.gravity = Gravity.END
                val tv = TextView(context)
                tv.text=item
                tv.setTextColor(getCompatColor(R.color.assistant_choose_text))
                tv.background = getDrawable(R.drawable.assistant_choose_bg)
                if(tv.text == ""){
                    tv.background = getDrawable(R.drawable.assistant_none_bg)
                }
                tv.setPadding(dp2px(10f),dp2px(10f),dp2px(10f),dp2px(10f))
                ll.addView(tv)

                if(isComing){
                    ll.alpha = 0f
                }
                ll.setOnClickListener {
                    if(isComing){
                        index = i
                        isComing = false
                        startAnimation(anim)
                    }
                }
                addView(ll)
            }
        }

    }

    class Builder(val context: Context){
        var list: Array<String> = arrayOf("")
        var images: Array<Int> = arrayOf(0)
        var isComing = true
        var isPic = false
        /**
         * Must be set before build(); the ChooseBox constructor reads it.
         */
        lateinit var listener: OnChooseBoxListener

        fun setTexts(list: Array<String>): Builder {
            this.list = list
            return this
        }

        fun setImages(images: Array<Int>): Builder {
            this.images = images
            return this
        }

        fun setListener(listener: OnChooseBoxListener): Builder{
            this.listener = listener
            return this
        }

        fun setPic(isPic: Boolean): Builder{
            this.isPic = isPic
            return this
        }

        fun build(): ChooseBox{
            return ChooseBox(context, this)
        }
    }

    // Fades the children in one after another while coming, and out in reverse order while leaving
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // When time reaches 1, turnAt equals size, one past the last child, so getChildAt returns
        // null; children are also gone after removeAllViews. Any exception here is swallowed and
        // the frame still draws.
        try {
            if (isComing){
                // Child index from progress, e.g. size 3 and time 0.5 give 1.
                turnAt = (time * size).toInt()
                if (singleAlpha < 1){
                    when (turnAt) {
                        0 -> {
                            // extraTopMargin falls from fromTopMargin to 0 as singleAlpha rises
                            // from 0 to 1, so the child slides from 20dp plus fromTopMargin up to
                            // 20dp while fading in.
                            llParams0.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).layoutParams = llParams0
                        }
                        1 -> {
                            llParams1.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).layoutParams = llParams1
                        }
                        2 -> {
                            llParams2.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).layoutParams = llParams2
                        }
                        3 -> {
                            llParams3.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).layoutParams = llParams3
                        }
                    }
                    getChildAt(turnAt).alpha = singleAlpha
                }
            }else {
                // Leaving runs in reverse: size - turnAt - 1 walks from the last child to the
                // first, its margin grows back from 20dp to 20dp plus fromTopMargin and its alpha
                // drops to 0.
                turnAt = (time * size).toInt()
                // The second check means extraTopMargin is at most fromTopMargin, which holds only
                // while singleAlpha is not negative.
                if (singleAlpha < 1 && fromTopMargin - extraTopMargin >= 0){
                    when (size - turnAt - 1) {
                        0 -> {
                            llParams0.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).layoutParams = llParams0
                        }
                        1 -> {
                            llParams1.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).layoutParams = llParams1
                        }
                        2 -> {
                            llParams2.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).layoutParams = llParams2
                        }
                        3 -> {
                            llParams3.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).layoutParams = llParams3
                        }
                    }
                    getChildAt(size - turnAt - 1).alpha = 1 - singleAlpha
                }
            }
        }catch (ex: Exception){

        }
    }

    inner class AriseAnimation : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            // turnAt here is still the value from the previous onDraw. Example: size 3, t 0.5,
            // turnAt 1 gives singleAlpha 0.5 and extraTopMargin half of fromTopMargin. Right after
            // a slot change singleAlpha can exceed 1, and onDraw skips that frame.
            time = interpolatedTime
            singleAlpha = (size * interpolatedTime - turnAt)
            extraTopMargin = ((1 - size * interpolatedTime + turnAt) * fromTopMargin).toInt()
            // isCompleted makes the removal and callback run once even if the final frame is
            // applied more than once. It is only set in the leaving phase, so the coming run ends
            // without it.
            if(interpolatedTime == 1.0f){
                if(!isComing && !isCompleted){
                    isCompleted = true

                    // Views are removed before the callback, so the listener sees an empty box.
                    removeAllViews()
                    listener.onDismissComplete(index)
                }
            }

            // Schedules the redraw in which onDraw applies the values just computed.
            postInvalidate()
        }

        private var isCompleted = false
    }

    private lateinit var listener: OnChooseBoxListener

    interface OnChooseBoxListener {
        /**
         * Default body is empty, so implementers need not override it.
         */
        fun onDismissComplete(index: Int) {}
    }

}
