/*
 * Shows a summary fetched through the presenter and styles the screen by its values. The flow is
 * loadDataOnCreate asking GFVPresenter for data, then the presenter calling back getGFVSuccess,
 * which passes the result to updateUI, or getGFVFail, which shows a toast. In updateUI the
 * restricted flag decides which of two labels stands out. triggerCount decides how many day
 * buttons and connector lines are highlighted and which message appears. From a count of 3 upward,
 * the message includes the days left until liftingTimestamp.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.GFVContract
import com.quaroza.tigertradeintl.mvp.presenter.GFVPresenter
import kotlinx.android.synthetic.main.activity_gfv.*

class GFVActivity : BaseInjectActivity<GFVPresenter>(), GFVContract.View {
    override fun initVariables() {

    }


    // The layout must be set before any synthetic view reference such as iv_gfv_back is touched,
    // or those lookups find no view.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_gfv)
        iv_gfv_back.setOnClickListener { finish() }

    }

    // Highlighting is cumulative: each higher triggerCount restyles every lower day button as
    // well. From 3 upward it switches day buttons and lines to red drawables.
    private fun updateUI(gfv: GFVSummary) {
        // A restricted summary greys the normal label and reddens the restricted one; otherwise
        // the normal label uses the main text colour.
        if (gfv.restricted) {
            tv_gfv_normal.setTextColor(getCompatColor(R.color.base_third_text))
            tv_gfv_restricted.setTextColor(getCompatColor(R.color.base_btn_red_pressed_color))
        } else {
            tv_gfv_normal.setTextColor(getCompatColor(R.color.base_main_text))
            tv_gfv_restricted.setTextColor(getCompatColor(R.color.base_third_text))
        }
        // The day0 marker is hidden first, and only the 0 branch shows it again.
        iv_gfv_day0.visibility = View.GONE
        // Branches exist for 0 through 3; the else branch takes every other value, counts above 3
        // included.
        when (gfv.triggerCount) {
            0 -> {
                btn_gfv_day0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day0.setTextColor(getCompatColor(R.color.base_btn_text))
                iv_gfv_day0.visibility = View.VISIBLE
                tv_gfv_content.text = getCompatString(R.string.trade_gfv_normal_content)


            }
            1 -> {

                btn_gfv_day0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day1.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day0.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day1.setTextColor(getCompatColor(R.color.base_btn_text))
                iv_gfv_day1.visibility = View.VISIBLE
                // The shared format string receives the count 1 and the singular noun resource,
                // while the 2 branch passes the plural one.
                tv_gfv_content.text = String.format(getCompatString(R.string.trade_gfv_more_than_one), 1, getCompatString(R.string.trade_gfv))
                iv_gfv_line1.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)


            }
            2 -> {
                btn_gfv_day0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day1.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day2.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day0.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day1.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day2.setTextColor(getCompatColor(R.color.base_btn_text))
                iv_gfv_day2.visibility = View.VISIBLE
                tv_gfv_content.text = String.format(getCompatString(R.string.trade_gfv_more_than_one), 2, getCompatString(R.string.trade_gfvs))
                iv_gfv_line1.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)
                iv_gfv_line2.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)

            }
            3 -> {
                btn_gfv_day0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day1.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day2.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day3.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
                btn_gfv_day0.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day1.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day2.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day3.setTextColor(getCompatColor(R.color.colorWhite))
                // From a count of 3 the message text gets its own background drawable.
                tv_gfv_content.background = getDrawable(R.drawable.trade_gfv_3_more_background)
                iv_gfv_line1.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)
                iv_gfv_line2.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)
                iv_gfv_line3.setImageResource(R.mipmap.ic_trade_gfv_line_red)


                iv_gfv_day3.visibility = View.VISIBLE


                // The millisecond gap is divided by 86,400,000.0 so the division stays floating
                // point, and ceil counts any partial day as a whole day. For example, 36 hours
                // left gives 1.5, which becomes 2. Once the timestamp has passed, the result is 0
                // or negative.
                val days = Math.ceil((gfv.liftingTimestamp - System.currentTimeMillis()) / (1000 * 60 * 60 * 24.0)).toInt()
                val builder = SpannableStringBuilder()
                builder.append(getCompatString(R.string.trade_gfv_three))
                // Only a value above 1 takes the plural unit, so 1, 0 and negative values all use
                // the singular word.
                val str = if (days > 1) "$days ${getCompatString(R.string.trade_gfv_days)}" else {
                    "$days ${getCompatString(R.string.trade_gfv_day)}"
                }
                builder.append(" ")
                builder.append(str)
                // The span starts at builder.length - str.length, taken right after str is
                // appended, so it covers exactly the day count and unit. EXCLUSIVE_EXCLUSIVE keeps
                // the span from growing over the suffix appended afterwards.
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {

                    }

                    // Drawing the span in the red pressed colour without an underline marks the
                    // day count as highlighted text.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = getCompatColor(R.color.base_btn_red_pressed_color)
                        ds.isUnderlineText = false

                    }

                }, builder.length - str.length, builder.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The closing sentence is appended after the span is fixed, so it keeps the
                // default text style.
                builder.append(getCompatString(R.string.trade_gfv_more_than_three_after))
                tv_gfv_content.text = builder
                // Without LinkMovementMethod the TextView does not route touches to ClickableSpan
                // objects.
                tv_gfv_content.movementMethod = LinkMovementMethod.getInstance()


            }
            else -> {

                // Beyond what the 3 branch does, this branch also styles btn_gfv_day3plus and
                // iv_gfv_line4 red and shows the day3plus marker instead of day3.
                btn_gfv_day0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day1.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day2.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                btn_gfv_day3.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
                btn_gfv_day3plus.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
                btn_gfv_day0.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day1.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day2.setTextColor(getCompatColor(R.color.base_btn_text))
                btn_gfv_day3.setTextColor(getCompatColor(R.color.colorWhite))
                btn_gfv_day3plus.setTextColor(getCompatColor(R.color.colorWhite))
                tv_gfv_content.background = getDrawable(R.drawable.trade_gfv_3_more_background)
                iv_gfv_line1.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)
                iv_gfv_line2.setImageResource(R.mipmap.ic_trade_gfv_line_yellow)
                iv_gfv_line3.setImageResource(R.mipmap.ic_trade_gfv_line_red)
                iv_gfv_line4.setImageResource(R.mipmap.ic_trade_gfv_line_red)

                iv_gfv_day3plus.visibility = View.VISIBLE

                // The remaining-days calculation is the same as in the 3 branch; only the leading
                // string resource differs.
                val days = Math.ceil((gfv.liftingTimestamp - System.currentTimeMillis()) / (1000 * 60 * 60 * 24.0)).toInt()
                val builder = SpannableStringBuilder()
                builder.append(getCompatString(R.string.trade_gfv_more_than_three))
                val str = if (days > 1) "$days ${getCompatString(R.string.trade_gfv_days)}" else {
                    "$days ${getCompatString(R.string.trade_gfv_day)}"
                }
                builder.append(" ")
                builder.append(str)
                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {

                    }

                    override fun updateDrawState(ds: TextPaint) {


                        ds.color = getCompatColor(R.color.base_btn_red_pressed_color)
                        ds.isUnderlineText = false
                    }

                }, builder.length - str.length, builder.length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(getCompatString(R.string.trade_gfv_more_than_three_after))
                tv_gfv_content.text = builder
                tv_gfv_content.movementMethod = LinkMovementMethod.getInstance()

            }
        }
    }

    // The qualified super calls the GFVContract.View implementation rather than one inherited
    // through BaseInjectActivity.
    override fun showLoading() {
        super<GFVContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<GFVContract.View>.hideLoading()
    }

    // The base loading runs first, and then data is requested. If getPresenter returns null,
    // nothing is requested and neither callback runs.
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        getPresenter()?.getGFV()
    }

    // Each successful response redraws the screen through updateUI.
    override fun getGFVSuccess(gfv: GFVSummary) {
        updateUI(gfv)
    }

    // A failure only shows the message, so the views keep whatever state they had before.
    override fun getGFVFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
