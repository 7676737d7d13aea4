/*
 * Shows one-time onboarding guides: popups anchored to a target view, explain dialogs, and an
 * inline guide view. Most guides check a stored boolean flag that defaults to true and set it to
 * false before showing, so each guide is attempted once per stored flag. Some guides also store a
 * show timestamp, which later guides require to be more than 24 hours old, chaining watchlist
 * notice 1 → watchlist notice 2 → user notice 1 → user notice 4. Anchored popups all go through
 * showPopupGuide, which runs the caller's callbacks when the guide is dismissed.
 */
package com.quaroza.tigertradeintl.app.model.guide

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getStatusBarHeight
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.px2dp
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.HeatmapGuideDialog
import com.quaroza.tigertradeintl.widget.guideview.Component
import com.quaroza.tigertradeintl.widget.guideview.GuideBuilder

/**
 * Stateless singleton; all persistent state lives in DBUtil keys, so the key strings here are the
 * only link between the chained notices.
 */
object GuideHelper {

    /* ============= 自选股-添加自选股 */
    fun showAddToWatchlistGuide(activity: Activity, guideTarget: View, component: Component) {
        // Unlike showPopupGuide, this guide has no stored flag, passes 0 to setAlpha and dismisses
        // itself automatically; outside touches are allowed, and setOverlayTarget(false) is set on
        // the target.
        GuideBuilder().apply {
            setTargetView(guideTarget)
                .setAlpha(0)
                .setAutoDismiss(true)
                .setOverlayTarget(false)
                .setOutsideTouchable(true)
            addComponent(component)
        }.createGuide().show(activity)
    }

    /* ============= 自选股-引导弹窗 */
    fun needShowWatchlistNotice1(): Boolean {
        // Reads the same key that showWatchlistNotice1 clears, so it turns false as soon as notice
        // 1 has been attempted.
        return DBUtil.getBoolean("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE1", true)
    }

