/*
 * Provides a pull-to-refresh header for the SmartRefresh layout built from two Lottie views, plus
 * a text line counting down to the next market session. While the user drags, onMoving scrubs the
 * pull-down animation by drag distance. Reaching the release point in onStateChanged swaps it for
 * a looping jump animation and vibrates. onFinish holds the header for 1200 ms before stopping the
 * jump animation. Before each state change, the animation files are reloaded if day/night mode
 * changed since the last check. Owners call updateNextMarketStatus on their own to fill or hide
 * the countdown text.
 */
package com.quaroza.tigertradeintl.widget.base

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import base.stock.chart.tools.VibratorUtil
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.http.data.response.NextMarketStatus
import kotlinx.android.synthetic.main.layout_base_refresh_header.view.*
import timber.log.Timber

class BaseRrefreshHeader : LinearLayout, RefreshHeader {

    /**
     * Last status taken from the stock detail; it is only read inside updateNextMarketStatus.
     */
    private var nextMarketStatus: NextMarketStatus? = null
    /**
     * Mode whose animation files are currently loaded, so changeDayNightMode reloads them only
     * when the global mode differs; starting false means a day-mode start keeps the layout's own
     * animations.
     */
    private var isNightMode=false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        inflate(context, R.layout.layout_base_refresh_header, this)
    }

    /**
     * Hides the text when the tag is empty or the session has already begun. Otherwise it fills
     * the tag's format placeholder with the remaining time; for example, 5,430,000 ms gives hrs 1
     * and mins 90 % 60 + 1 = 31, so "1 hr 31 mins".
     */
    fun updateNextMarketStatus(stockDetail: StockDetail,isHK:Boolean=false) {
        nextMarketStatus = stockDetail.nextMarketStatus
        nextMarketStatus?.also {
            val tagText = if (isHK) it.HKTagText else it.getTagText()
            if (TextUtils.isEmpty(tagText)) {
                tv_base_refresh_header.visibility = View.INVISIBLE
                return
            }
            // Treated as milliseconds, as the divisions below show.
            val timeRemain = (it.beginTime - QuoteTime.serverTime)
            if (timeRemain <= 0) {
                tv_base_refresh_header.visibility = View.INVISIBLE
                return
            }
            val hrs = timeRemain / 1000 / 60 / 60
            // minutes are rounded up
            val mins = timeRemain / 1000 / 60 % 60 + 1
            val sb = StringBuilder()
            if (hrs > 0) {
                // Only the exact "zh_CN" language gets Chinese units; any other language gets
                // English with singular or plural.
                if (LanguageUtil.getAppLanguage() == "zh_CN") {
                    sb.append("${hrs}小时 ")
                } else {
                    sb.append(if (hrs > 1) "$hrs hrs " else "$hrs hr ")
                }
            }
            if (mins > 0) {
                if (LanguageUtil.getAppLanguage() == "zh_CN") {
                    sb.append("${mins}分钟")
                } else {
                    sb.append(if (mins > 1) "$mins mins" else "$mins min")
                }
            }
            tv_base_refresh_header.visibility = View.VISIBLE
            // tagText is used as the format string, so it must carry the placeholder for the
            // duration.
            tv_base_refresh_header.text = String.format(tagText, sb.toString())
        }
    }

    override fun getView(): View = this

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    /**
     * The returned value is the delay in ms that SmartRefresh waits before closing the header; the
     * posted dismissal matches it.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        lottie_base_refresh_header_jump.postDelayed({ dismissJumpAnim() }, 1200)
        return 1200
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

        // Runs first so a mode switch swaps the animation files before either view is shown or
        // played.
        changeDayNightMode()
        when (newState) {
            RefreshState.None, RefreshState.PullDownToRefresh -> {
                dismissJumpAnim()
                lottie_base_refresh_header_pull.visibility=View.VISIBLE
            }
            // Entered once per pull past the trigger, so the vibration fires once per crossing
            // rather than on every move.
            RefreshState.ReleaseToRefresh -> {
                lottie_base_refresh_header_pull.visibility=View.GONE
                lottie_base_refresh_header_jump.visibility=View.VISIBLE
                // Avoids restarting the jump animation if the state is re-entered while it still
                // plays.
                if (!lottie_base_refresh_header_jump.isAnimating) {
                    lottie_base_refresh_header_jump.playAnimation()
                }
                VibratorUtil.vibrate()
            }
            else -> Unit
        }

    }

    /**
     * The jump view is hidden only while it is animating; if it already stopped, its visibility is
     * left as is. Safe calls allow for the delayed post running after the views are gone.
     */
    private fun dismissJumpAnim() {
        if (lottie_base_refresh_header_jump?.isAnimating == true) {
            lottie_base_refresh_header_jump?.cancelAnimation()
            lottie_base_refresh_header_jump?.visibility = View.GONE
        }
    }

    private fun changeDayNightMode(){
        if (DayNightModel.isNightMode()!=isNightMode){
            isNightMode=DayNightModel.isNightMode()
            lottie_base_refresh_header_pull.setAnimation(if (DayNightModel.isNightMode()) R.raw.refresh_pull_down_night else R.raw.refresh_pull_down)
            lottie_base_refresh_header_jump.setAnimation(if (DayNightModel.isNightMode())R.raw.refresh_jump_night else  R.raw.refresh_jump)
        }
    }


    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        Timber.w("onMoving $isDragging $percent $offset $height $maxDragHeight")
        if (isDragging) {
            // The first 20% of the header height gives no progress, and the next 80% maps linearly
            // to 0..1. For example, with height 100 and offset 60, viewOffset is 40 and
            // triggerHeight is 80, giving progress 0.5; offsets of 100 or more clamp to 1.
            val proportion=0.8F
            val triggerHeight=height*proportion
            val viewOffset=offset-height*0.2F
            val progress = when{
                viewOffset<=0->0F
                viewOffset>=triggerHeight->1F
                else->viewOffset/triggerHeight
            }
            lottie_base_refresh_header_pull.progress = progress
        }
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }
}
