/*
 * Shows the bottom-sheet trade panel inside a parent StockTradeDialog, with up to four action
 * buttons (buy, sell, close position, option chain) whose icons, labels and click handlers depend
 * on the account and instrument. initUI reads the launch arguments and picks exactly one layout:
 * contest, option, Hong Kong paper, US paper or live. Most layouts then ask the presenter for
 * holdings or contract data. The presenter's success callbacks store the holding, enable the close
 * icon or grey out the panel. In contest mode a one-second timer redraws the contest layout while
 * beforeContestOneDay() holds. Dismissal always runs the slide-out animation, whose listener tells
 * the parent and then dismisses it.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.transferLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseDataOBResponse
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.http.data.response.VirtualUserAccount
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.StockTradeDialogContract
import com.quaroza.tigertradeintl.mvp.presenter.StockTradeDialogPresenter
import com.quaroza.tigertradeintl.mvp.ui.closeHolding
import com.quaroza.tigertradeintl.mvp.ui.closeOBHolding
import com.quaroza.tigertradeintl.mvp.ui.closePaperHolding
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionChainActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionUpgradeActivity
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.mvp.ui.placePaperBasicOrder
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog
import com.quaroza.tigertradeintl.widget.trade.RiskAttentionDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_stock_trade_dialog.view.*
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 个股详情页交易下单弹窗
 */
class StockTradeDialogFragment : BaseInjectFragment<StockTradeDialogPresenter>(), StockTradeDialogContract.View {
    // data
    private var symbol: String? = null // 股票代码
    private var isPaper: Boolean = false // 是否是模拟账户
    private var virtualUserAccount: VirtualUserAccount? = null // 模拟/赛事账户
    private var isHK: Boolean = false // 是否是港股，港股模拟账户不支持交易
    private var etfLeveraged: Boolean = false // ETF 是否是杠杆 ETF
    private var canTrade: Boolean = true //是否可以交易
    /**
     * Stays null until a holding callback reports a non-zero position; every close-button handler
     * reads it and shows a "No Holding" toast while it is null.
     */
    private var holding: Holding? = null //持仓数据
    /**
     * Subscription of the contest redraw timer; startTimer replaces it and stopTimer or the
     * ON_DESTROY lifecycle binding disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Set the first time initContestDialog fetches holding and contract data, so timer redraws
     * with loadingData = false fetch at most once.
     */
    private var contestDataLoaded: Boolean = false // 赛事持仓与合约数据是否已请求
    private var isOption: Boolean = false
    /**
     * Strike, expiry and right are only read by the option layout and getOptionKey; expiry is
     * formatted as yyyyMMdd by TimeUtil before it is sent.
     */
    private var strike: String? = null
    private var expiry: Long = 0L
    private var right: String? = null
    /**
     * Passed only to placeBasicOrder in the live stock layout; empty when the caller gives none.
     */
    private var currency: String = ""

