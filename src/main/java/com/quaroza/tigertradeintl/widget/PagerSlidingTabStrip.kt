/*
 * A horizontally scrolling row of text tabs that follows a ViewPager or ViewPager2, with one
 * TextView per adapter page. Clicking a tab sets the pager's current item, and the pager's scroll
 * callbacks drive three things: the strip's scroll position, a rounded indicator drawn in onDraw,
 * and interpolated tab text size and color. setViewPager binds a pager, registers the matching
 * listener and rebuilds the tabs, and reset unbinds it again. The listeners and onDraw share
 * currentPosition, currentPositionOffset, currentSelectPosition and isPagerIdle. Contest mode
 * replaces the solid indicator and selected-text colors with gradient shaders.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.mvp.ui.adapter.SimplePagerAdapter

import kotlin.math.abs
import kotlin.math.roundToInt

import timber.log.Timber

/**
 * The constructor reads dp defaults and then styled attributes. A child LinearLayout holds the
 * tabs, and the indicator is painted over it in onDraw.
 */
class PagerSlidingTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    HorizontalScrollView(context, attrs, defStyle) {

    companion object {
        /**
         * Any indicatorMode value other than LINE makes both indicator edges move linearly between
         * tabs. DOT is the default when the attribute is absent.
         */
        private const val INDICATOR_MODE_DOT = 0
        private const val INDICATOR_MODE_LINE = 1
    }

    interface IconTabProvider {
        fun getPageIconResId(position: Int): Int
    }

    /**
     * Set by setViewPager and cleared by reset. When true, the indicator uses indicatorShader, and
     * the selected tab's text gets its own gradient shader.
     */
    var isContestMode = false
        private set
    /**
     * notifyDataSetChanged takes the adapter from pager before pager2. Tab clicks set the item on
     * whichever of the two is non-null.
     */
    private var pager: ViewPager? = null
    private var pager2: ViewPager2? = null
    private var tabCount = 0
    /**
     * Holds the left page index from the latest onPageScrolled, or the current item after the
     * layout pass. onDraw starts the indicator at this tab, so it must stay below tabCount.
     */
    private var currentPosition = 0
    /**
     * Holds the page the pager settled on when scrolling last went idle. It is compared with
     * currentPosition to detect a backward swipe and jumps of more than one page.
     */
    private var currentSelectPosition = 0
    /**
     * Holds the eased fraction, from 0 to 1, of the way from currentPosition toward the next tab.
     */
    private var currentPositionOffset = 0f
    /**
     * While this is false, updateTabStyles leaves text size alone, so the sizes set by
     * animateTextSize during a swipe are not overwritten.
     */
    private var isPagerIdle = true
    private lateinit var rectPaint: Paint
    private lateinit var dividerPaint: Paint
    private lateinit var tabLayoutParams: LinearLayout.LayoutParams
    /**
     * Remembers the last requested scroll target so that repeated callbacks with the same target
     * skip scrollTo.
     */
    private var lastScrollX = 0
    /**
     * These are read by index in obtainStyledAttributes, so the order of the entries fixes which
     * index means textSize, textColor and gravity.
     */
    private val attrs = intArrayOf(android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity)
    private var onTabClickListener: OnTabClickListener? = null
    private var tabTypeface: Typeface? = null
    private val pageListener = PageListener()
    private val pageListener2 = PageListener2()
    private var indicatorColor = getCompatColor(R.color.base_brand_color)

    /**
     * The gradient spans 15dp from x 0 in the strip's content coordinates and uses MIRROR tiling.
     * It therefore repeats back and forth across a wider indicator and is not aligned to any tab.
     */
    private var indicatorShader =
        LinearGradient(
            0f, 0f, dp2px(15f).toFloat(), 0f,
            getCompatColor(R.color.base_contest_start_color),
            getCompatColor(R.color.base_contest_end_color),
            Shader.TileMode.MIRROR
        )

