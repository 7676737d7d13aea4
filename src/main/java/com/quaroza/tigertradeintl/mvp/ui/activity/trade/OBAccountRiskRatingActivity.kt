/*
 * Shows the risk summary of either a live or a paper account, chosen by the "isPaper" intent
 * extra. Setup wires the back and detail buttons and stamps the current time. Each resume asks the
 * presenter for the matching asset data, and the presenter answers through one of the success or
 * fail callbacks. A success callback fills the metric fields, then matches the rating text against
 * localized strings to pick an icon and a summary template, where leverage at or below 1 selects
 * its own template. Only the live callback builds a tappable deposit link, and only for the high
 * and extensive ratings.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OBAccountRiskRatingContract
import com.quaroza.tigertradeintl.mvp.presenter.OBAccountRiskRatingPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

/**
 * Works as the view half of the risk rating contract: it never fetches data itself and only
 * renders what the presenter passes back.
 */
class OBAccountRiskRatingActivity: BaseInjectActivity<OBAccountRiskRatingPresenter>(), OBAccountRiskRatingContract.View {

    /**
     * Fixed for the life of the screen once initVariables runs; it decides both which presenter
     * call is made and which success callback's wording applies.
     */
    private var isPaper = false

    /**
     * The explicit super<...> form routes to the contract View's implementation rather than the
     * one inherited from BaseInjectActivity.
     */
    override fun showLoading() {
        super<OBAccountRiskRatingContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<OBAccountRiskRatingContract.View>.hideLoading()
    }