    companion object {

        /**
         * Packs every parameter into the arguments Bundle under a key equal to its name; initUI
         * reads them back with the same string keys, so a renamed key must change in both places.
         * Option fields default to empty strings, not null.
         */
        fun newInstance(
            symbol: String,
            isPaper: Boolean = false,
            virtualUserAccount: VirtualUserAccount? = null,
            isHK: Boolean = false,
            etfLeveraged: Boolean = false,
            canTrade: Boolean = true,
            isOption: Boolean = false,
            strike: String = "",
            expiry: Long = 0,
            right: String = "",
            currency: String = ""
        ): StockTradeDialogFragment {
            val args = Bundle()
            args.putString("symbol", symbol)
            args.putBoolean("isPaper", isPaper)
            // VirtualUserAccount travels as a Parcelable; null is stored as is and read back as
            // null.
            args.putParcelable("virtualUserAccount", virtualUserAccount)
            args.putBoolean("isHK", isHK)
            args.putBoolean("etfLeveraged", etfLeveraged)
            args.putBoolean("canTrade", canTrade)
            args.putBoolean("isOption", isOption)
            args.putString("strike", strike)
            args.putLong("expiry", expiry)
            args.putString("right", right)
            args.putString("currency", currency)
            val fragment = StockTradeDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_stock_trade_dialog

    override fun hideLoading() {
        // Names StockTradeDialogContract.View as the supertype, so the contract's own
        // implementation runs.
        super<StockTradeDialogContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<StockTradeDialogContract.View>.showLoading()
    }

    override fun initUI() {
        // The elvis fallbacks apply only when the fragment has no arguments Bundle at all; a
        // Bundle missing a key returns false, 0 or null from these getters. For example, canTrade
        // ends up true only when the Bundle itself is absent.
        symbol = arguments?.getString("symbol")
        isPaper = arguments?.getBoolean("isPaper") ?: false
        virtualUserAccount = arguments?.getParcelable("virtualUserAccount")
        isHK = arguments?.getBoolean("isHK") ?: false
        etfLeveraged = arguments?.getBoolean("etfLeveraged") ?: false
        canTrade = arguments?.getBoolean("canTrade") ?: true
        isOption = arguments?.getBoolean("isOption") ?: false
        strike = arguments?.getString("strike")
        expiry = arguments?.getLong("expiry") ?: 0
        right = arguments?.getString("right")
        currency = arguments?.getString("currency") ?: ""

        // Both animations must exist before the layout code below runs, because onDismiss and the
        // final startAnimation use them.
        animationSlideIn = AnimationUtils.loadAnimation(context, R.anim.bottom_slide_in)
        animationSlideOut = AnimationUtils.loadAnimation(context, R.anim.bottom_slide_out)
        // The listener is attached before any dismissal can start, so the slide-out end always
        // reaches dismissDialog and stopTimer.
        animationSlideOut?.setAnimationListener(outListener)

        // Tapping the root runs onDismiss, which starts the slide-out animation rather than
        // closing the parent at once.
        view!!.rl_stock_trade_dialog_root.setOnClickListener { onDismiss() }
        // 弹窗样式
        if (PaperAccountModel.isContestMode) { // 进入赛事模式
            // The order of these checks sets priority: contest mode wins over every other flag.
            // For example, an option opened in contest mode gets the contest layout with the
            // derivatives tip, not initOptionDialog.
            initContestDialog()
            // Only the contest layout has a timer; it starts after the first draw, so the first
            // tick redraws a sheet that is already set up.
            startTimer()
        } else if (isOption) { // 期权
            initOptionDialog()
        } else if (isPaper && isHK) { // 模拟港股
            initHKPaperDialog()
        } else if (isPaper && !isHK) { // 模拟美股
            initUSPaperDialog()
        } else { // 美股/港股
            initLiveDialog()
        }
        // Slides the container in only after the chosen layout has set icons, texts and listeners.
        view!!.fl_stock_trade_dialog_container.startAnimation(animationSlideIn)
    }

    /**
     * Live option layout: the option-chain button and its spacer are hidden. Buy and sell pass
     * expiry, strike and right to placeBasicOrder, with empty strings for null strike or right.
     * The close icon starts greyed and turns active only when a holding callback reports a
     * non-zero position.
     */
    private fun initOptionDialog() {
        view!!.tv_stock_trade_dialog_tag.text = getCompatString(R.string.detail_live_trading)
        view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
        view!!.space_stock_trade_dialog_operate4.visibility = View.GONE
        view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy)
        view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell)
        view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)
        view!!.ll_stock_trade_dialog_operate1.setOnClickListener {
            symbol?.let {
                placeBasicOrder(
                    context,
                    it,
                    true,
                    true,
                    expiry = expiry,
                    strike = strike ?: "",
                    right = right ?: ""
                )
            }
            // The parent is dismissed even when symbol is null and no order screen opened.
            dismissDialog()
        }
        view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
            symbol?.let {
                placeBasicOrder(
                    context,
                    it,
                    false,
                    true,
                    expiry = expiry,
                    strike = strike ?: "",
                    right = right ?: ""
                )
            }
            dismissDialog()
        }
        view!!.ll_stock_trade_dialog_operate3.setOnClickListener {
            // With no non-zero holding loaded yet, the tap only shows the toast; the sheet is
            // still dismissed below.
            if (holding == null) {
                ToastUtil.showToast("No Holding")
            } else {
                // When AuthModel.isMarsco() is true, both the close action and the holding lookup
                // use the OB variants.
                if (AuthModel.isMarsco()) {
                    closeOBHolding(context, holding!!.symbol, holding!!)
                } else {
                    closeHolding(context, holding!!.symbol, holding!!)
                }
            }
            dismissDialog()
        }
        if (AuthModel.isMarsco()) {
            symbol?.let {
                // The OB lookup sends the option fields separately: expiry as yyyyMMdd, right
                // upper-cased with Locale.US and the type "OPT"; the other path sends the single
                // string from getOptionKey.
                presenter?.getOBHolding(
                    it,
                    TimeUtil.toString(expiry, "yyyyMMdd"),
                    strike,
                    right?.toUpperCase(Locale.US),
                    "OPT"
                )
            }
        } else {
            presenter?.getHolding(getOptionKey())
        }
    }

    /**
     * Live stock layout with three account states. Without an account, only the middle button
     * shows, as open account. Without a deposit, the middle and third buttons become deposit and
     * transfer. Only a funded account gets buy, sell and close, plus the option-chain button for
     * non-Hong Kong symbols.
     */
    private fun initLiveDialog() {
        view!!.tv_stock_trade_dialog_tag.text = getCompatString(R.string.detail_live_trading)

        if (!AuthModel.isOpenAccount()) {  // 未开户
            view!!.ll_stock_trade_dialog_operate1.visibility = View.GONE
            view!!.ll_stock_trade_dialog_operate3.visibility = View.GONE
            view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
            view!!.space_stock_trade_dialog_operate4.visibility = View.GONE
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_live)
            view!!.tv_stock_trade_dialog_operate2.text = getCompatString(R.string.detail_trade_open_account)
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
                openOpenAccountGuideActivity(context)
                dismissDialog()
            }
        } else if (!AuthModel.isDeposit()) { // 未入金
            view!!.ll_stock_trade_dialog_operate1.visibility = View.GONE
            view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_deposit)
            view!!.tv_stock_trade_dialog_operate2.text = getCompatString(R.string.detail_trade_deposit_funds)
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
                AuthModel.gotoDeposit(context)
                dismissDialog()
            }
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_transfer)
            view!!.tv_stock_trade_dialog_operate3.text = getCompatString(R.string.detail_trade_transfer_positions)
            view!!.ll_stock_trade_dialog_operate3.setOnClickListener {
                // Opens the configured transfer page in the in-app HTML screen.
                openHtmlActivity(context, transferLink)
                dismissDialog()
            }
        } else { // 已入金
            if (isHK) { // 港股
                view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
                view!!.space_stock_trade_dialog_operate4.visibility = View.GONE
            } else { // 美股
                view!!.iv_stock_trade_dialog_operate4.setImageResource(R.mipmap.ic_detail_trade_option)
                view!!.ll_stock_trade_dialog_operate4.setOnClickListener {
                    // A cash account when AuthModel.isMarsco() is true gets the margin-upgrade
                    // dialog instead of the option chain; otherwise option permission chooses
                    // between the chain and the option upgrade screen.
                    if (AuthModel.isMarsco() && OBTradeModel.omnibusAssets?.isCash == true) {
                        RiskAttentionDialog(context).apply {
                            titleTop = getCompatString(R.string.trade_upgrade_to_margin_account)
                            content = getCompatString(R.string.trade_upgrade_to_margin_account_content)
                            pic = R.mipmap.ic_upgrade_to_margin
                            btnLeftText = getCompatString(R.string.trade_upgrade_no_thanks)
                            btnRightText = getCompatString(R.string.trade_upgrade_to_margin_reply)
                            // Opens the upgrade page and closes only the risk dialog; the trade
                            // sheet is closed by dismissDialog below.
                            onRight = {
                                FlutterModel.openUpgradeToMarginPage(context)
                                safeDismiss()
                            }
                            show()
                        }
                    } else {
                        if (AuthModel.haveOptionTradePermission()) {
                            symbol?.let { openOptionChainActivity(context, it) }
                        } else {
                            openOptionUpgradeActivity(context)
                        }
                    }
                    // The trade sheet is dismissed in every branch, also right after the risk
                    // dialog is shown.
                    dismissDialog()
                }
            }

            // These empty listeners replace any set earlier, including the option-chain handler
            // just above, so every visible button does nothing when the symbol cannot be traded.
            if (!canTrade) { // 不可交易
                view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
                view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_cannot_trade)
                view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_cannot_trade)
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)
                view!!.iv_stock_trade_dialog_operate4.setImageResource(R.mipmap.ic_detail_trade_option_canot_trade)

                view!!.ll_stock_trade_dialog_operate1.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate2.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate3.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate4.setOnClickListener { }
            } else {  // 可交易

                view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy)
                view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell)
                // The close icon starts greyed; getHoldingSuccess or getOBHoldingSuccess swaps in
                // the active icon once a non-zero position arrives.
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)
                view!!.ll_stock_trade_dialog_operate1.setOnClickListener {
                    symbol?.let {
                        placeBasicOrder(
                            context,
                            it,
                            true,
                            isHK = isHK,
                            etfLeveraged = etfLeveraged,
                            currency = currency
                        )
                    }
                    dismissDialog()
                }
                view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
                    symbol?.let {
                        placeBasicOrder(
                            context,
                            it,
                            false,
                            isHK = isHK,
                            etfLeveraged = etfLeveraged,
                            currency = currency
                        )
                    }
                    dismissDialog()
                }
                view!!.ll_stock_trade_dialog_operate3.setOnClickListener {
                    if (holding == null) {
                        ToastUtil.showToast("No Holding")
                    } else {
                        if (AuthModel.isMarsco()) {
                            closeOBHolding(context, holding!!.symbol, holding!!)
                        } else {
                            closeHolding(context, holding!!.symbol, holding!!)
                        }
                    }
                    dismissDialog()
                }
                // 获取股票持仓数据
                symbol?.let {
                    if (AuthModel.isMarsco()) {
                        // OB stock holdings are looked up with null option fields and the type
                        // "STK"; the other path looks up by plain symbol.
                        presenter?.getOBHolding(it, null, null, null, "STK")
                    } else {
                        presenter?.getHolding(it)
                    }
                }
            }
        }
    }

    /**
     * US paper layout: the option button is hidden and trades go to the paper account. Apart from
     * the canTrade flag passed in, getPaperContractSuccess can later grey out the buttons when the
     * contract is not tradeable.
     */
    private fun initUSPaperDialog() {
        view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
        view!!.space_stock_trade_dialog_operate4.visibility = View.GONE

        view!!.tv_stock_trade_dialog_tag.text = getCompatString(R.string.trade_paper_trading)
        view!!.iv_stock_trade_dialog_paper_tag.visibility = View.VISIBLE

        if (!canTrade) { // 不可交易
            view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
            view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_cannot_trade)
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_cannot_trade)
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)

            view!!.ll_stock_trade_dialog_operate1.setOnClickListener { }
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener { }
            view!!.ll_stock_trade_dialog_operate3.setOnClickListener { }
        } else { // 可交易
            // A missing virtual account gives an empty account id, which every paper call below
            // still receives.
            val accountId = virtualUserAccount?.accountId ?: ""

            view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy)
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell)
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)
            view!!.ll_stock_trade_dialog_operate1.setOnClickListener {
                symbol?.let { placePaperBasicOrder(context, accountId, it, true, etfLeveraged = etfLeveraged) }
                dismissDialog()
            }
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
                symbol?.let { placePaperBasicOrder(context, accountId, it, false, etfLeveraged = etfLeveraged) }
                dismissDialog()
            }
            view!!.ll_stock_trade_dialog_operate3.setOnClickListener {
                if (holding == null) {
                    ToastUtil.showToast("No Holding")
                } else {
                    closePaperHolding(context, accountId, holding!!.symbol, holding!!)
                }
                dismissDialog()
            }
            // 获取股票持仓数据
            symbol?.let {
                presenter?.getPaperHolding(it, accountId)
                // The contract reply can set canTrade to false. Because getPaperHoldingSuccess
                // checks canTrade, a holding that arrives after that leaves the close icon greyed.
                presenter?.getPaperContract(it, accountId)
            }
        }
    }

    /**
     * Hong Kong paper layout: only the middle icon stays visible, with a tip and its label hidden,
     * and no click listener is set on it.
     */
    private fun initHKPaperDialog() {
        view!!.ll_stock_trade_dialog_operate1.visibility = View.GONE
        view!!.ll_stock_trade_dialog_operate3.visibility = View.GONE
        view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
        view!!.space_stock_trade_dialog_operate4.visibility = View.GONE

        view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_no_paper)
        view!!.tv_stock_trade_dialog_tips.text = getCompatString(R.string.detail_no_paper)
        view!!.tv_stock_trade_dialog_tips.visibility = View.VISIBLE
        view!!.tv_stock_trade_dialog_operate2.visibility = View.GONE

        view!!.tv_stock_trade_dialog_tag.text = getCompatString(R.string.trade_paper_trading)
        view!!.iv_stock_trade_dialog_paper_tag.visibility = View.VISIBLE
    }

    /**
     * Contest layout, run once from initUI with loadingData = true and then on each timer tick
     * with false. Each run reapplies the tag, tips, icons and listeners from the current contest
     * status. Data is fetched on the first run, or on the first tick that finds trading open when
     * the first run did not fetch. For example, opening before trading starts fetches nothing; the
     * first tick with isContestTrading() true fetches once, and later ticks skip.
     */
    private fun initContestDialog(loadingData: Boolean = true) {
        view!!.ll_stock_trade_dialog_operate4.visibility = View.GONE
        view!!.space_stock_trade_dialog_operate4.visibility = View.GONE

        view!!.tv_stock_trade_dialog_tag.text = virtualUserAccount?.getContestStatus() ?: ""
        view!!.iv_stock_trade_dialog_paper_tag.visibility = View.VISIBLE
        view!!.iv_stock_trade_dialog_paper_tag.setImageResource(R.mipmap.ic_detail_trade_contest_tag)

        // A missing virtual account counts as not trading, so all three buttons are greyed.
        val contestTrading = virtualUserAccount?.isContestTrading() ?: false
        // Only the first matching reason shows its tip (not tradeable, then Hong Kong, then
        // derivative); being outside trading hours greys the buttons without a tip.
        if (!canTrade) { // 不支持交易
            view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
            view!!.tv_stock_trade_dialog_cannot_trade.text =
                getCompatString(R.string.detail_stock_cannot_contest_trade_tips)
        } else if (isHK) { //港股不支持交易
            view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
            view!!.tv_stock_trade_dialog_cannot_trade.text =
                getCompatString(R.string.detail_hk_stock_cannot_contest_trade_tips)
        } else if (isOption) { //衍生品不支持交易
            view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
            view!!.tv_stock_trade_dialog_cannot_trade.text =
                getCompatString(R.string.detail_derivatives_cannot_contest_trade_tips)
        }
        // After getPaperContractSuccess sets canTrade to false, every later tick also lands here,
        // so the greyed state holds.
        if (!contestTrading || !canTrade || isHK || isOption) { // 不在交易时间段或不支持交易
            view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_cannot_contest)
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_cannot_contest)
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_contest)

            view!!.ll_stock_trade_dialog_operate1.setOnClickListener { }
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener { }
            view!!.ll_stock_trade_dialog_operate3.setOnClickListener { }
        } else {  // 交易时间段
            val accountId = virtualUserAccount?.accountId ?: ""
            view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_contest)
            view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_contest)
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_contest)
            view!!.ll_stock_trade_dialog_operate1.setOnClickListener {
                symbol?.let { placePaperBasicOrder(context, accountId, it, true, etfLeveraged = etfLeveraged) }
                dismissDialog()
            }
            view!!.ll_stock_trade_dialog_operate2.setOnClickListener {
                symbol?.let { placePaperBasicOrder(context, accountId, it, false, etfLeveraged = etfLeveraged) }
                dismissDialog()
            }
            view!!.ll_stock_trade_dialog_operate3.setOnClickListener {
                if (holding == null) {
                    ToastUtil.showToast("No Holding")
                } else {
                    closePaperHolding(context, accountId, holding!!.symbol, holding!!)
                }
                dismissDialog()
            }
            // 获取股票持仓数据
            if (loadingData || !contestDataLoaded) {
                contestDataLoaded = true
                symbol?.let {
                    presenter?.getPaperHolding(it, accountId)
                    presenter?.getPaperContract(it, accountId)
                }
            }
        }
    }

    /**
     * Runs only while beforeContestOneDay() is true. Any earlier subscription is disposed first,
     * so only one timer exists. Ticks start after one second, repeat every second on the main
     * thread, and end at ON_DESTROY at the latest.
     */
    private fun startTimer() {
        if (virtualUserAccount?.beforeContestOneDay() == true) {
            stopTimer()
            disposable = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_DESTROY))
                .subscribe {
                    // Redraws without refetching, so contest status changes such as trading
                    // opening show up within about a second.
                    initContestDialog(false)

                    // The check runs after the redraw, so the last tick still draws the state that
                    // made beforeContestOneDay() false.
                    if (virtualUserAccount?.beforeContestOneDay() != true) {
                        stopTimer()
                    }
                }
        }
    }

    /**
     * A null or already disposed subscription is left alone, so this can be called any number of
     * times.
     */
    private fun stopTimer() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    /**
     * Both animations are loaded in initUI; until then they are null and onDismiss does nothing.
     */
    private var animationSlideIn: Animation? = null
    private var animationSlideOut: Animation? = null
    /**
     * Slide-out listener: the start tells the parent dismissal has begun, and the end dismisses
     * the parent and stops the contest timer.
     */
    private val outListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(p0: Animation?) {

        }

        override fun onAnimationEnd(p0: Animation?) {
            dismissDialog()
            stopTimer()
        }

        override fun onAnimationStart(p0: Animation?) {
            (parentFragment as? StockTradeDialog)?.notifyDismissDialog()
        }

    }

    /**
     * Does nothing when the parent fragment is not a StockTradeDialog.
     */
    private fun dismissDialog() {
        (parentFragment as? StockTradeDialog)?.dismiss()
    }

    /**
     * hasStarted() stays true once the slide-out has begun, so repeated taps start it only once;
     * before initUI loads the animation this does nothing.
     */
    fun onDismiss() {
        if (animationSlideOut?.hasStarted() == false) {
            view!!.fl_stock_trade_dialog_container.startAnimation(animationSlideOut)
        }
    }


    /**
     * A zero position is ignored, so holding stays null and close shows the toast; any other
     * value, negative included, enables close and stores the holding.
     */
    override fun getHoldingSuccess(holding: Holding) {
        if (holding.positionInteger != 0) {
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close)
            this.holding = holding
        }
    }

    /**
     * Also requires canTrade, so a contract reply that already marked the symbol untradeable keeps
     * close greyed; contest mode uses the contest icon.
     */
    override fun getPaperHoldingSuccess(holding: Holding) {
        if (holding.positionInteger != 0 && canTrade) {
            if (PaperAccountModel.isContestMode) {
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_contest)
            } else {
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close)
            }
            this.holding = holding
        }
    }

    override fun getPaperContractSuccess(baseDataOBResponse: BaseDataOBResponse<OmnibusContract>) {
        // status is compared first, so a "bad_request" reply greys the panel without
        // data.tradeable being read; otherwise tradeable = false does the same.
        if (baseDataOBResponse.status == "bad_request" || !baseDataOBResponse.data.tradeable) { // "bad_request" || tradeable=false
            // Setting the field, not just the views, makes later contest redraws and paper holding
            // replies keep the untradeable state.
            canTrade = false
            if (PaperAccountModel.isContestMode) {
                view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
                view!!.tv_stock_trade_dialog_cannot_trade.text =
                    getCompatString(R.string.detail_stock_cannot_contest_trade_tips)
                view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_cannot_contest)
                view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_cannot_contest)
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_contest)

                view!!.ll_stock_trade_dialog_operate1.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate2.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate3.setOnClickListener { }
            } else {
                view!!.tv_stock_trade_dialog_cannot_trade.visibility = View.VISIBLE
                view!!.iv_stock_trade_dialog_operate1.setImageResource(R.mipmap.ic_detail_trade_buy_cannot_trade)
                view!!.iv_stock_trade_dialog_operate2.setImageResource(R.mipmap.ic_detail_trade_sell_cannot_trade)
                view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close_cannot_trade)

                view!!.ll_stock_trade_dialog_operate1.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate2.setOnClickListener { }
                view!!.ll_stock_trade_dialog_operate3.setOnClickListener { }
            }
        }
    }

    /**
     * Same rule as getHoldingSuccess: only a non-zero position enables close and stores the
     * holding.
     */
    override fun getOBHoldingSuccess(holding: Holding) {
        if (holding.positionInteger != 0) {
            view!!.iv_stock_trade_dialog_operate3.setImageResource(R.mipmap.ic_detail_trade_close)
            this.holding = holding
        }
    }

    /**
     * Builds the option key as symbol, expiry as yyyyMMdd, strike and upper-cased right, separated
     * by single spaces; for example, right "call" becomes "CALL". A null strike or right becomes
     * the text "null" in the template.
     */
    private fun getOptionKey(): String {
        return "$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right?.toUpperCase(Locale.US)}"
    }

}