    /**
     * Together with tabNumberInScreen, this enables the equal-width split in onMeasure.
     */
    private var shouldSplit = true
    /**
     * Converted from dp in init. scrollToChild subtracts it so the target tab sits this far from
     * the left edge.
     */
    private var scrollOffset = 52
    private var indicatorHeight = 2
    /**
     * A negative value makes the indicator span the whole tab. A value of 0 or more gives a fixed
     * width centered on the tab.
     */
    private var indicatorWidth = -1
    /**
     * This default and indicatorCornerRadius are not passed through dp conversion in init, so they
     * stay raw pixels unless an attribute sets them.
     */
    private var indicatorBottom = 7
    private var indicatorCornerRadius = 2
    /**
     * Reused on every draw instead of allocating a new RectF per frame.
     */
    private val indicatorRect = RectF()
    private var underlineHeight = 2
    private var dividerPadding = 10
    /**
     * Applied to each tab in updateTabStyles. It is also where the contest text gradient starts.
     */
    private var tabPaddingLeft = 24
    private var tabPaddingRight = 24
    private var dividerWidth = 1
    private var tabTextSize = 14f
    private var tabTypefaceStyle = Typeface.BOLD
    private val tabTextGravity: Int = Gravity.CENTER
    private val normalTextColor = getCompatColor(R.color.pager_sliding_tab_normal_text)
    private val selectTextColor = getCompatColor(R.color.pager_sliding_tab_select_text)
    private val selectContestTextColor = getCompatColor(R.color.base_contest_end_color)
    private var tabBackgroundResId = R.drawable.bg_pager_tab
    /**
     * Chosen by scroll direction in onPageScrolled. Both currently ease the raw offset with the
     * same accelerate-decelerate curve.
     */
    private val forwardInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private val backwardInterpolator: Interpolator = AccelerateDecelerateInterpolator()


    /**
     * Only gates the final drawRoundRect; the indicator geometry is still computed every frame.
     */
    private var showIndicator = true


    /**
     * Invariant: child i is the TextView for page i. onDraw, scrollToChild and animateTextSize all
     * index into it by page.
     */
    private lateinit var tabsContainer: LinearLayout

    /**
     * 指示器类型
     */
    private var indicatorMode = INDICATOR_MODE_DOT

    // Whether the tab titles are shown in all caps.
    private var textAllCaps = false

    // Number of tabs that share the visible width, 0 to use the tab count
    private var tabNumberInScreen = 0f
    /**
     * When this is 0 or less, the selected tab keeps tabTextSize and animateTextSize does nothing.
     */
    private var tabTextSizeHighlight = 0f

    /**
     * Called after the bound pager's current item has been set to the clicked position.
     */
    interface OnTabClickListener {
        fun onSelected(pos: Int)
    }

