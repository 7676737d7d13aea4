/*
 * Builds the Me tab from two recycler lists, one of activity banners and one of reward cards, and
 * a set of entry rows that open other screens. Data arrives through presenter callbacks. Banners,
 * ESOP eligibility and the messenger registration hash are requested once on creation; the unread
 * count and profile name are requested on every resume. Reward cards are pushed in from outside
 * through updateUserLotteryCard. Several callbacks null-check their views so that a reply arriving
 * without the view does nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.getEsopLink
import com.quaroza.tigertradeintl.app.config.getInviteFriendsLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.IntercomModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.ActivityBanner
import com.quaroza.tigertradeintl.http.data.response.CustomerProfile
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCard
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.HomeMeContract
import com.quaroza.tigertradeintl.mvp.presenter.HomeMePresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openFeedBackActivity
import com.quaroza.tigertradeintl.mvp.ui.openHelpCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openMessageCenterActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPaperTradingAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openTigerAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openUserFavorActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HomeMarketsRewardViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HomeMeActivityBanner
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HomeMeActivityBannerViewBinder
import com.quaroza.tigertradeintl.widget.PopChatView
import kotlinx.android.synthetic.main.fragment_home_me.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The Me tab: the user's name, unread messages (also dotted on the tab), reward cards, activity
 * banners, and the entries to the account, paper trading, favourites, rewards, ESOP (for its
 * users), invitations, help, feedback and settings.
 */
class HomeMeFragment : BaseInjectFragment<HomeMePresenter>(), HomeMeContract.View {

    /**
     * Each Items list is bound to its adapter once; the callbacks clear and refill the list in
     * place, then notify the adapter.
     */
    private val bannerItems = Items()
    private val bannerAdapter = MultiTypeAdapter(bannerItems)
    private val rewardItems = Items()
    private val rewardAdapter = MultiTypeAdapter(rewardItems)

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_me
    }

    override fun initUI() {
        // Banners scroll horizontally and reward cards vertically.
        bannerAdapter.register(HomeMeActivityBanner::class.java, HomeMeActivityBannerViewBinder())
        rv_home_me_banner.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv_home_me_banner.adapter = bannerAdapter
        rewardAdapter.register(UserLotteryCard::class.java, HomeMarketsRewardViewBinder())
        rv_home_me_reward.layoutManager = LinearLayoutManager(context)
        rv_home_me_reward.adapter = rewardAdapter
        // Cards pushed in before the view existed are shown at once; an empty list keeps the
        // reward list hidden.
        rv_home_me_reward.visibility = if (rewardItems.isEmpty()) View.GONE else View.VISIBLE
        // The placeholder banner shows until banners arrive.
        getActivityBannerSuccess(mutableListOf())

        tv_home_me_message.setOnClickListener { openMessageCenterActivity(context) }
        tv_home_me_account.setOnClickListener {
            // Accounts for which AuthModel.isMarsco is true open the OB account page; all others
            // open the Tiger account page.
            if (AuthModel.isMarsco()) openOBAccountActivity(context) else openTigerAccountActivity(context)
        }
        tv_home_me_paper.setOnClickListener {
            // An opened paper account is checked for expiry before it opens.
            if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                presenter?.validateVirtualAccountExpire(PaperAccountModel.defaultPaperAccountId)
            } else {
                // Without an opened default paper account, the guide opens instead.
                openPaperAccountGuideActivity(context)
            }
        }
        tv_home_me_favorites.setOnClickListener { openUserFavorActivity(context) }
        tv_home_me_rewards.setOnClickListener { FlutterModel.openRewardsCenterPage(context) }
        tv_home_me_esop.setOnClickListener { openHtmlActivity(context, getEsopLink()) }
        tv_home_me_invite.setOnClickListener { openHtmlActivity(context, getInviteFriendsLink()) }
        // As on the trade tab: accounts not opened, and omnibus ones, get the messenger's help
        // centre.
        tv_home_me_help.setOnClickListener {
            if (AuthModel.isMarsco() || !AuthModel.isOpenAccount()) {
                IntercomModel.openIntercomHelpCenter()
            } else {
                openHelpCenterActivity(context)
                // PopChatView is set up only on this path, after the help centre opens.
                PopChatView.init(context)
            }
        }
        tv_home_me_feedback.setOnClickListener { openFeedBackActivity(context) }
        tv_home_me_setting.setOnClickListener { openSettingActivity(context) }
    }

    override fun loadDataOnCreate() {
        presenter?.getActivityBanner()
        presenter?.isEsopUser()
        // Its result, a hash, registers the user with the messenger in getAccountStatusSuccess.
        presenter?.getAccountStatus()
    }

    override fun loadDataOnResume() {
        presenter?.getUnread()
        // The profile is fetched only when a customer ID is known.
        AuthModel.customerID?.let { presenter?.getProfile(it) }
    }

    override fun getMsgStateSuccess(hasUnread: Boolean, unreadNum: Int) {
        // Returns when the badge view is absent, which skips the tab dot update too.
        tv_home_me_message_unread ?: return
        tv_home_me_message_unread.visibility = if (hasUnread) View.VISIBLE else View.GONE
        // Counts above 99 are capped in the text: 120 shows 99+, while 7 shows 7. The text is set
        // even when the badge is hidden.
        tv_home_me_message_unread.text = if (unreadNum > 99) "99+" else unreadNum.toString()
        (activity as? HomeActivity)?.updateUserDot(hasUnread)
    }

    override fun getProfileSuccess(customerProfile: CustomerProfile) {
        // Trim removes the spare space when the first or last name is empty.
        tv_home_me_name?.text = "${customerProfile.first_name} ${customerProfile.last_name}".trim()
        IntercomModel.updateUserMessage(customerProfile.first_name)
    }

    /**
     * The banners, then a tile to all promotions; a placeholder when there is none.
     */
    override fun getActivityBannerSuccess(activities: MutableList<ActivityBanner>) {
        bannerItems.clear()
        if (activities.isEmpty()) {
            // A banner holding null stands for the placeholder.
            bannerItems.add(HomeMeActivityBanner(null))
        } else {
            activities.forEach { bannerItems.add(HomeMeActivityBanner(it)) }
            // The trailing view-more tile reuses the first banner's data.
            bannerItems.add(HomeMeActivityBanner(activities.first(), viewMore = true))
        }
        bannerAdapter.notifyDataSetChanged()
    }

    override fun validateVirtualAccountExpireSuccess() {
        // Opens only after the presenter reports that the paper account has not expired.
        openPaperTradingAccountActivity(context, PaperAccountModel.defaultPaperAccountId)
    }

    override fun validateVirtualAccountExpireFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getAccountStatusSuccess(hash: String) {
        IntercomModel.register(hash)
    }

    override fun getIsEsopUserSuccess(esopUser: Boolean) {
        // The row is hidden for users who are not ESOP users. Until this reply arrives, its
        // visibility is whatever the layout sets.
        tv_home_me_esop?.visibility = if (esopUser) View.VISIBLE else View.GONE
    }

    /**
     * The lottery cards HomeActivity loads on resume.
     */
    fun updateUserLotteryCard(list: List<UserLotteryCard>) {
        rewardItems.clear()
        rewardItems.addAll(list)
        rewardAdapter.notifyDataSetChanged()
        // The list is hidden whenever the pushed list is empty.
        rv_home_me_reward?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }
}