    /**
     * @param next 因为 GuideView 弹窗不好控制优先级，所以由外层决定本页面
     * 何时允许触发 GuideView
     */
    fun showWatchlistNotice1(activity: Activity, guideTarget: View, next: () -> Unit) {
        // The flag is cleared before the popup is built, so a failure while showing is not retried
        // on a later call.
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE1", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE1", false)
            // This timestamp is what showWatchlistNotice2 waits on; without it notice 2 can never
            // appear.
            DBUtil.put("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE1_TIME", System.currentTimeMillis())
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_watchlist_notice1, false, 4, 16, 10, 25
                ), next
            )
        }
    }

    fun showWatchlistNotice2(activity: Activity, guideTarget: View) {
        // A stored time of 0 means notice 1 never ran, and the explicit != 0L check keeps notice 2
        // hidden in that case.
        val showTime1 = DBUtil.getLong("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE1_TIME", 0)
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an Int and is widened for the Long
        // subtraction; notice 2 shows only once more than a full day has passed since notice 1.
        if (
            DBUtil.getBoolean("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE2", true)
            && showTime1 != 0L
            && System.currentTimeMillis() - showTime1 > 24 * 3600 * 1000
        ) {
            DBUtil.put("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE2", false)
            DBUtil.put("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE2_TIME", System.currentTimeMillis())
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_watchlist_notice2, false, 4, 16, 10, -18
                )
            )
        }
    }

    /* ============= 合约详情-引导弹窗 */
    /**
     * @param next 因为 GuideView 弹窗不好控制优先级，所以由外层决定本页面
     * 何时允许触发 GuideView  不传则不控制先后顺序。
     */
    fun showContractDetailNotice2(activity: Activity, guideTarget: View, isHk: Boolean, next: (() -> Unit)? = null) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE2", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE2", false)
            // The Hong Kong text carries one inline icon, and the other text carries two.
            val content = if (isHk) {
                SpannableString(getCompatString(R.string.guide_contract_detail_notice2_hk)).apply {
                    val image1 = ImageSpan(activity, R.mipmap.iv_contract_detail_chart_show_advance)
                    // Finds the first "1" in the localized string, and the one-character span
                    // swaps it for the icon, so the resource text must contain that placeholder
                    // character.
                    var count = indexOf("1")
                    setSpan(image1, count, count + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            } else {
                SpannableString(getCompatString(R.string.guide_contract_detail_notice2)).apply {
                    val image1 = ImageSpan(activity, R.mipmap.iv_contract_detail_chart_show_trade_detail)
                    var count = indexOf("1")
                    setSpan(image1, count, count + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val image2 = ImageSpan(activity, R.mipmap.iv_contract_detail_chart_show_advance)
                    // The second placeholder is looked up after the first span is set; the span
                    // does not change the text, so indexes still refer to the original characters.
                    count = indexOf("2")
                    setSpan(image2, count, count + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_contract_detail_notice2, content, 1, 48, 0, 0
                ), next
            )
        }
    }

    /**
     * Shows no popup; it reveals a guide view already in the layout and hides it again when its
     * confirm button is tapped.
     */
    fun showContractDetailNotice3(guideView: View) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE3", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE3", false)
            guideView.visibility = View.VISIBLE
            guideView.findViewById<TextView>(R.id.tv_popup_dialog_confirm)
                .setOnClickListener { guideView.visibility = View.GONE }
        }
    }

    fun showContractDetailNotice4(activity: Activity, guideTarget: View) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE4", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_CONTRACT_DETAIL_NOTICE4", false)
            val guideTargetView = guideTarget
            // 等目标 View 完成布局后再计算偏移量
            guideTarget.post {
                // The vertical offset is computed inside post so that guideTargetView.height is
                // measured; for example, if px2dp gives 24 for the status bar and 20 for half the
                // height, the value is -(24 + 20 + 19) = -63.
                val component = PopupComponent(
                    R.layout.layout_guide_contract_detail_notice4, false, 4, 48, 6,
                    -(px2dp(getStatusBarHeight().toFloat()) + px2dp(guideTargetView.height / 2f) + 19)
                )
                showPopupGuide(activity, guideTargetView, component)
            }
        }
    }

    /* ============= 下单窗口-引导弹窗 */
    fun showPlaceOrderNotice1(activity: Activity, guideTarget: View, next: () -> Unit) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_PLACE_ORDER_NOTICE", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_PLACE_ORDER_NOTICE", false)
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_place_order_notice1, true, 4, 16, 0, -10
                ),
                function = next
            )
        }
    }

    fun showPlaceOrderNotice2(activity: Activity, guideTarget: View, next: () -> Unit) {
        // Has no stored flag, so this popup shows on every call.
        showPopupGuide(
            activity, guideTarget, PopupComponent(
                R.layout.layout_guide_place_order_notice2, true, 2, 48, -5, -15
            ),
            function = next
        )
    }

    fun showPlaceOrderNotice3(activity: Activity, guideTarget: View) {
        // Also has no flag and no callback, so nothing runs after it is dismissed.
        showPopupGuide(
            activity, guideTarget, PopupComponent(
                R.layout.layout_guide_place_order_notice3, false, 4, 48, 5, -10
            )
        )
    }

    /* ============= 用户-引导弹窗 */
    fun showUserNotice1(activity: Activity, guideTarget: View) {
        // On Android 10 (Q) and later, this notice is never shown and USER_NOTICE1_TIME is never
        // written, which is why showUserNotice4 uses a different timestamp on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return
        }

        // Waits for a full day after watchlist notice 2, continuing the timestamp chain.
        val showTime1 = DBUtil.getLong("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE2_TIME", 0)
        if (
            DBUtil.getBoolean("GUIDE_FIRST_SHOW_USER_NOTICE1", true)
            && showTime1 != 0L
            && System.currentTimeMillis() - showTime1 > 24 * 3600 * 1000
        ) {
            DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE1", false)
            DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE1_TIME", System.currentTimeMillis())
            val content = SpannableString(getCompatString(R.string.guide_user_notice1)).apply {
                val image1 = ImageSpan(activity, R.mipmap.ic_guide_dialog_night)
                val count1 = indexOf("1")
                setSpan(image1, count1, count1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                val image2 = ImageSpan(activity, R.mipmap.ic_guide_dialog_day)
                val count2 = indexOf("2")
                setSpan(image2, count2, count2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_user_notice1, content, 3, 16, -213, 10
                ),
            )
        }
    }

    /**
     * Returns true only when the popup was shown by this call, and the caller's dismiss runs on
     * every dismissal, skipped or not.
     */
    fun showUserNotice2(activity: Activity, guideTarget: View, dismiss: () -> Unit): Boolean {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_USER_NOTICE2", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE2", false)
            DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE2_TIME", System.currentTimeMillis())
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_user_notice2, false, 3, 16, -213, 10
                ), dismiss = dismiss
            )
            return true
        }
        return false
    }

    fun showUserNotice3(context: Context) {
        // The contest-mode check comes before the flag check, so outside contest mode the flag
        // stays true and the dialog can still appear later.
        if (PaperAccountModel.isContestMode.not()) return
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_USER_NOTICE3", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE3", false)
            val content = SpannableString(getCompatString(R.string.guide_user_notice3_content)).apply {
                val image = ImageSpan(context, R.mipmap.ic_me_live_mode)
                val count = indexOf("1")
                setSpan(image, count, count + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            BaseExplainDialog(context).apply {
                setTitle(getCompatString(R.string.guide_user_notice3_title))
                setContent(content)
                setBtnText(getCompatString(R.string.guide_user_notice3_ok))
                // Cannot be cancelled, so only the button closes it.
                setCanCancel(false)
            }.safeShow(context)
        }
    }

    /**
     * @param hasContestAccount 是否存在比赛账户
     */
    fun showUserNotice4(activity: Activity, guideTarget: View, hasContestAccount: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, an account without a contest account is timed from watchlist notice
            // 2, and one with a contest account is timed from user notice 2; both need more than
            // 24 hours.
            val showTime1 = DBUtil.getLong("GUIDE_FIRST_SHOW_WATCHLIST_NOTICE2_TIME", 0)
            val showTime2 = DBUtil.getLong("GUIDE_FIRST_SHOW_USER_NOTICE2_TIME", 0)
            if (
                DBUtil.getBoolean("GUIDE_FIRST_SHOW_USER_NOTICE4", true) &&
                ((hasContestAccount.not() && showTime1 != 0L && System.currentTimeMillis() - showTime1 > 24 * 3600 * 1000)
                || (hasContestAccount && showTime2 != 0L && System.currentTimeMillis() - showTime2 > 24 * 3600 * 1000))
            ) {
                DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE4", false)
                showPopupGuide(
                    activity, guideTarget, PopupComponent(
                        R.layout.layout_guide_user_notice4, false, 4, 16, -5, -30
                    )
                )
            }
        } else {
            // Below Q, the no-contest case is timed from user notice 1 instead, since that notice
            // can only be shown on these versions.
            val showTime1 = DBUtil.getLong("GUIDE_FIRST_SHOW_USER_NOTICE1_TIME", 0)
            val showTime2 = DBUtil.getLong("GUIDE_FIRST_SHOW_USER_NOTICE2_TIME", 0)
            if (
                DBUtil.getBoolean("GUIDE_FIRST_SHOW_USER_NOTICE4", true) &&
                ((hasContestAccount.not() && showTime1 != 0L && System.currentTimeMillis() - showTime1 > 24 * 3600 * 1000)
                || (hasContestAccount && showTime2 != 0L && System.currentTimeMillis() - showTime2 > 24 * 3600 * 1000))
            ) {
                DBUtil.put("GUIDE_FIRST_SHOW_USER_NOTICE4", false)
                showPopupGuide(
                    activity, guideTarget, PopupComponent(
                        R.layout.layout_guide_user_notice4, false, 4, 16, -5, -30
                    )
                )
            }
        }
    }

    /* ============= 市场- 比赛合约提示 */
    fun showContestInformationTips(activity: Activity) {
        if (PaperAccountModel.isContestMode.not()) return
        // Has no stored flag; it shows on every call while in contest mode and while the activity
        // passes isActive.
        if (activity.isActive().not()) return
        BaseExplainDialog(activity).apply {
            setTitle(getCompatString(R.string.markets_notice))
            setContent(getCompatString(R.string.trade_view_information_tips))
            setBtnText(getCompatString(R.string.guide_user_notice3_ok))
            setCanCancel(false)
        }.safeShow(activity)
    }

    /* ============= 高级行情提示弹窗 */
    fun showAdvancedMarketNotice1(activity: Activity, guideTarget: View) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_ADVANCED_MARKET_NOTICE1", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_ADVANCED_MARKET_NOTICE1", false)
            // Same offset formula as contract-detail notice 4, but the height is read at call time
            // rather than in a post, so it reflects whatever measurement the target has when this
            // runs.
            showPopupGuide(
                activity, guideTarget, PopupComponent(
                    R.layout.layout_guide_advanced_market_notice1, false, 4, 48, 25,
                    -(px2dp(getStatusBarHeight().toFloat()) + px2dp(guideTarget.height / 2f) + 19)
                )
            )
        }
    }

    /* ============= 热力图说明弹窗 */
    fun showHeatmapGuideDialog(activity: Activity) {
        if (DBUtil.getBoolean("GUIDE_FIRST_SHOW_HEATMAP_NOTICE", true)) {
            DBUtil.put("GUIDE_FIRST_SHOW_HEATMAP_NOTICE", false)
            // Gated by its own flag and shown through safeShow, with no target view involved.
            HeatmapGuideDialog(activity).safeShow(activity)
        }
    }

    /**
     * Common path for anchored popups: setAlpha(51), no automatic dismissal and no outside-touch
     * dismissal, so the guide closes through its own UI.
     */
    private fun showPopupGuide(
        activity: Activity,
        guideTarget: View,
        component: Component,
        function: (() -> Unit)? = null,
        dismiss: (() -> Unit)? = null
    ) {
        GuideBuilder().apply {
            setTargetView(guideTarget)
                .setAlpha(51)
                .setAutoDismiss(false)
                .setOutsideTouchable(false)
                .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {}
                    // function runs only when the guide is closed without skipping, which lets
                    // callers chain the next guide; dismiss runs afterwards in both cases.
                    override fun onDismiss(isSkip: Boolean) {
                        if (isSkip.not()) function?.invoke()
                        dismiss?.invoke()
                    }
                })
            addComponent(component)
        }.createGuide().show(activity)
    }

}
