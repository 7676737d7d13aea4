/*
 * Drives the trade tab of the home screen: it asks the presenter for account status, then builds a
 * ViewPager of holding pages and shows a risk icon above it. Once account status arrives,
 * updateFragments picks contest pages (one per contest account) or live pages (a live page plus an
 * optional paper page), and loadPositionRisk asks for live, omnibus and paper risk data. The
 * presenter's success callbacks set the load flags and draw the icon for the current page.
 * onPageChangedListener and the click listener read those same flags to choose which icon is
 * visible and what a tap opens. Pages are rebuilt only when their tag list changes, and old child
 * fragments are removed before a new adapter is set.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment

import android.animation.Animator
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.helpLink
import com.quaroza.tigertradeintl.app.config.pricingLink
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.IntercomModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.app.utils.tryFingerprintSensitive
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.HomeTradeContract
import com.quaroza.tigertradeintl.mvp.presenter.HomeTradePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHelpCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBAccountRiskRatingActivity
import com.quaroza.tigertradeintl.mvp.ui.openPositionAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AccountCloseFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OBAssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OpenAccountGuideFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PaperAssetHoldingFragment
import com.quaroza.tigertradeintl.widget.PopChatView
import kotlinx.android.synthetic.main.fragment_home_trade.*
import timber.log.Timber

class HomeTradeFragment : BaseInjectFragment<HomeTradePresenter>(), HomeTradeContract.View {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_trade
    }

    /**
     * Set by getAccountStatusSuccess and never cleared here; until it is true, updateFragments
     * does nothing and loadPositionRisk requests no risk data.
     */
    private var loadAccountStatusSuccess = false

    /**
     * True once live portfolio risk has loaded; it takes first place in the click listener, ahead
     * of the omnibus and guide branches.
     */
    internal var loadPositionRiskSuccess = false
    /**
     * Mirrors isMargin of the paper asset; onPageSelected shows the paper icon on page 1 only when
     * this is true.
     */
    private var loadPaperPositionRiskSuccess = false
    /**
     * Set during updateLiveMode: false for a deposit account, true otherwise, and it also switches
     * the main icon to the guide drawable.
     */
    internal var showOpenAccountGuideBtn = false
    /**
     * Mirrors isMargin of the omnibus asset, so a non-margin result clears it and the icon stays
     * hidden for that account.
     */
    internal var loadOBPositionRiskSuccess = false

    /**
     * These three lists stay parallel, one entry per pager page; each is swapped for a new list,
     * not edited in place, and fragmentsTagList alone decides whether a rebuild is needed.
     */
    private var tabArray = arrayListOf<String>()
    private var fragments = arrayListOf<Fragment>()
    private var fragmentsTagList = arrayListOf<String>()

    override fun initUI() {


        // The branches are tried in order, so with both live and omnibus risk loaded the live
        // analysis screen wins.
        iv_home_trade_position_analysis.setOnClickListener {
            when {
                loadPositionRiskSuccess -> openPositionAnalysisActivity(context)
                loadOBPositionRiskSuccess -> {
                    openOBAccountRiskRatingActivity(context, false)
                }
                showOpenAccountGuideBtn -> {
                    // The array order must match the indices 0, 1 and 2 handled in the sheet
                    // callback below.
                    val ss = arrayOf(getCompatString(R.string.oa_entrance_help), getCompatString(R.string.oa_entrance_pricing), getCompatString(R.string.oa_entrance_live_chat))
                    activity!!.supportFragmentManager.showBottomSelectSheetDialog(null, ss, null, { dialog, i ->
                        when (i) {
                            0 -> openHtmlActivity(context, helpLink)
                            1 -> openHtmlActivity(context, pricingLink)
                            // Intercom help is used for an isMarsco account or one where
                            // isOpenAccount is false; otherwise the in-app help center opens and
                            // PopChatView is initialised.
                            2 -> if (AuthModel.isMarsco() || !AuthModel.isOpenAccount()) {
                                IntercomModel.openIntercomHelpCenter()
                            } else {
                                openHelpCenterActivity(context)
                                PopChatView.init(context)
                            }
                        }
                        // Every choice closes the sheet after acting, including an index outside 0
                        // to 2.
                        dialog.dismiss()
                    })
                }
            }
        }

        // The paper icon always opens the risk rating screen with the paper flag set to true.
        iv_home_trade_position_analysis_paper.setOnClickListener {
            openOBAccountRiskRatingActivity(context, true)
        }
    }

    override fun loadDataOnCreate() {
        Timber.w("Visible Test HomeTradeFragment loadDataOnCreate")
        // The first status load passes true; the value is forwarded to the presenter unchanged.
        presenter?.getAccountStatus(true)
    }

    override fun onVisible() {
        Timber.w("Visible Test HomeTradeFragment onVisible ${host.toString()} ${context.toString()}")
        // A thrown IllegalStateException is only logged, so the pager update and data requests
        // below still run on every visit.
        try {
            tryFingerprintSensitive(context)
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }

        // The pager is refreshed from the last known status before a new status request goes out,
        // so a returning user sees pages at once.
        updateFragments()
        // Passes true until a status load has succeeded, then false on later visits.
        presenter?.getAccountStatus(!loadAccountStatusSuccess)
        loadPositionRisk()
    }

    private fun loadPositionRisk() {
        // Contest mode requests no risk data at all, and nothing is requested before account
        // status is known.
        if (loadAccountStatusSuccess && !PaperAccountModel.isContestMode) {
            if (AuthModel.isDeposit()) {
                // One deposit account asks for only one kind of live risk: omnibus assets when
                // isMarsco is true, portfolio risk otherwise.
                if (AuthModel.isMarsco()) presenter?.getOBPortfolioAsset() else presenter?.getPortfolioRisk()

            }

            // The paper request is independent of the deposit check, so an account can get both a
            // live and a paper request in one call.
            if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                presenter?.getPaperPortfolioAsset(PaperAccountModel.defaultPaperAccountId)
            }
        }
    }

    private fun updateFragments() {
        if (isVisibleToUser() && loadAccountStatusSuccess) {
            // Contest mode with an empty account list falls back to live pages instead of showing
            // an empty pager.
            if (PaperAccountModel.isContestMode && PaperAccountModel.contestAccountList.isNotEmpty()) {
                updateContestMode()
            } else {
                updateLiveMode()
            }
        }
    }

    private val onPageChangedListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(p0: Int) {

        }

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        // Example: swiping to page 1 before paper risk has loaded (flag false) reaches the last
        // branch and hides all three views.
        override fun onPageSelected(p0: Int) {//位置
            // Page 0 leaves the Lottie view as it is; the risk callbacks manage it themselves.
            if (p0 == 0 && (loadPositionRiskSuccess || loadOBPositionRiskSuccess || showOpenAccountGuideBtn)) {
                iv_home_trade_position_analysis.visibility = View.VISIBLE
                iv_home_trade_position_analysis_paper.visibility = View.GONE
            } else if (p0 == 1 && loadPaperPositionRiskSuccess) {
                iv_home_trade_position_analysis_paper.visibility = View.VISIBLE
                iv_home_trade_position_analysis.visibility = View.GONE
                lottie_home_trade_position_analysis.visibility = View.GONE
            } else {
                iv_home_trade_position_analysis_paper.visibility = View.GONE
                iv_home_trade_position_analysis.visibility = View.GONE
                lottie_home_trade_position_analysis.visibility = View.GONE
            }
        }
    }

    private fun updateLiveMode() {
        val newTabArray = arrayListOf<String>()
        val newFragments = arrayListOf<Fragment>()
        val newFragmentsTagList = arrayListOf<String>()

        // Tags are computed first and compared with the current ones, so fragments are only
        // created when the layout really changes.
        if (AuthModel.isDeposit()) {
            if (AuthModel.isMarsco())
                newFragmentsTagList.add("OBAssetHoldingFragment")
            else
                newFragmentsTagList.add("AssetHoldingFragment")
        } else if (AuthModel.accountAvailable()) {
            newFragmentsTagList.add("OpenAccountGuideFragment")
        } else {
            newFragmentsTagList.add("AccountCloseFragment")
        }
        // Example: a deposit, non-isMarsco account with a default paper account gives the tags
        // AssetHoldingFragment and PaperAssetHoldingFragment, and if those already match
        // fragmentsTagList the method returns with no rebuild.
        if (PaperAccountModel.isOpenDefaultPaperAccount()) newFragmentsTagList.add("PaperAssetHoldingFragment")
        // Skip rebuilding the pager when the set of pages is unchanged
        if (fragmentsTagList.size == newFragmentsTagList.size) {
            var different = false
            // A list of a different size skips this check and always rebuilds, for example going
            // from one page to two when a paper account opens.
            fragmentsTagList.forEachIndexed { index, s ->
                if (s != newFragmentsTagList[index]) {
                    different = true
                }
            }
            if (!different) return
        }

        newTabArray.add(getCompatString(R.string.trade_live))
        if (AuthModel.isDeposit()) {
            // The flag is set before the pager is rebuilt so the block inside removeAllFragments
            // reads the new value.
            showOpenAccountGuideBtn = false
            if (AuthModel.isMarsco())
                newFragments.add(OBAssetHoldingFragment())
            else
                newFragments.add(AssetHoldingFragment())
        } else {
            showOpenAccountGuideBtn = true
            if (AuthModel.accountAvailable()) {
                newFragments.add(OpenAccountGuideFragment())
            } else {
                newFragments.add(AccountCloseFragment())
            }
        }
        if (PaperAccountModel.isOpenDefaultPaperAccount()) {
            newTabArray.add(getCompatString(R.string.trade_paper_trading))
            // The default paper account is read with !!, so isOpenDefaultPaperAccount returning
            // true is expected to mean that account is present.
            newFragments.add(PaperAssetHoldingFragment.newInstance(PaperAccountModel.defaultPaperAccount!!))
        }
        fragments = newFragments
        tabArray = newTabArray
        fragmentsTagList = newFragmentsTagList
        // The old child fragments are removed before the new adapter is set, so pages from the
        // previous layout do not remain in childFragmentManager.
        removeAllFragments {
            val adapter = PagesAdapter(childFragmentManager, fragments, tabArray.toTypedArray())
            vp_home_trade.adapter = adapter
            // Removing before adding keeps exactly one registration of the listener across
            // repeated rebuilds.
            vp_home_trade.removeOnPageChangeListener(onPageChangedListener)
            vp_home_trade.addOnPageChangeListener(onPageChangedListener)
            // A limit of 2 keeps both the live and paper pages alive while either is shown.
            vp_home_trade.offscreenPageLimit = 2
            vp_home_trade.currentItem = 0
            pager_tab_home_trade.setViewPager(vp_home_trade, PaperAccountModel.isContestMode)
            // After a rebuild the pager is back on page 0, so only the main icon can be shown
            // here; the guide drawable replaces it when no deposit account exists.
            if (loadPositionRiskSuccess || loadOBPositionRiskSuccess || showOpenAccountGuideBtn) {
                iv_home_trade_position_analysis.visibility = View.VISIBLE
                iv_home_trade_position_analysis_paper.visibility = View.GONE
                if (showOpenAccountGuideBtn)
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_oa_guide_more_info))
            }
        }
    }

    private fun updateContestMode() {
        val contestAccountList = PaperAccountModel.contestAccountList

        val newTabArray = arrayListOf<String>()
        val newFragments = arrayListOf<Fragment>()
        val newFragmentsTagList = arrayListOf<String>()

        contestAccountList.forEach {
            // Contest pages are keyed by account id, so example ids 11 and 12 give the tags "11"
            // and "12", and the pager is rebuilt only when ids or their order change.
            newFragmentsTagList.add(it.account_id.toString())
        }

        // Skip rebuilding the pager when the set of pages is unchanged
        if (fragmentsTagList.size == newFragmentsTagList.size) {
            var different = false
            fragmentsTagList.forEachIndexed { index, s ->
                if (s != newFragmentsTagList[index]) {
                    different = true
                }
            }
            if (!different) return
        }

        contestAccountList.forEach {
            // Non-Chinese languages get a space between the account name and the contest label;
            // others join them directly.
            if (LanguageUtil.getIsNonChinese()) {
                newTabArray.add(it.accountName + " " + getCompatString(R.string.me_contest))
            } else {
                newTabArray.add(it.accountName + getCompatString(R.string.me_contest))
            }

            newFragments.add(PaperAssetHoldingFragment.newInstance(it))
        }

        fragments = newFragments
        tabArray = newTabArray
        fragmentsTagList = newFragmentsTagList

        removeAllFragments {
            val adapter = PagesAdapter(childFragmentManager, fragments, tabArray.toTypedArray())
            vp_home_trade.adapter = adapter
            // Every contest page is kept alive, for example three accounts give a limit of 3.
            vp_home_trade.offscreenPageLimit = fragments.size
            vp_home_trade.currentItem = 0
            // The listener is removed and not added again, so page changes in contest mode do not
            // toggle the risk icons, and all three icon views are hidden.
            vp_home_trade.removeOnPageChangeListener(onPageChangedListener)
            pager_tab_home_trade.setViewPager(vp_home_trade, PaperAccountModel.isContestMode)
            iv_home_trade_position_analysis.visibility = View.GONE
            iv_home_trade_position_analysis_paper.visibility = View.GONE
            lottie_home_trade_position_analysis.visibility = View.GONE
        }
    }

    /**
     * Runs function once the child fragments are gone: directly when there are none, otherwise
     * after commitNow through a task posted to Utils.handler, so the new adapter is set in a later
     * message rather than inside the removal.
     */
    private fun removeAllFragments (function: () -> Unit) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            val children = childFragmentManager.fragments
            val size = children.size
            for (index in 0 until size) {
                transaction.remove(children[index])
            }
            if (children.size == 0) {
                function()
            }else{
                transaction.commitNow()
                Utils.handler.post{
                    function()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            function()
        }
    }

    override fun getAccountStatusSuccess(refreshPortfolioRisk: Boolean) {
        // Marking success first lets updateFragments and loadPositionRisk pass their status checks
        // on this call.
        loadAccountStatusSuccess = true

        // The refresh container is looked up in this fragment's view and hidden only if both the
        // view and the container exist.
        view?.findViewById<FrameLayout>(R.id.fl_base_refresh_container)?.visibility = View.GONE
        updateFragments()
        // A hidden fragment skips the risk load here; onVisible requests it when the tab is next
        // shown.
        if (isVisibleToUser() && refreshPortfolioRisk) {
            loadPositionRisk()
        }
    }

    override fun getPortfolioRiskSuccess(portfolioRiskResponse: PortfolioRiskResponse) {
        // The flag is set even in contest mode or off page 0, so the icon can appear later when
        // onPageSelected or a rebuild reads it.
        loadPositionRiskSuccess = true
        if (!PaperAccountModel.isContestMode) {
            // The icon is drawn only while the live page is current; the null check covers a
            // callback arriving when the pager view is absent.
            if (vp_home_trade == null || vp_home_trade.currentItem != 0) return
            iv_home_trade_position_analysis.visibility = View.VISIBLE
            // An account with no positions always gets the optimal icon, whatever its risk value.
            if (portfolioRiskResponse.position == 0) {
                iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_optimal_icon))
            } else when (portfolioRiskResponse.risk) {
                0 -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_optimal_icon))
                1 -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_healthy_icon))
                2 -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_low_risk_icon))
                3 -> {
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_moderate_risk_icon))
                    lottie_home_trade_position_analysis.setAnimation(if (DayNightModel.isNightMode()) R.raw.home_trade_moderate_risk_night else R.raw.home_trade_moderate_risk)
                }
                4 -> {
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_high_risk_icon))
                    lottie_home_trade_position_analysis.setAnimation(if (DayNightModel.isNightMode()) R.raw.home_trade_high_risk_night else R.raw.home_trade_high_risk)
                }
                5 -> {
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_extremely_high_risk_icon))
                    lottie_home_trade_position_analysis.setAnimation(if (DayNightModel.isNightMode()) R.raw.home_trade_extremely_high_risk_night else R.raw.home_trade_extremely_high_risk)
                }
            }
            // Only positions with moderate or higher risk get the animation
            if (portfolioRiskResponse.position == 0 || portfolioRiskResponse.risk != 3 && portfolioRiskResponse.risk != 4 && portfolioRiskResponse.risk != 5) return
            // A hidden fragment keeps the static icon and skips the animation.
            if (!isVisibleToUser()) return
            if (lottie_home_trade_position_analysis.isAnimating) {
                lottie_home_trade_position_analysis.cancelAnimation()
            }
            // Any running animation is cancelled and old listeners cleared, so repeated results
            // leave only one listener attached.
            lottie_home_trade_position_analysis.removeAllAnimatorListeners()
            lottie_home_trade_position_analysis.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                // When the animation finishes the static icon comes back; the ?. calls skip views
                // that are gone by then.
                override fun onAnimationEnd(p0: Animator?) {
                    lottie_home_trade_position_analysis?.visibility = View.GONE
                    iv_home_trade_position_analysis?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                // The static icon is hidden while the animation plays so the two views do not show
                // together.
                override fun onAnimationStart(p0: Animator?) {
                    iv_home_trade_position_analysis?.visibility = View.GONE
                }
            })
            lottie_home_trade_position_analysis.visibility = View.VISIBLE
            lottie_home_trade_position_analysis.playAnimation()
        }
    }

    override fun getOBPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        // A non-margin account clears the flag and the whole block is skipped, leaving the icon as
        // it was.
        loadOBPositionRiskSuccess = omnibusAsset.isMargin
        if (!PaperAccountModel.isContestMode && loadOBPositionRiskSuccess) {
            if (vp_home_trade == null || vp_home_trade.currentItem != 0) return
            iv_home_trade_position_analysis.visibility = View.VISIBLE
            when {
                // The rating is compared with the text getCompatString returns for each rating
                // resource; a rating matching none of them leaves the drawable unchanged. Example:
                // the moderate rating text gives the low risk icon.
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_minimum) -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_optimal_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_low) -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_healthy_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_moderate) -> iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_low_risk_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_high) -> {
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_moderate_risk_icon))
                    lottie_home_trade_position_analysis.setAnimation(if (DayNightModel.isNightMode()) R.raw.home_trade_moderate_risk_night else R.raw.home_trade_moderate_risk)
                }
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_extensive) -> {
                    iv_home_trade_position_analysis.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_extremely_high_risk_icon))
                    lottie_home_trade_position_analysis.setAnimation(if (DayNightModel.isNightMode()) R.raw.home_trade_extremely_high_risk_night else R.raw.home_trade_extremely_high_risk)
                }
            }
            // Only the high and extensive ratings animate, the two branches above that loaded an
            // animation.
            if (omnibusAsset.riskRating != getCompatString(R.string.me_account_risk_rating_high) && omnibusAsset.riskRating != getCompatString(R.string.me_account_risk_rating_extensive)) return
            if (!isVisibleToUser()) return
            if (lottie_home_trade_position_analysis.isAnimating) {
                lottie_home_trade_position_analysis.cancelAnimation()
            }
            lottie_home_trade_position_analysis.removeAllAnimatorListeners()
            lottie_home_trade_position_analysis.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator?) {

                }

                override fun onAnimationEnd(p0: Animator?) {
                    lottie_home_trade_position_analysis?.visibility = View.GONE
                    iv_home_trade_position_analysis?.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(p0: Animator?) {

                }

                override fun onAnimationStart(p0: Animator?) {
                    iv_home_trade_position_analysis?.visibility = View.GONE
                }
            })
            lottie_home_trade_position_analysis.visibility = View.VISIBLE
            lottie_home_trade_position_analysis.playAnimation()

        }
    }

    override fun getPaperPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        // The paper icon's visibility is set by onPageSelected and updateLiveMode, not here; this
        // callback only sets its flag and drawable.
        loadPaperPositionRiskSuccess = omnibusAsset.isMargin
        if (!PaperAccountModel.isContestMode && loadPaperPositionRiskSuccess) {
            // Paper data lives on page 1, so the drawable is set only while that page is current;
            // the mapping of rating text to icon matches the omnibus callback.
            if (vp_home_trade == null || vp_home_trade.currentItem != 1) return
            when {
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_minimum) -> iv_home_trade_position_analysis_paper.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_optimal_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_low) -> iv_home_trade_position_analysis_paper.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_healthy_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_moderate) -> iv_home_trade_position_analysis_paper.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_low_risk_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_high) -> iv_home_trade_position_analysis_paper.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_moderate_risk_icon))
                omnibusAsset.riskRating == getCompatString(R.string.me_account_risk_rating_extensive) -> iv_home_trade_position_analysis_paper.setImageDrawable(getDrawable(R.mipmap.ic_trade_position_extremely_high_risk_icon))
            }
        }
    }

}
