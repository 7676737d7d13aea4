/*
 * A two-option toggle that inflates a layout holding two text labels and a highlight view, and
 * moves that highlight between them. initView sets each label's width in dp and the container to
 * their sum, sets the texts and the highlight drawable, and places the highlight under the default
 * choice. Label clicks are wired only when a callback is given, and each click goes to
 * animateToSelectionState. That method slides the highlight, cross-fades the label colors and,
 * when the widths differ, resizes the highlight over 300 ms. It reports the new choice only when
 * the animation ends, and it reads currentSelection and animator to ignore repeat or overlapping
 * clicks, so initView must run before any click does anything.
 */
package com.quaroza.tigertradeintl.widget.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.dp2px

/**
 * description 单选控件
 */
open class BaseRadioView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {
    companion object{
        private const val ANIMATION_DURATION = 300L // 动画时长
        private const val DEFAULT_SELECTION_WIDTH = 118
    }
    /**
     * Holds the last started animation; a running one blocks new selections until it finishes.
     */
    private var animator : ValueAnimator?=null
    /**
     * Set by initView and changed only when an animation ends, so during a slide it still holds
     * the old choice.
     */
    private var currentSelection = 0
    private val argbEvaluator = ArgbEvaluator()

    /**
     * Open so subclasses can supply their own selected and unselected label colors, which both the
     * static setup and the animation read.
     */
    protected open val textSelectColor = getCompatColor(R.color.base_radio_view_main_text)
    protected open val textColor = getCompatColor(R.color.base_radio_view_secondary_text)

    init {
        inflate(context, R.layout.layout_base_radio_view, this)
    }