    /**
     * Order matters here. The dp defaults are converted first, and the attribute values, already
     * in pixels, override them. setTabWidth runs last because tabLayoutParams is lateinit and must
     * exist before any tab is added.
     */
    init {
        isFillViewport = true
        // ViewGroups skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false)

        tabsContainer = LinearLayout(context)
        tabsContainer.orientation = LinearLayout.HORIZONTAL
        val layoutParams = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        tabsContainer.layoutParams = layoutParams
        addView(tabsContainer)

        val dm = resources.displayMetrics
        // Example: 52dp at density 2 becomes 104px.
        scrollOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset.toFloat(), dm).toInt()
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight.toFloat(), dm).toInt()
        underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight.toFloat(), dm).toInt()
        dividerPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding.toFloat(), dm).toInt()
        tabPaddingLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeft.toFloat(), dm).toInt()
        tabPaddingRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingRight.toFloat(), dm).toInt()
        dividerWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth.toFloat(), dm).toInt()
        tabTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm).toInt().toFloat()

        val a = context.obtainStyledAttributes(attrs, this.attrs)
        //read styles from android layout system
        a.getInt(2, tabTextGravity)
        a.recycle()

        //read custom styles
        val array = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip)
        indicatorColor = array.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, indicatorColor)
        indicatorMode = array.getInt(R.styleable.PagerSlidingTabStrip_indicatorMode, INDICATOR_MODE_DOT)
        indicatorHeight = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, indicatorHeight)
        indicatorWidth = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorWidth, indicatorWidth)
        indicatorBottom = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorBottom, indicatorBottom)
        indicatorCornerRadius =
            array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorCornerRadius, indicatorCornerRadius)

        underlineHeight = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, underlineHeight)
        dividerPadding = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, dividerPadding)

        tabPaddingLeft = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeft, tabPaddingLeft)
        tabPaddingRight = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingRight, tabPaddingRight)
        // A value of 0 means the tabs wrap their content, as setTabWidth shows.
        val tabWidth =
            array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabWidth, 0)
        tabBackgroundResId =
            array.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, tabBackgroundResId)

        shouldSplit = array.getBoolean(R.styleable.PagerSlidingTabStrip_shouldSplit, shouldSplit)
        scrollOffset = array.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_scrollOffset, scrollOffset)
        textAllCaps = array.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, textAllCaps)
        // Read as a float but truncated to an Int in onMeasure, so 3.5 behaves as 3.
        tabNumberInScreen =
            array.getFloat(R.styleable.PagerSlidingTabStrip_tabNumberInScreen, tabNumberInScreen)
        //大小和typeface
        tabTextSize = array.getDimension(
            R.styleable.PagerSlidingTabStrip_selectstrip_textSize,
            resources.getDimension(R.dimen.public_text_size_medium)
        )
        tabTextSizeHighlight = array.getDimension(R.styleable.PagerSlidingTabStrip_selectstrip_textSizeHighlight, 0f)
        tabTypefaceStyle =
            array.getInt(R.styleable.PagerSlidingTabStrip_selectstrip_typeface, Typeface.NORMAL)
        array.recycle()

        rectPaint = Paint()
        rectPaint.isAntiAlias = true
        rectPaint.style = Paint.Style.FILL

        dividerPaint = Paint()
        dividerPaint.isAntiAlias = true
        dividerPaint.strokeWidth = dividerWidth.toFloat()

        // 填充TabWidth
        setTabWidth(tabWidth)
    }

    /**
     * The adapter must already be set, or this throws IllegalStateException. Contest mode and the
     * pager are stored before that check. The listener is added before the tabs are rebuilt.
     */
    fun setViewPager(pager: ViewPager, isContestMode: Boolean) {
        this.isContestMode = isContestMode
        this.pager = pager
        pager.adapter
                ?: throw IllegalStateException("ViewPager does not have adapter instance.")
        pager.addOnPageChangeListener(pageListener)
        notifyDataSetChanged()
    }

    /**
     * Mirrors the ViewPager overload, but registers pageListener2 as a ViewPager2 callback.
     */
    fun setViewPager(pager2: ViewPager2, isContestMode: Boolean) {
        this.isContestMode = isContestMode
        this.pager2 = pager2
        pager2.adapter
                ?: throw IllegalStateException("ViewPager2 does not have adapter instance.")
        pager2.registerOnPageChangeCallback(pageListener2)
        notifyDataSetChanged()
    }

    /**
     * Detaches the listeners before the references are nulled. The existing tabs stay in place,
     * and their clicks then reach only onTabClickListener.
     */
    fun reset() {
        isContestMode = false
        pager?.run {
            removeOnPageChangeListener(pageListener)
        }
        pager2?.run {
            unregisterOnPageChangeCallback(pageListener2)
        }
        pager = null
        pager2 = null
    }

    /**
     * 设置Tab宽度
     *
     * @param width tab width in pixels, 0 for wrap content
     */
    fun setTabWidth(width: Int) {
        // The new params apply to tabs added later. Existing tabs change only when a bound pager
        // triggers the rebuild below.
        tabLayoutParams = LinearLayout.LayoutParams(
            if (width == 0) LayoutParams.WRAP_CONTENT else width,
            LayoutParams.MATCH_PARENT
        )
        if (pager != null) {
            notifyDataSetChanged()
        }
        if (pager2 != null) {
            notifyDataSetChanged()
        }
    }

    private fun notifyDataSetChanged() {
        // With both pagers bound, pager's adapter wins.
        val adapter: Any? = pager?.adapter ?: pager2?.adapter
        adapter?.let {
            tabsContainer.removeAllViews()
            // For an adapter of any other type, tabCount becomes 0, and onDraw and scrollToChild
            // then return early.
            tabCount = when (it) {
                is PagerAdapter -> it.count
                is SimplePagerAdapter -> it.itemCount
                else -> 0
            }
            for (i in 0 until tabCount) {
                val title = when (it) {
                    is PagerAdapter -> it.getPageTitle(i).toString()
                    is SimplePagerAdapter -> it.getPageTitle(i).toString()
                    else -> ""
                }
                addTextTab(i, title)
            }

            // Styles are applied only after every tab exists, since updateTabStyles indexes
            // children up to tabCount.
            updateTabStyles()

            // Child left values are not known until layout, so the initial scroll waits for the
            // next global layout. The listener removes itself so it runs only once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    currentPosition = pager?.currentItem ?: pager2?.currentItem ?: 0
                    scrollToChild(currentPosition, 0)
                }
            })
        }
    }

    /**
     * Each tab captures its own position, so a click selects exactly that page on every bound
     * pager.
     */
    private fun addTextTab(position: Int, title: String) {
        val tab = TextView(context)
        tab.text = title
        tab.gravity = Gravity.CENTER
        tab.setSingleLine()
        tab.isFocusable = true
        tab.setOnClickListener {
            pager?.currentItem = position
            pager2?.currentItem = position
            onTabClickListener?.onSelected(position)
        }
        // Every tab shares the same tabLayoutParams instance.
        tabsContainer.addView(tab, position, tabLayoutParams)
    }

    /**
     * The selected index is pager2's current item if it is 0 or more, otherwise pager's current
     * item if 0 or more, otherwise 0. For example, with only pager bound at item 2, tab 2 is
     * styled as selected.
     */
    fun updateTabStyles() {

        //in case view didn't position yet
        val current = pager?.run {
            if (currentItem >= 0) currentItem else 0
        } ?: 0
        val currentPos = pager2?.run {
            if (currentItem >= 0) currentItem else null
        } ?: current

        for (i in 0 until tabCount) {
            val isSelect = i == currentPos
            val v = tabsContainer.getChildAt(i)
            // The background is reset to transparent on every call.
            v.setBackgroundResource(R.color.colorTransparent)
            if (v is TextView) {
                val v: TextView = v

                val tabTextSizeHighlight =
                    if (isSelect && tabTextSizeHighlight > 0) tabTextSizeHighlight else tabTextSize
                // While a swipe is in progress, the size is left as animateTextSize set it.
                if (isPagerIdle) {
                    v.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSizeHighlight)
                }

                v.setTextColor(if (isSelect) selectTextColor else normalTextColor)

                v.isSelected = isSelect

                v.typeface = if (isSelect) FontUtil.getSemiboldTypeface() else FontUtil.getMediumTypeface()
                // Unselected tabs get a 5dp top padding that the selected tab drops, which shifts
                // their text down.
                v.setPadding(tabPaddingLeft, if (isSelect) 0 else dp2px(5f), tabPaddingRight, 0)

                if (textAllCaps) {
                    v.isAllCaps = true
                }

                // The gradient runs, in the TextView's coordinates, from the left padding to the
                // padding plus the measured text width, and CLAMP holds the end colors beyond
                // that. For example, with 48px padding and 100px text, it runs from 48 to 148.
                if (isSelect && isContestMode) {
                    //文字渐变色
                    val rect = Rect()
                    val curText = v.text.toString()
                    v.paint.getTextBounds(curText, 0, curText.length, rect)

                    Timber.w("updateTabStyles $currentPos $curText ${rect.width()} ${v.width}")

                    val text_length = rect.width() + tabPaddingLeft

                    val textShader: Shader = LinearGradient(
                        tabPaddingLeft.toFloat(), 0f, text_length.toFloat(), 0f,
                        getCompatColor(R.color.base_contest_start_color),
                        getCompatColor(R.color.base_contest_end_color),
                        Shader.TileMode.CLAMP
                    )
                    // The shader stays on the TextView's own paint until the else branch clears it
                    // on a later call.
                    v.paint.shader = textShader

                } else {
                    v.paint.shader = null
                }
            }
        }
    }

    /**
     * Does not invalidate, so the change shows on the next draw.
     */
    fun setShowIndicator(show: Boolean) {
        showIndicator = show
    }

    /**
     * The target is the child's left plus offset, minus scrollOffset except for the first tab at
     * zero offset. For example, a child at left 600 with offset 0 and scrollOffset 104 gives 496,
     * while tab 0 at offset 0 gives its own left.
     */
    private fun scrollToChild(position: Int, offset: Int) {
        if (tabCount == 0) {
            return
        }

        // Requires position to be below tabCount.
        var newScrollX = tabsContainer.getChildAt(position).left + offset

        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX
            scrollTo(newScrollX, 0)
        }
    }

    /**
     * When splitting is on, the measured width is divided by the tab count or by
     * tabNumberInScreen. For example, 1080 / 4 gives 270 per tab. Only children implementing
     * SmartResize are resized, and an index past the last child yields null and is skipped.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (shouldSplit || tabNumberInScreen > 0) {
            val tabsInScreen = if (tabNumberInScreen > 0) tabNumberInScreen.toInt() else tabsContainer.childCount
            if (tabsInScreen > 0) {
                val itemWidth = (View.MeasureSpec.getSize(widthMeasureSpec) / tabsInScreen).toDouble().roundToInt()
                for (i in 0 until tabsInScreen) {
                    val v = tabsContainer.getChildAt(i)
                    if (v is SmartResize) {
                        v.setSmartWidthAndHeight(itemWidth, 0)
                    }
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * During a backward swipe, the pager reports the page to the left as position, which is below
     * the settled page. For example, settled on 2 and dragging back gives position 1.
     */
    private fun isScrollingBackward(): Boolean = currentPosition < currentSelectPosition

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isInEditMode || tabCount == 0) {
            return
        }

        // draw indicator line
        // default: line below current tab
        val currentTab = tabsContainer.getChildAt(currentPosition)

        var lineLeft = currentTab.left.toFloat()
        var lineRight = currentTab.right.toFloat()
        val indicatorWidth = indicatorWidth
        // For example, a tab spanning 200 to 400 with indicatorWidth 40 gives 280 to 320.
        if (indicatorWidth >= 0) {
            lineLeft = (lineRight + lineLeft) / 2 - indicatorWidth / 2f
            lineRight = lineLeft + indicatorWidth
        }
        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            val nextTab = tabsContainer.getChildAt(currentPosition + 1)
            var nextTabLeft = nextTab.left.toFloat()
            var nextTabRight = nextTab.right.toFloat()
            val dotWidth = indicatorWidth
            if (dotWidth >= 0) {
                nextTabLeft = (nextTabRight + nextTabLeft) / 2 - dotWidth / 2f
                nextTabRight = nextTabLeft + dotWidth
            }

            // On a forward swipe, the right edge moves linearly while the left edge waits until
            // offset 0.75 and then covers the rest in the last 0.25, so the line stretches and
            // then shrinks. At offset 0.875, s is 0.5, so the left edge is halfway and the right
            // edge is 87.5% of the way.
            if (indicatorMode == INDICATOR_MODE_LINE) {
                if (!isScrollingBackward()) { // when scrolling forward, interpolate left with a different curve
                    val leftLineTillDotProgress = 0.75f
                    val dotRightLineLeftProgress = 0.25f

                    val s = Math.max(currentPositionOffset - leftLineTillDotProgress, 0f) / dotRightLineLeftProgress
                    lineLeft = s * nextTabLeft + (1.0f - s) * lineLeft
                    lineRight = currentPositionOffset * nextTabRight + (1.0f - currentPositionOffset) * lineRight

                } else { // when scrolling backward, interpolate right with a different curve
                    val lineLeftProgress = 0.25f
                    val lineRightProgress = 0.75f

                    // On a backward swipe, offset falls from 1 toward 0. The right edge stays at
                    // the next tab until offset drops below 0.25 and then follows lineRightOffset,
                    // while the left edge moves linearly. At offset 0.125, lineRightOffset is 0.5.
                    val lineRightOffset =
                        (Math.min(currentPositionOffset + lineRightProgress, 1.0f) - lineRightProgress) / lineLeftProgress
                    lineLeft = currentPositionOffset * nextTabLeft + (1.0f - currentPositionOffset) * lineLeft
                    lineRight = lineRightOffset * nextTabRight + (1.0f - lineRightOffset) * lineRight
                }

            } else {
                // draw the line in-between the two tabs
                lineLeft = currentPositionOffset * nextTabLeft + (1.0f - currentPositionOffset) * lineLeft
                lineRight = currentPositionOffset * nextTabRight + (1.0f - currentPositionOffset) * lineRight
            }
        }

        // The drawn indicator extends 6dp past the computed edges on each side.
        val left = lineLeft - dp2px(6f)
        // The vertical position is measured up from the view's bottom: indicatorBottom below the
        // bar, and indicatorHeight for the bar's thickness.
        val top = (height - indicatorHeight - indicatorBottom).toFloat()
        val right = lineRight + dp2px(6f)
        val bottom = top + indicatorHeight
        setIndicatorRect(left, top, right, bottom)

        // Clearing the shader is required outside contest mode, because the paint is reused and
        // the shader would otherwise override the color.
        if (isContestMode) {
            rectPaint.shader = indicatorShader
        } else {
            rectPaint.shader = null
            rectPaint.color = indicatorColor
        }

        if (showIndicator) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius.toFloat(), indicatorCornerRadius.toFloat(), rectPaint)
        }
    }

    private fun setIndicatorRect(left: Float, top: Float, right: Float, bottom: Float) {
        indicatorRect.left = left
        indicatorRect.top = top
        indicatorRect.right = right
        indicatorRect.bottom = bottom
    }

    /**
     * Translates ViewPager callbacks into the shared position state, then scrolls the strip,
     * animates the text and redraws.
     */
    private inner class PageListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position
            // The raw offset is eased before being stored. For example, 0.25 becomes about 0.146,
            // while 0.5 stays 0.5.
            currentPositionOffset =
                    if (isScrollingBackward()) backwardInterpolator.getInterpolation(positionOffset) else forwardInterpolator.getInterpolation(
                            positionOffset)
            val currentTab = tabsContainer.getChildAt(position)

            // The scroll follows the raw offset times the current tab's width, not the eased
            // value.
            scrollToChild(position, (positionOffset * currentTab.width).toInt())

            animateTextSize()

            // A jump of more than one page, such as a click from tab 0 to tab 3, restyles all
            // tabs, because animateTextSize only touches two neighboring tabs.
            if (abs(currentPosition - currentSelectPosition) > 1) updateTabStyles()

            invalidate()
        }

        override fun onPageScrollStateChanged(state: Int) {
            isPagerIdle = (state == ViewPager.SCROLL_STATE_IDLE)
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // The pager is bound whenever this listener is registered, because reset removes
                // the listener before nulling the pager.
                currentSelectPosition = pager!!.currentItem
                scrollToChild(pager!!.currentItem, 0)
            }
        }

        /**
         * During a drag, isPagerIdle is false, so this refreshes colors, typeface and padding but
         * not text size.
         */
        override fun onPageSelected(position: Int) {
            updateTabStyles()
        }

        /**
         * Blends the size and color of the current tab and the next tab by offset. For example,
         * with base 42px, highlight 54px and offset 0.25, the current tab gets 42 + 12 * 0.75 =
         * 51px and the next tab gets 54 - 9 = 45px.
         */
        private fun animateTextSize() {
            if (tabTextSizeHighlight <= 0) return

            // The cast requires every child to be a TextView, which addTextTab ensures.
            val currentTab = tabsContainer.getChildAt(currentPosition) as TextView
            var nextTab: TextView? = if (currentPosition < tabCount - 1)
                tabsContainer.getChildAt(currentPosition + 1) as TextView else null
            if (nextTab != null && 0f != currentPositionOffset) {
                val currentTabWidth = tabTextSize + (tabTextSizeHighlight - tabTextSize) * (1 - currentPositionOffset)
                val nextTabWidth =
                    tabTextSizeHighlight - (tabTextSizeHighlight - tabTextSize) * (1 - currentPositionOffset)
                // Skips the update if either computed size is NaN.
                if (currentTabWidth.isNaN() || nextTabWidth.isNaN()) return
                currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTabWidth.roundToInt().toFloat())
                nextTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTabWidth.roundToInt().toFloat())
                val n = if (isContestMode) selectContestTextColor else selectTextColor
                // At offset 0, the current tab has the selected color and the next tab the normal
                // color. At offset 1, the two are swapped.
                currentTab.setTextColor(eval(currentPositionOffset, n, normalTextColor))
                nextTab.setTextColor(eval(currentPositionOffset, normalTextColor, n))
            }
        }
    }

    /**
     * Same state handling as PageListener, but for ViewPager2 callbacks, reading pager2's current
     * item when scrolling goes idle.
     */
    private inner class PageListener2 : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            currentPosition = position
            currentPositionOffset =
                    if (isScrollingBackward()) backwardInterpolator.getInterpolation(positionOffset) else forwardInterpolator.getInterpolation(
                            positionOffset)
            val currentTab = tabsContainer.getChildAt(position)
            scrollToChild(position, (positionOffset * currentTab.width).toInt())

            animateTextSize()

            if (abs(currentPosition - currentSelectPosition) > 1) updateTabStyles()

            invalidate()
        }

        override fun onPageScrollStateChanged(state: Int) {
            isPagerIdle = (state == ViewPager.SCROLL_STATE_IDLE)

            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // pager2 is non-null while this callback is registered, since reset unregisters it
                // before nulling.
                currentSelectPosition = pager2!!.currentItem
                scrollToChild(pager2!!.currentItem, 0)
            }
        }

        override fun onPageSelected(position: Int) {
            updateTabStyles()
        }

        /**
         * Same size and color blending as PageListener.animateTextSize.
         */
        private fun animateTextSize() {
            if (tabTextSizeHighlight <= 0) return

            val currentTab = tabsContainer.getChildAt(currentPosition) as TextView
            var nextTab: TextView? = if (currentPosition < tabCount - 1)
                tabsContainer.getChildAt(currentPosition + 1) as TextView else null
            if (nextTab != null && 0f != currentPositionOffset) {
                val currentTabWidth = tabTextSize + (tabTextSizeHighlight - tabTextSize) * (1 - currentPositionOffset)
                val nextTabWidth =
                    tabTextSizeHighlight - (tabTextSizeHighlight - tabTextSize) * (1 - currentPositionOffset)
                if (currentTabWidth.isNaN() || nextTabWidth.isNaN()) return
                currentTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTabWidth.roundToInt().toFloat())
                nextTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTabWidth.roundToInt().toFloat())
                val n = if (isContestMode) selectContestTextColor else selectTextColor
                currentTab.setTextColor(eval(currentPositionOffset, n, normalTextColor))
                nextTab.setTextColor(eval(currentPositionOffset, normalTextColor, n))
            }
        }
    }

    /**
     * onMeasure passes the equal split width and 0 for the height.
     */
    interface SmartResize {
        fun setSmartWidthAndHeight(width: Int, height: Int)
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. For example, at fraction
     * 0.5, a channel going from 0x00 to 0xFF becomes 0 + 127. Fractions outside 0 to 1 can push a
     * channel past 255 into its neighbor.
     */
    private fun eval(fraction: Float, startValue: Int, endValue: Int): Int {
        val startA = startValue shr 24 and 0xff
        val startR = startValue shr 16 and 0xff
        val startG = startValue shr 8 and 0xff
        val startB = startValue and 0xff

        val endA = endValue shr 24 and 0xff
        val endR = endValue shr 16 and 0xff
        val endG = endValue shr 8 and 0xff
        val endB = endValue and 0xff

        // Because Kotlin's infix shl binds more loosely than +, each channel sum is computed
        // before it is shifted into place.
        return ((startA + (fraction * (endA - startA)).toInt() shl 24) or
                (startR + (fraction * (endR - startR)).toInt() shl 16) or
                (startG + (fraction * (endG - startG)).toInt() shl 8) or
                startB + (fraction * (endB - startB)).toInt())
    }

    /**
     * Replaces any earlier listener. It runs after the pager item has already been changed.
     */
    fun setOnTabClickListener(onTabClickListener: OnTabClickListener) {
        this.onTabClickListener = onTabClickListener
    }

}