    override fun initVariables() {
        // A missing extra falls back to false, so the screen loads the live account unless the
        // caller asks for paper. This must be set before loadDataOnResume runs.
        isPaper = intent.getBooleanExtra("isPaper", false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ob_account_risk_rating)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_ob_account_risk_rating_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_detail).setOnClickListener {
            // Tapping the account detail label opens the data definition screen, passing this
            // activity and the fixed argument 10.
            openDataDefinitionActivity(this, 10)
        }
        // The timestamp is the device clock at the moment the layout is built, not a time carried
        // by the asset data. It is not refreshed when loadDataOnResume fetches again.
        val lastUpdated = TimeUtil.toString(System.currentTimeMillis(), "MMM dd, yyyy hh:mm:ss a z")
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_date).text = String.format(getCompatString(R.string.trade_last_updated), lastUpdated)
    }

    /**
     * Builds the summary as "before text", a space, the deposit phrase, a space, and "after text",
     * making only the deposit phrase tappable. It replaces any text already in the summary view.
     */
    private fun initHighRiskContent() {
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.trade_high_risk_content_before))
        val depoist = getString(R.string.trade_high_risk_content_deposit)
        ssb.append(" ")
        ssb.append(depoist)
        // The span range is taken right after the deposit phrase is appended, so it covers exactly
        // that phrase. For example, a 20-character lead-in plus the space gives 21, and a
        // 7-character phrase gives a length of 28, so the span runs from 21 to 28.
        ssb.setSpan(object : ClickableSpan() { // 设置文本的 点击事件
            override fun onClick(widget: View) {
                AuthModel.gotoDeposit(this@OBAccountRiskRatingActivity)
            }

            // Overrides the default link drawing so the phrase gets the tips link color and no
            // underline.
            override fun updateDrawState(ds: TextPaint) { // 设置文本颜色
                ds.color = getCompatColor(R.color.sign_tips_link)
                ds.isUnderlineText = false
            }
        }, ssb.length - depoist.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing to cover this space and the
        // trailing text appended after it.
        ssb.append(" ")
        ssb.append(getString(R.string.trade_high_risk_content_after))
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = ssb
        // A ClickableSpan receives no taps unless the TextView uses LinkMovementMethod.
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Runs on every resume, so returning from the deposit flow or the detail screen refetches the
     * data and redraws the fields.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        if (isPaper) {
            getPresenter()?.getPaperPortfolioAsset(PaperAccountModel.defaultPaperAccountId)
        } else {
            getPresenter()?.getPortfolioAsset()
        }
    }

    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        // The ratio is scaled to a percentage before formatting. For example, 0.235 becomes 23.5,
        // which NumberUtil formats before "%" is appended.
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_intraday_risk_ratio).text = "${NumberUtil.formatNumber(omnibusAsset.intradayRiskRatio * 100)}%"
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_excess_liquidity).text = omnibusAsset.dayRiskLevelText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_maintenance_requirements).text = omnibusAsset.maintMarginReqText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_overnight_requirements).text = omnibusAsset.overnightMarginReqText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_leverage).text = omnibusAsset.leverageText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating).text = omnibusAsset.riskRating

        // The branch is chosen by comparing the rating text with localized resource strings, so it
        // only matches when the received text equals the current locale's string. If no branch
        // matches, the icon and summary keep whatever they showed before.
        when (omnibusAsset.riskRating) {
            getCompatString(R.string.me_account_risk_rating_minimum) -> { // 最优
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_optimal)
                // A leverage of exactly 1, or anything lower including 0, takes the
                // "_leverage_less_1" template. A value such as 1.5 takes the other one. Each
                // template gets the live account label as its format argument.
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content_leverage_less_1), getCompatString(R.string.trade_live_live))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content), getCompatString(R.string.trade_live_live))
                }
            }
            getCompatString(R.string.me_account_risk_rating_low) -> { // 健康
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_healthy)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content_leverage_less_1), getCompatString(R.string.trade_live_live))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content), getCompatString(R.string.trade_live_live))
                }
            }
            getCompatString(R.string.me_account_risk_rating_moderate) -> { // 低风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_low_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_moderate_risk_content_leverage_less_1), getCompatString(R.string.trade_live_live))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_moderate_risk_content), getCompatString(R.string.trade_live_live))
                }
            }
            getCompatString(R.string.me_account_risk_rating_high) -> { // 中等风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_moderate_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_high_risk_content_leverage_less_1), getCompatString(R.string.trade_live_live))
                } else {
                    // Above leverage 1, the high rating gets the tappable deposit text instead of
                    // a formatted template. The extensive branch below does the same.
                    initHighRiskContent()
                }
            }
            getCompatString(R.string.me_account_risk_rating_extensive) -> { // 极高风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_extremely_high_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_high_risk_content_leverage_less_1), getCompatString(R.string.trade_live_live))
                } else {
                    initHighRiskContent()
                }
            }
        }
    }

    /**
     * The message is shown as a toast only. The fields keep their previous values, and no retry
     * happens until the next resume.
     */
    override fun getPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }


    /**
     * Mirrors getPortfolioAssetSuccess field for field. The differences are that the templates
     * take the paper account label as their argument and that the high-risk cases show plain text
     * with no deposit link.
     */
    override fun getPaperPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_intraday_risk_ratio).text = "${NumberUtil.formatNumber(omnibusAsset.intradayRiskRatio * 100)}%"
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_excess_liquidity).text = omnibusAsset.dayRiskLevelText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_maintenance_requirements).text = omnibusAsset.maintMarginReqText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_overnight_requirements).text = omnibusAsset.overnightMarginReqText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating_leverage).text = omnibusAsset.leverageText
        findViewById<TextView>(R.id.tv_ob_account_risk_rating).text = omnibusAsset.riskRating

        // The same locale-dependent string matching applies here, and an unmatched rating likewise
        // leaves the icon and summary unchanged.
        when (omnibusAsset.riskRating) {
            getCompatString(R.string.me_account_risk_rating_minimum) -> { // 最优
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_optimal)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content_leverage_less_1), getCompatString(R.string.trade_paper))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content), getCompatString(R.string.trade_paper))
                }
            }
            getCompatString(R.string.me_account_risk_rating_low) -> { // 健康
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_healthy)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content_leverage_less_1), getCompatString(R.string.trade_paper))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_minimum_risk_content), getCompatString(R.string.trade_paper))
                }
            }
            getCompatString(R.string.me_account_risk_rating_moderate) -> { // 低风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_low_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_moderate_risk_content_leverage_less_1), getCompatString(R.string.trade_paper))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_moderate_risk_content), getCompatString(R.string.trade_paper))
                }
            }
            getCompatString(R.string.me_account_risk_rating_high) -> { // 中风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_moderate_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_high_risk_content_leverage_less_1), getCompatString(R.string.trade_paper))
                } else {
                    // For paper accounts above leverage 1, the high and extensive ratings use a
                    // fixed string with no format argument and no clickable span.
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = getCompatString(R.string.trade_high_risk_content_paper)
                }
            }
            getCompatString(R.string.me_account_risk_rating_extensive) -> { // 极高风险
                findViewById<ImageView>(R.id.iv_ob_account_risk_rating).setImageResource(R.mipmap.ic_trade_position_extremely_high_risk)
                if (omnibusAsset.leverage <= 1) {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = String.format(getCompatString(R.string.trade_high_risk_content_leverage_less_1), getCompatString(R.string.trade_paper))
                } else {
                    findViewById<TextView>(R.id.tv_ob_account_risk_rating_account_summary).text = getCompatString(R.string.trade_high_risk_content_paper)
                }
            }
        }
    }

    /**
     * Handled the same way as the live failure: a toast with the presenter's message, leaving the
     * displayed values untouched.
     */
    override fun getPaperPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }

}