    private fun setWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * 初始化控件
     * @param selection1 第一个文本
     * @param selection2 第二个文本
     * @param defaultSelection 默认选中项
     * @param selectDrawable 选中的背景
     * @param selectionWidth1 第一个按钮宽度 单位dp
     * @param selectionWidth2 第二个按钮宽度 单位dp
     * @param callback 点击回调
     */
    fun initView(selection1:String,
                 selection2:String,
                 defaultSelection:Int=0,
                 @DrawableRes selectDrawable:Int= R.drawable.base_radio_view_select_green,
                 selectionWidth1:Int = DEFAULT_SELECTION_WIDTH,
                 selectionWidth2:Int = DEFAULT_SELECTION_WIDTH,
                 callback:((Int)->Unit)?=null){
        //初始化宽度
        val layout = findViewById<FrameLayout>(R.id.fl_base_radio_view_container)
        // The container spans both labels, e.g. the default 118 + 118 = 236 dp, converted to
        // pixels.
        setWidth(layout, dp2px((selectionWidth1  +selectionWidth2).toFloat()).toInt())

        val view = findViewById<TextView>(R.id.tv_base_radio_view1)
        setWidth(view, dp2px(selectionWidth1.toFloat()).toInt())

        val view1 = findViewById<TextView>(R.id.tv_base_radio_view2)
        setWidth(view1, dp2px(selectionWidth2.toFloat()).toInt())

        this.currentSelection = defaultSelection
        findViewById<TextView>(R.id.tv_base_radio_view1).text = selection1
        findViewById<TextView>(R.id.tv_base_radio_view2).text = selection2
        findViewById<View>(R.id.view_base_radio_view_select).setBackgroundResource(selectDrawable)
        // With no callback, no click listeners are set and the control only shows the default
        // state.
        if (callback!=null){
            findViewById<TextView>(R.id.tv_base_radio_view1).setOnClickListener {
                animateToSelectionState(0,selectionWidth1,selectionWidth2,callback)
            }
            findViewById<TextView>(R.id.tv_base_radio_view2).setOnClickListener {
                animateToSelectionState(1,selectionWidth1,selectionWidth2,callback)
            }
        }

        // Any defaultSelection other than 0 takes the else branch and highlights the second label.
        if (defaultSelection == 0){
            findViewById<TextView>(R.id.tv_base_radio_view1).setTextColor(textSelectColor)
            findViewById<TextView>(R.id.tv_base_radio_view2).setTextColor(textColor)
            findViewById<View>(R.id.view_base_radio_view_select).x = 0f
            setWidth(findViewById<View>(R.id.view_base_radio_view_select), dp2px(selectionWidth1.toFloat()).toInt())
        }else {
            findViewById<TextView>(R.id.tv_base_radio_view1).setTextColor(textColor)
            findViewById<TextView>(R.id.tv_base_radio_view2).setTextColor(textSelectColor)
            // The second slot starts where the first label ends, so the highlight sits at the
            // first label's pixel width.
            findViewById<View>(R.id.view_base_radio_view_select).x = dp2px(selectionWidth1.toFloat()).toFloat()
            setWidth(findViewById<View>(R.id.view_base_radio_view_select), dp2px(selectionWidth2.toFloat()).toInt())
        }
    }
    /**
     * 平滑滚动
     */
    private fun animateToSelectionState(selection : Int
                                      , selectionWidth1:Int
                                      , selectionWidth2:Int
                                      , callback:((Int) -> Unit)?) {
        // Skips clicks on the already-selected option and clicks made while a slide is still
        // running.
        if (selection != currentSelection && (animator==null || !animator!!.isRunning)) {
            // The travel distance between the two slots equals the first label's width in pixels.
            val slideWidth = dp2px(selectionWidth1.toFloat()).toFloat()
            // The highlight's margins are read once per click and keep its travel inside them at
            // both ends.
            var selectViewMarginLeft=0
            var selectViewMarginRight=0
            findViewById<View>(R.id.view_base_radio_view_select).apply {
                val layoutParams = layoutParams as FrameLayout.LayoutParams
                selectViewMarginLeft = layoutParams.leftMargin
                selectViewMarginRight = layoutParams.rightMargin
            }
            animator = ValueAnimator.ofFloat(0f, 1f)
            animator?.apply {
                duration = ANIMATION_DURATION
                addUpdateListener {
                    val animatedValue = it.animatedValue as Float
                    // Over the slide, textColor1 fades from the unselected to the selected color
                    // and textColor2 fades the other way; each branch gives textColor1 to the
                    // label being selected.
                    val textColor1 = argbEvaluator.evaluate(animatedValue, textColor, textSelectColor) as Int
                    val textColor2 = argbEvaluator.evaluate(animatedValue, textSelectColor, textColor) as Int
                    if (selection == 0) {
                        // Moving to the first slot, x runs from slideWidth minus the right margin
                        // down to the left margin; e.g. slideWidth 354 px with both margins 6
                        // gives 348 at the start and 6 at the end.
                        findViewById<View>(R.id.view_base_radio_view_select).x = (1 - animatedValue) * (slideWidth-selectViewMarginLeft-selectViewMarginRight) + selectViewMarginLeft
                        findViewById<TextView>(R.id.tv_base_radio_view1).setTextColor(textColor1)
                        findViewById<TextView>(R.id.tv_base_radio_view2).setTextColor(textColor2)
                        if (selectionWidth1!=selectionWidth2){
                            // The width shrinks or grows linearly from the second label's width to
                            // the first; e.g. 100 dp and 140 dp at density 2 go from 280 px to 200
                            // px.
                            val width = dp2px(selectionWidth2.toFloat()) - ((dp2px(selectionWidth2.toFloat()) - dp2px(selectionWidth1.toFloat())) * animatedValue)
                            setWidth(findViewById<View>(R.id.view_base_radio_view_select), width.toInt())
                        }
                    } else {
                        // Mirrors the first branch, moving from the left margin out to slideWidth
                        // minus the right margin.
                        findViewById<View>(R.id.view_base_radio_view_select).x = animatedValue *( slideWidth-selectViewMarginLeft-selectViewMarginRight)+selectViewMarginLeft
                        findViewById<TextView>(R.id.tv_base_radio_view1).setTextColor(textColor2)
                        findViewById<TextView>(R.id.tv_base_radio_view2).setTextColor(textColor1)
                        if (selectionWidth1!=selectionWidth2){
                            val width = dp2px(selectionWidth1.toFloat()) - ((dp2px(selectionWidth1.toFloat()) - dp2px(selectionWidth2.toFloat())) * animatedValue)
                            setWidth(findViewById<View>(R.id.view_base_radio_view_select), width.toInt())
                        }
                    }
                }
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                        // The callback runs before currentSelection changes, so code inside it
                        // still sees the previous choice through this field.
                        override fun onAnimationEnd(animation: Animator) {
                            callback?.invoke(selection)
                            currentSelection = selection
                        }
                    })
                start()
            }
        }
    }

}
