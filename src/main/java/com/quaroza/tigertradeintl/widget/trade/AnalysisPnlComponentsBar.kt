/*
 * Draws a horizontal profit-and-loss breakdown: three bars and three value labels for stock,
 * option and their total, plus a vertical zero line. Most horizontal placement is in pixels from a
 * shared origin. leftPadding marks where the chart starts, and layoutLeft, an offset within
 * totalWidth, marks the zero point. setData picks the bar widths and that offset from the signs
 * and sizes of its two inputs. It passes them to setBar, setPrice and setYLine, which turn them
 * into margins and gravity on each view's layout params. init sets the starting layout and runs
 * again when both inputs are zero.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.easyfloat.utils.DisplayUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import kotlin.math.abs

/**
 * The inflated layout must give the bars and labels LinearLayout params and the zero line
 * FrameLayout params, because the setters cast to those types.
 */
class AnalysisPnlComponentsBar : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.layout_analysis_pnl_components_bar, this)
        init()
    }

    private val leftPadding = dp2px(80f)
    /**
     * Chart width is the screen width minus a fixed 60 dp and minus leftPadding, computed once
     * when the view is built.
     */
    private val totalWidth = DisplayUtils.getScreenWidth(context) - dp2px(60f) - leftPadding

    private fun init() {
        // The starting offset is 50 dp short of the chart's right end: all three labels show 0.0
        // as profit there, and the zero line is drawn at the same spot.
        val layoutLeft = totalWidth - dp2px(50f)

        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_stock), true, layoutLeft, 0.0)
        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_option), true, layoutLeft, 0.0)
        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_total), true, layoutLeft, 0.0)

        setYLine(layoutLeft)
    }

    /**
     * Values are compared exactly with 0.0, so any nonzero amount, however small, takes a nonzero
     * branch.
     */
    fun setData(stockPnl: Double, optionPnl: Double) {
        // If both values are 0.0, the bars are cleared and labels and line return to their initial
        // layout.
        when {
            // Only option has a value. The stock bar gets zero width and the option and total bars
            // span the full width. The zero point is the left end for a gain, or 0.5 dp before the
            // right end for a loss, so loss bars grow leftward from there.
            stockPnl == 0.0 && optionPnl != 0.0 -> {
                //起始点
                val layoutLeft = if (optionPnl > 0) 0 else totalWidth - dp2px(0.5f)
                //setBarBg
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_stock), optionPnl > 0, 0, layoutLeft)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_option), optionPnl > 0, totalWidth, layoutLeft)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_total), optionPnl > 0, totalWidth, layoutLeft)
                //setPrice
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_stock), optionPnl > 0, layoutLeft, stockPnl)
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_option), optionPnl > 0, layoutLeft, optionPnl)
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_total), optionPnl >= 0, layoutLeft, optionPnl)
                //set Y Line
                setYLine(layoutLeft)
            }
            // Mirror of the case above with stock as the only value; here the option label is
            // placed by the stock sign.
            stockPnl != 0.0 && optionPnl == 0.0 -> {
                //起始点
                val layoutLeft = if (stockPnl > 0) 0 else totalWidth - dp2px(0.5f)
                //setBarBg
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_stock), stockPnl > 0, totalWidth, layoutLeft)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_option), stockPnl > 0, 0, layoutLeft)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_total), stockPnl > 0, totalWidth, layoutLeft)
                //setPrice
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_stock), stockPnl > 0, layoutLeft, stockPnl)
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_option), stockPnl > 0, layoutLeft, optionPnl)
                setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_total), stockPnl >= 0, layoutLeft, stockPnl)
                //set Y Line
                setYLine(layoutLeft)
            }
            stockPnl != 0.0 && optionPnl != 0.0 -> {
                when {
                    //1、stock、option同为正或同为负，stock、option、合计 3条柱
                    stockPnl > 0 && optionPnl > 0 || stockPnl < 0 && optionPnl < 0 -> {
                        // Same sign: the two bars split totalWidth in proportion to their absolute
                        // values, truncated to whole pixels, and both start at the same zero
                        // point. For example, totalWidth 600 with stock 100 and option 200 gives
                        // 200 and 400 px, and the total bar takes all 600 px.
                        val width1 = (totalWidth * abs(stockPnl) / (abs(stockPnl) + abs(optionPnl))).toInt()
                        val width2 = (totalWidth * abs(optionPnl) / (abs(stockPnl) + abs(optionPnl))).toInt()
                        //起始点,（正增长时从左侧起，负增长时从右侧起）
                        val layoutLeft = if (optionPnl > 0) 0 else totalWidth - dp2px(0.5f)
                        //setBarBg
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_stock), stockPnl > 0, width1, layoutLeft)
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_option), optionPnl > 0, width2, layoutLeft)
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_total), stockPnl > 0, totalWidth, layoutLeft)
                        //准备价格
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_stock), stockPnl > 0, layoutLeft, stockPnl)
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_option), optionPnl > 0, layoutLeft, optionPnl)
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_total), stockPnl >= 0, layoutLeft, stockPnl + optionPnl)
                        setYLine(layoutLeft)
                    }
                    //2、stock、option一正一负，total宽度为两者宽度之差
                    else -> {
                        // Opposite signs use the same proportional split. For example, totalWidth
                        // 600 with stock -100 and option 300 gives width1 150 and width2 450, and
                        // the total bar is their difference, 300 px.
                        val width1 = (totalWidth * abs(stockPnl) / (abs(stockPnl) + abs(optionPnl))).toInt()
                        val width2 = (totalWidth * abs(optionPnl) / (abs(stockPnl) + abs(optionPnl))).toInt()
                        val widthTotal = abs(width1 - width2)
                        //起始点,(取为负一方的宽度)
                        val layoutLeft = if (stockPnl < 0) width1 else width2
                        //setBarBg
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_stock), stockPnl > 0, width1, layoutLeft)
                        // The zero point sits at the negative bar's width, 150 in the example. The
                        // stock loss bar grows left from there, the option bar grows right, and
                        // the 300 px net total starts there as a gain.
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_option), optionPnl > 0, width2, layoutLeft)
                        setBar(findViewById(R.id.view_analysis_pnl_components_bar_total), stockPnl + optionPnl > 0, widthTotal, layoutLeft)
                        //准备价格
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_stock), stockPnl > 0, layoutLeft, stockPnl)
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_option), optionPnl > 0, layoutLeft, optionPnl)
                        setPrice(findViewById(R.id.tv_analysis_pnl_components_bar_total), stockPnl + optionPnl >= 0, layoutLeft, stockPnl + optionPnl)
                        setYLine(layoutLeft)
                    }
                }
            }
            else -> {
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_stock), true, 0, 0)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_option), true, 0, 0)
                setBar(findViewById(R.id.view_analysis_pnl_components_bar_total), true, 0, 0)
                init()
            }
        }
    }


    /**
     * 设置bar背景:提供bar、宽度和layoutLeft
     * isProfit(true：设置margin left，false:设置margin right)
     */
    private fun setBar(bar: View, isProfit: Boolean, width: Int, layoutLeft: Int) {
        // A gain bar is left-aligned, starting leftPadding + layoutLeft from the left and growing
        // right by width. A loss bar is pinned right with a right margin of totalWidth -
        // layoutLeft, which is 450 px for totalWidth 600 and layoutLeft 150.
        if (isProfit) {
            bar.background = getDrawable(R.drawable.analysis_bar_profit_bg)
            //setting width
            val layoutParams = bar.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = width
            layoutParams.leftMargin = leftPadding + layoutLeft
            layoutParams.rightMargin = 0
            layoutParams.gravity = Gravity.START
            bar.layoutParams = layoutParams
            bar.requestLayout()
        } else {
            bar.background = getDrawable(R.drawable.analysis_bar_loss_bg)
            //setting width
            val layoutParams = bar.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = width
            layoutParams.rightMargin = totalWidth - layoutLeft
            layoutParams.gravity = Gravity.END
            bar.layoutParams = layoutParams
            bar.requestLayout()
        }
    }

    /**
     * Puts the zero line at the same leftPadding + layoutLeft that gain bars and labels start
     * from.
     */
    private fun setYLine(layoutLeft: Int) {
        val yLine = findViewById<View>(R.id.view_analysis_pnl_component_bar_line)
        val layoutParams = yLine.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = leftPadding + layoutLeft
        yLine.layoutParams = layoutParams
        yLine.requestLayout()
    }


    /**
     * 设置价格,因为字符串多样，需要根据值，文本长短、来调整gravity
     * isProfit(true：设置margin left，false:设置margin right)
     */
    private fun setPrice(tvPrice: TextView, isProfit: Boolean, layoutLeft: Int, price: Double) {
        tvPrice.text = NumberUtil.addRegion(price, false).toString()
        // Only the total label is recolored: green for zero or more, red below zero. The flag
        // passed in only chooses its side.
        if (tvPrice == findViewById<TextView>(R.id.tv_analysis_pnl_components_bar_total)) {
            tvPrice.setTextColor(getCompatColor(if (price >= 0) R.color.base_markets_green else R.color.base_markets_red))
        }

        // Text width is estimated, not measured: the character count times the font spacing of a
        // fresh Paint at 14 px text size, independent of the TextView's own font. A 10-character
        // string counts as 10 × fontSpacing.
        val paint = Paint().apply {
            textSize = 14f
        }
        //计算字符串的宽度
        val strWidth = ((tvPrice.text as String).length * paint.fontSpacing).toInt()

        // Gain: the label starts at the zero point. If the estimate exceeds the room to its right,
        // totalWidth - layoutLeft, the text becomes right-aligned with no left margin; at
        // layoutLeft 0 and totalWidth 600 that happens only above 600 px.
        if (isProfit) {
            val layoutParams = tvPrice.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = leftPadding + layoutLeft
            layoutParams.rightMargin = 0
            tvPrice.gravity = Gravity.START
            //先默认左起，如果占宽超过右侧、设置右起
            if (strWidth > totalWidth - layoutLeft) {
                tvPrice.gravity = Gravity.END
                layoutParams.leftMargin = 0
            }
            tvPrice.layoutParams = layoutParams
            tvPrice.requestLayout()
        } else {
            // Loss: the label is right-aligned to end at the zero point. If the estimate exceeds
            // layoutLeft minus 50 dp, it is left-aligned 60 dp from the left edge instead. Where
            // 50 dp is 150 px and layoutLeft is 150, there is no room left, so any text flips.
            val layoutParams = tvPrice.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = totalWidth - layoutLeft
            tvPrice.gravity = Gravity.END
            //先默认右起，如果占宽超过左侧、设置左起
            if (strWidth > layoutLeft - dp2px(50f)) {
                layoutParams.leftMargin = dp2px(60f)
                layoutParams.rightMargin = 0
                tvPrice.gravity = Gravity.START
            }
            tvPrice.layoutParams = layoutParams
            tvPrice.requestLayout()
        }
    }


}
