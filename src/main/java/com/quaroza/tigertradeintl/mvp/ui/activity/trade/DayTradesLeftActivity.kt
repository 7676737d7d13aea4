/*
 * Shows how many day trades remain for today and each of the next four days, and lets the user
 * pick one of the five rows to see a matching explanation. initUI picks the data source from
 * AuthModel.isMarsco(): OBTradeModel.omnibusAssets or TradeModel.totalAssets. It fills the five
 * count buttons and wires each row to set dayChoose before calling updateUI. For the omnibus
 * source, a pdtStatus other than "NONE" sets isPDT and asks the presenter for the reset status.
 * The presenter answers through getPDTResetStatusSuccess or getPDTResetStatusFail, and both call
 * initPDT to reveal the reset button and the contact text.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PDTResetStatus
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.DayTradesLeftContract
import com.quaroza.tigertradeintl.mvp.presenter.DayTradeLeftPresenter
import com.quaroza.tigertradeintl.mvp.ui.openResetPDTActivity
import com.quaroza.tigertradeintl.mvp.ui.openResetPDTAlreadyActivity

import kotlinx.android.synthetic.main.activity_day_trades_left.*

import timber.log.Timber

class DayTradesLeftActivity : BaseInjectActivity<DayTradeLeftPresenter>(), DayTradesLeftContract.View {
    /**
     * Index of the selected row, 0 for today through 4. updateUI reads it to decide which row to
     * highlight, so every row listener sets it before calling updateUI. A value outside 0..4
     * leaves every row unhighlighted.
     */
    var dayChoose = 0
    /**
     * Set only in the omnibus branch of initUI, and before that branch's first updateUI call, so
     * even the first render uses the red PDT styling. It stays false for the other account type.
     */
    private var isPDT = false

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_day_trades_left)
        // The synthetic view references used in initUI resolve against the content view, so the
        // layout has to be set first.
        initUI()
    }

    override fun initVariables() {
    }

    private fun initUI() {
        iv_day_trades_left_back.setOnClickListener {
            finish()
        }
        // If the chosen source is null, no button text is set and no row listener is attached, so
        // the screen keeps whatever the layout defines.
        if (AuthModel.isMarsco()) {
            val omnibusAssets = OBTradeModel.omnibusAssets
            if (omnibusAssets != null) {
                btn_day_trades_left_t0.text = omnibusAssets.dayTradesRemaining.toString()
                btn_day_trades_left_t1.text = omnibusAssets.dayTradesRemainingT1.toString()
                btn_day_trades_left_t2.text = omnibusAssets.dayTradesRemainingT2.toString()
                btn_day_trades_left_t3.text = omnibusAssets.dayTradesRemainingT3.toString()
                btn_day_trades_left_t4.text = omnibusAssets.dayTradesRemainingT4.toString()
                // Each listener keeps the object read above. If OBTradeModel.omnibusAssets is
                // later replaced by another object, these handlers still use the earlier one until
                // initUI runs again.
                ll_day_trades_left_t0.setOnClickListener {
                    dayChoose = 0
                    updateUI(omnibusAssets.dayTradesRemaining)
                }
                ll_day_trades_left_t1.setOnClickListener {
                    dayChoose = 1
                    updateUI(omnibusAssets.dayTradesRemainingT1)
                }
                ll_day_trades_left_t2.setOnClickListener {
                    dayChoose = 2
                    updateUI(omnibusAssets.dayTradesRemainingT2)
                }
                ll_day_trades_left_t3.setOnClickListener {
                    dayChoose = 3
                    updateUI(omnibusAssets.dayTradesRemainingT3)
                }
                ll_day_trades_left_t4.setOnClickListener {
                    dayChoose = 4
                    updateUI(omnibusAssets.dayTradesRemainingT4)
                }
                // This is the only place the reset status is requested. The PDT block and reset
                // button become visible only when the presenter calls back into this view.
                if (omnibusAssets.pdtStatus != "NONE") {
                    isPDT = true
                    presenter?.getPDTResetStatus()
                }
                // First render with dayChoose still 0, so today's row starts selected.
                updateUI(omnibusAssets.dayTradesRemaining)
            }
        } else {
            // This branch only swaps the subtitle text. isPDT stays false here, so updateUI uses
            // the choose/unchoose styling and no reset status is ever requested.
            tv_day_trades_left_below_title.text = getCompatString(R.string.trade_day_trades_left_content_ib)
            val totalAssets = TradeModel.totalAssets
            if (totalAssets != null) {
                btn_day_trades_left_t0.text = totalAssets.dayTradesRemaining.toString()
                btn_day_trades_left_t1.text = totalAssets.dayTradesRemainingT1.toString()
                btn_day_trades_left_t2.text = totalAssets.dayTradesRemainingT2.toString()
                btn_day_trades_left_t3.text = totalAssets.dayTradesRemainingT3.toString()
                btn_day_trades_left_t4.text = totalAssets.dayTradesRemainingT4.toString()
                // Calling updateUI before the listeners are attached is harmless, because isPDT
                // cannot change on this path.
                updateUI(totalAssets.dayTradesRemaining)
                ll_day_trades_left_t0.setOnClickListener {
                    dayChoose = 0
                    updateUI(totalAssets.dayTradesRemaining)
                }
                ll_day_trades_left_t1.setOnClickListener {
                    dayChoose = 1
                    updateUI(totalAssets.dayTradesRemainingT1)
                }
                ll_day_trades_left_t2.setOnClickListener {
                    dayChoose = 2
                    updateUI(totalAssets.dayTradesRemainingT2)
                }
                ll_day_trades_left_t3.setOnClickListener {
                    dayChoose = 3
                    updateUI(totalAssets.dayTradesRemainingT3)
                }
                ll_day_trades_left_t4.setOnClickListener {
                    dayChoose = 4
                    updateUI(totalAssets.dayTradesRemainingT4)
                }
            }
        }
    }

    /**
     * allowedReset decides which screen the reset button opens. date is passed only to the screen
     * reached when a reset is not allowed.
     */
    private fun initPDT(allowedReset: Boolean, date: String) {
        btn_day_trades_left_reset.visibility = View.VISIBLE
        ll_day_trades_left_pdt.visibility = View.VISIBLE
        val sb = SpannableStringBuilder()
        sb.append(getCompatString(R.string.trade_pdt_content))
        val content = getCompatString(R.string.me_2_step_no_have_statement_four)
        sb.append(" ").append(content)
        // The span covers exactly the text just appended: start is sb.length minus content.length.
        // For example, a 40-character intro, a space and a 10-character content give a length of
        // 51, so the span runs from 41 to 51. With SPAN_EXCLUSIVE_EXCLUSIVE, text appended
        // afterwards does not become clickable.
        sb.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.base_link_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // ACTION_SENDTO with a mailto: URI is matched only by apps that handle that
                // scheme. When none is installed, startActivity throws, and the catch shows a
                // toast and logs the exception instead of crashing.
                try {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:${getString(R.string.me_feedback_customer_email)}")
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtil.showToast(R.string.me_feedback_send_feedback_fail)
                    Timber.e(e)
                }
            }
        }, sb.length - content.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(" ").append(getCompatString(R.string.trade_pdt_content_contract_us))
        tv_day_trades_left_pdt_content.text = sb
        // Without LinkMovementMethod the TextView does not dispatch taps to the ClickableSpan.
        tv_day_trades_left_pdt_content.movementMethod = LinkMovementMethod.getInstance()
        // The listener captures the allowedReset and date passed to this call, so a later initPDT
        // call replaces it with the newer values.
        btn_day_trades_left_reset.setOnClickListener {
            if (allowedReset) {
                openResetPDTActivity(this)
            } else {
                openResetPDTAlreadyActivity(this, date)
            }
        }
    }

    /**
     * dayLeft chooses the explanation text. Only 0 to 3 are handled, so any other count, such as 4
     * or a negative number, leaves the previous text in place. After that, all five rows are
     * restyled from isPDT and dayChoose, whichever count was passed.
     */
    fun updateUI(dayLeft: Int) {
        when (dayLeft) {
            0 -> {
                val sb = SpannableStringBuilder()
                // The zero-days string is split around the fund word. The part before it is
                // appended first, then the fund word is appended so it can become a deposit link,
                // and the part after it follows outside the span.
                sb.append(getCompatString(R.string.trade_day_trades_left_0_days).substringBefore(getCompatString(R.string.trade_day_trades_left_fund)))
                sb.append(" ").append(getCompatString(R.string.trade_day_trades_left_fund))
                sb.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                        ds.color = getCompatColor(R.color.base_link_color)
                    }

                    override fun onClick(widget: View) {
                        AuthModel.gotoDeposit(this@DayTradesLeftActivity)
                    }
                }, sb.length - getCompatString(R.string.trade_day_trades_left_fund).length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append(" ").append(getCompatString(R.string.trade_day_trades_left_0_days).substringAfter(getCompatString(R.string.trade_day_trades_left_fund)))
                tv_day_trades_left_content.text = sb
                // Needed so a tap on the fund word reaches onClick and opens the deposit flow.
                tv_day_trades_left_content.movementMethod = LinkMovementMethod.getInstance()
            }
            1 -> tv_day_trades_left_content.text = getCompatString(R.string.trade_day_trades_left_1_day)
            // dayLeft is spread as the single format argument for the shared 2/3-day string.
            2, 3 -> tv_day_trades_left_content.text = String.format(getCompatString(R.string.trade_day_trades_left_2_3_days), *arrayOf(dayLeft))
        }
        // In PDT mode every count button is drawn red with white text whatever is selected. Only
        // the indicator icon and the label text mark the chosen row.
        if (isPDT) {
            btn_day_trades_left_t0.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
            btn_day_trades_left_t0.setTextColor(getCompatColor(R.color.colorWhite))
            btn_day_trades_left_t1.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
            btn_day_trades_left_t1.setTextColor(getCompatColor(R.color.colorWhite))
            btn_day_trades_left_t2.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
            btn_day_trades_left_t2.setTextColor(getCompatColor(R.color.colorWhite))
            btn_day_trades_left_t3.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
            btn_day_trades_left_t3.setTextColor(getCompatColor(R.color.colorWhite))
            btn_day_trades_left_t4.background = getDrawable(R.drawable.trade_day_trades_left_btn_red)
            btn_day_trades_left_t4.setTextColor(getCompatColor(R.color.colorWhite))
            // Every indicator and label is reset first, so the previously chosen row loses its
            // highlight before the current one is marked.
            iv_trade_day_trades_left_t0.visibility = View.GONE
            iv_trade_day_trades_left_t1.visibility = View.GONE
            iv_trade_day_trades_left_t2.visibility = View.GONE
            iv_trade_day_trades_left_t3.visibility = View.GONE
            iv_trade_day_trades_left_t4.visibility = View.GONE
            tv_day_trades_t0.setTextColor(getCompatColor(R.color.base_third_text))
            tv_day_trades_t1.setTextColor(getCompatColor(R.color.base_third_text))
            tv_day_trades_t2.setTextColor(getCompatColor(R.color.base_third_text))
            tv_day_trades_t3.setTextColor(getCompatColor(R.color.base_third_text))
            tv_day_trades_t4.setTextColor(getCompatColor(R.color.base_third_text))
            when (dayChoose) {
                0 -> {
                    iv_trade_day_trades_left_t0.visibility = View.VISIBLE
                    tv_day_trades_t0.setTextColor(getCompatColor(R.color.base_main_text))
                }
                1 -> {
                    iv_trade_day_trades_left_t1.visibility = View.VISIBLE
                    tv_day_trades_t1.setTextColor(getCompatColor(R.color.base_main_text))
                }
                2 -> {
                    iv_trade_day_trades_left_t2.visibility = View.VISIBLE
                    tv_day_trades_t2.setTextColor(getCompatColor(R.color.base_main_text))
                }
                3 -> {
                    iv_trade_day_trades_left_t3.visibility = View.VISIBLE
                    tv_day_trades_t3.setTextColor(getCompatColor(R.color.base_main_text))
                }
                4 -> {
                    iv_trade_day_trades_left_t4.visibility = View.VISIBLE
                    tv_day_trades_t4.setTextColor(getCompatColor(R.color.base_main_text))
                }
            }
        } else {
            // Outside PDT mode each row is first set to the unchosen look. The chosen row then
            // gets the choose background, the choose text color, a visible indicator and
            // main-color label text.
            tv_day_trades_t0.setTextColor(getCompatColor(R.color.base_third_text))
            btn_day_trades_left_t0.background = getDrawable(R.drawable.trade_day_trades_left_btn_unchoose)
            btn_day_trades_left_t0.setTextColor(getCompatColor(R.color.base_main_text))
            iv_trade_day_trades_left_t0.visibility = View.GONE
            tv_day_trades_t1.setTextColor(getCompatColor(R.color.base_third_text))
            btn_day_trades_left_t1.background = getDrawable(R.drawable.trade_day_trades_left_btn_unchoose)
            btn_day_trades_left_t1.setTextColor(getCompatColor(R.color.base_main_text))
            iv_trade_day_trades_left_t1.visibility = View.GONE
            tv_day_trades_t2.setTextColor(getCompatColor(R.color.base_third_text))
            btn_day_trades_left_t2.background = getDrawable(R.drawable.trade_day_trades_left_btn_unchoose)
            btn_day_trades_left_t2.setTextColor(getCompatColor(R.color.base_main_text))
            iv_trade_day_trades_left_t2.visibility = View.GONE
            tv_day_trades_t3.setTextColor(getCompatColor(R.color.base_third_text))
            btn_day_trades_left_t3.background = getDrawable(R.drawable.trade_day_trades_left_btn_unchoose)
            btn_day_trades_left_t3.setTextColor(getCompatColor(R.color.base_main_text))
            iv_trade_day_trades_left_t3.visibility = View.GONE
            tv_day_trades_t4.setTextColor(getCompatColor(R.color.base_third_text))
            btn_day_trades_left_t4.background = getDrawable(R.drawable.trade_day_trades_left_btn_unchoose)
            btn_day_trades_left_t4.setTextColor(getCompatColor(R.color.base_main_text))
            iv_trade_day_trades_left_t4.visibility = View.GONE
            // dayChoose picks the single row to restyle. Because the reset above already covers
            // all five rows, exactly one row looks selected for values 0 to 4.
            when (dayChoose) {
                0 -> {
                    tv_day_trades_t0.setTextColor(getCompatColor(R.color.base_main_text))
                    btn_day_trades_left_t0.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                    btn_day_trades_left_t0.setTextColor(getCompatColor(R.color.trade_day_trades_left_text_choose))
                    iv_trade_day_trades_left_t0.visibility = View.VISIBLE
                }
                1 -> {
                    tv_day_trades_t1.setTextColor(getCompatColor(R.color.base_main_text))
                    btn_day_trades_left_t1.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                    btn_day_trades_left_t1.setTextColor(getCompatColor(R.color.trade_day_trades_left_text_choose))
                    iv_trade_day_trades_left_t1.visibility = View.VISIBLE
                }
                2 -> {
                    tv_day_trades_t2.setTextColor(getCompatColor(R.color.base_main_text))
                    btn_day_trades_left_t2.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                    btn_day_trades_left_t2.setTextColor(getCompatColor(R.color.trade_day_trades_left_text_choose))
                    iv_trade_day_trades_left_t2.visibility = View.VISIBLE
                }
                3 -> {
                    tv_day_trades_t3.setTextColor(getCompatColor(R.color.base_main_text))
                    btn_day_trades_left_t3.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                    btn_day_trades_left_t3.setTextColor(getCompatColor(R.color.trade_day_trades_left_text_choose))
                    iv_trade_day_trades_left_t3.visibility = View.VISIBLE
                }
                4 -> {
                    tv_day_trades_t4.setTextColor(getCompatColor(R.color.base_main_text))
                    btn_day_trades_left_t4.background = getDrawable(R.drawable.trade_day_trades_left_btn_choose)
                    btn_day_trades_left_t4.setTextColor(getCompatColor(R.color.trade_day_trades_left_text_choose))
                    iv_trade_day_trades_left_t4.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Passes the server's allowedReset flag and lastResetDate straight to initPDT, which decides
     * where the reset button leads.
     */
    override fun getPDTResetStatusSuccess(status: PDTResetStatus) {
        initPDT(status.allowedReset, status.lastResetDate)
    }

    override fun getPDTResetStatusFail(msg: String) {
        // On failure the reset is treated as allowed with an empty date. The PDT block still
        // appears, and the reset button opens openResetPDTActivity rather than the already-reset
        // screen.
        initPDT(true, "")
    }
}
