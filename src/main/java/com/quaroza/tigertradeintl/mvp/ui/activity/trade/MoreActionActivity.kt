/*
 * Shows a grid menu of trade actions in four sections (trade, banking, account and security), with
 * an optional "recently used" row above them. That row is built from up to four action tags stored
 * through DBUtil. Every visible row lives in dataItems, a mixed list of section-title strings,
 * MoreAction cells and dividers, which the section builders refill in a fixed order that ends with
 * the adapter refresh. Tapping a cell calls one of the listener methods, which remembers the
 * action in currencyAction and opens a screen, often choosing between two screens by
 * AuthModel.isMarsco(). On resume the remembered action moves to the front of the recent list, the
 * four slots are rewritten and the whole grid is rebuilt.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_MORE_ACTION_RECENT_FIRST
import com.quaroza.tigertradeintl.app.config.TRADE_MORE_ACTION_RECENT_FOURTH
import com.quaroza.tigertradeintl.app.config.TRADE_MORE_ACTION_RECENT_SECOND
import com.quaroza.tigertradeintl.app.config.TRADE_MORE_ACTION_RECENT_THIRD
import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.config.transferLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.isDeviceSupport
import com.quaroza.tigertradeintl.app.utils.hasFingerprint
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openDividendRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openFingerprintSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementCustomDateActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementDateSelectActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBStockPnlActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.openTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MoreAction
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MoreActionDivider
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MoreActionDividerViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MoreActionTitleViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MoreActionViewBinder
import kotlinx.android.synthetic.main.activity_more_action.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as its own OnMoreActionListener: the MoreActionViewBinder registered in initUI receives
 * this activity and routes each tapped cell to one of the override methods below.
 */
class MoreActionActivity : BaseInjectActivity<IPresenter>(), MoreActionViewBinder.OnMoreActionListener {

    /**
     * Tags identify each action in the grid and are the values written to the four recent slots in
     * DBUtil, so a stored slot outlives the process. Renumbering a tag makes previously stored
     * slots resolve to a different action or to the "--" fallback in getActionName.
     */
    companion object {
        private const val MORE_ACTION_ORDERS = 0
        private const val MORE_ACTION_CURRENCY_EXCHANGE = 1
        private const val MORE_ACTION_CHANGE_TRANS_PASSWORD = 2
        private const val MORE_ACTION_TRADE_CONFIRMS = 3
        private const val MORE_ACTION_OPTIONS_TRADING_PRIVILEGES = 4
        private const val MORE_ACTION_DEPOSIT = 5
        private const val MORE_ACTION_WITHDRAW = 6
        private const val MORE_ACTION_FUNDS_RECORDS = 7
        private const val MORE_ACTION_BANK_ACCOUNT_MANAGEMENT = 8
        private const val MORE_ACTION_STATEMENT_POSITION_TRANSFER = 9
        private const val MORE_ACTION_ACCOUNT_DETAILS = 10
        private const val MORE_ACTION_STATEMENTS = 11
        private const val MORE_ACTION_PERFORMANCE_ANALYSIS = 12
        private const val MORE_ACTION_DIVIDEND_RECORDS = 13
        private const val MORE_ACTION_ACCOUNT_SECURITY_TRUSTED_CONTACT_PERSON = 14
        private const val MORE_ACTION_TAX_DOCUMENTS = 15
        private const val MORE_ACTION_2_STEP_VERIFY = 16
        private const val MORE_ACTION_FINGERPRINT = 17
        private const val MORE_ACTION_IPO = 18
        private const val MORE_ACTION_STOCK_PNL = 19
        private const val MORE_ACTION_UPGRADE_TO_MARGIN = 20
    }

    /**
     * Created in initUI, which runs before any section builder, because updateSecurity calls
     * notifyDataSetChanged on it.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Rows shown by the adapter and read by the span lookup; the update methods append to it in
     * section order and updateRecentRecord clears it before rebuilding.
     */
    private val dataItems = Items()
    /**
     * In-memory order of recent actions, newest first, used only to decide what goes into the four
     * stored slots. It starts with exactly four entries, one per slot, where an empty slot becomes
     * a "--" entry with tag -1. It only ever gains entries or reorders them, so it never holds
     * fewer than four.
     */
    private val list = ArrayList<MoreAction>()

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_more_action)
        initUI()
    }

    /**
     * Wires the back button and adapter, seeds the recent list from storage, then builds every
     * section once.
     */
    private fun initUI() {
        iv_more_action_back.setOnClickListener {
            finish()
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(MoreAction::class.java, MoreActionViewBinder(this))
        adapter.register(String::class.java, MoreActionTitleViewBinder())
        adapter.register(MoreActionDivider::class.java, MoreActionDividerViewBinder())
        // Four columns: titles and dividers take the full width of 4 spans, action cells take 1. A
        // section with six actions therefore fills one row of four and a second row of two after
        // its title.
        rv_more_action.layoutManager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Strings are section titles (see the String registration above), so they are
                    // treated like dividers for width.
                    val isTitle = dataItems[position] is String || dataItems[position] is MoreActionDivider
                    return if (isTitle) {
                        4
                    } else {
                        1
                    }
                }
            }
        }
        // Change animations are switched off because every update rebuilds the whole list and
        // calls notifyDataSetChanged. The cast assumes the RecyclerView keeps an animator that
        // extends SimpleItemAnimator.
        rv_more_action.adapter = adapter
        (rv_more_action.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Reads the four slots with -1 as default, so a missing slot becomes the "--" placeholder
        // from getActionName and still takes a place in the list.
        list.add(getActionName(DBUtil.getInt(TRADE_MORE_ACTION_RECENT_FIRST, -1)))
        list.add(getActionName(DBUtil.getInt(TRADE_MORE_ACTION_RECENT_SECOND, -1)))
        list.add(getActionName(DBUtil.getInt(TRADE_MORE_ACTION_RECENT_THIRD, -1)))
        list.add(getActionName(DBUtil.getInt(TRADE_MORE_ACTION_RECENT_FOURTH, -1)))
        // The order matters: items are appended in this sequence, and only updateSecurity notifies
        // the adapter, so it must run last.
        updateRecentlyUsed()
        updateTrade()
        updateBanking()
        updateAccount()
        updateSecurity()
    }

    /**
     * The header and the closing divider appear only when at least one slot is set and shown.
     * Recent entries pass the same permission and setting checks used by the sections below.
     */
    private fun updateRecentlyUsed() {
        // Missing slots read as -1 and are dropped, as are tags whose action is currently hidden.
        // Example: slots 2, 0, -1, -1 with the trade-password setting off leave only tag 0, so the
        // row shows just Orders.
        val recent = listOf(
            TRADE_MORE_ACTION_RECENT_FIRST,
            TRADE_MORE_ACTION_RECENT_SECOND,
            TRADE_MORE_ACTION_RECENT_THIRD,
            TRADE_MORE_ACTION_RECENT_FOURTH
        ).map { DBUtil.getInt(it, -1) }.filter { it != -1 && isActionShown(it) }
        // Checking for emptiness keeps an empty "recently used" title and stray divider out of the
        // grid.
        if (recent.isNotEmpty()) {
            dataItems.add(getCompatString(R.string.trade_recently_used))
            recent.forEach { dataItems.add(getActionName(it)) }
            dataItems.add(MoreActionDivider())
        }
    }

    /**
     * Returns whether a stored recent tag may still be shown, using the conditions of the section
     * builders, so an action whose permission or setting has since changed drops out of the recent
     * row. Tags with no condition here, including -1, return true.
     */
    private fun isActionShown(tag: Int): Boolean {
        return when (tag) {
            MORE_ACTION_CURRENCY_EXCHANGE -> AuthModel.haveHKStockTradePermission()
            MORE_ACTION_CHANGE_TRANS_PASSWORD -> DBUtil.getBoolean(USER_SETTING_TRADE_PASSWORD, false)
            MORE_ACTION_TRADE_CONFIRMS, MORE_ACTION_IPO, MORE_ACTION_TAX_DOCUMENTS, MORE_ACTION_STOCK_PNL -> AuthModel.isMarsco()
            // The safe call with == true makes a null omnibusAssets count as hidden, matching the
            // null check in updateAccount.
            MORE_ACTION_UPGRADE_TO_MARGIN -> AuthModel.isMarsco() && OBTradeModel.omnibusAssets?.isCash == true
            MORE_ACTION_FINGERPRINT -> isDeviceSupport(this) && hasFingerprint(this)
            else -> true
        }
    }

    /**
     * Orders always appears; the other trade actions depend on HK trading permission, the stored
     * trade-password setting and isMarsco().
     */
    private fun updateTrade() {
        dataItems.add(getCompatString(R.string.home_trade))
        dataItems.add(MoreAction(getCompatString(R.string.trade_orders), MORE_ACTION_ORDERS))
        if (AuthModel.haveHKStockTradePermission()) {
            dataItems.add(MoreAction(getCompatString(R.string.me_currency_exchange), MORE_ACTION_CURRENCY_EXCHANGE))
        }
        if (DBUtil.getBoolean(USER_SETTING_TRADE_PASSWORD, false)) {
            dataItems.add(MoreAction(getCompatString(R.string.trade_change_trans_password), MORE_ACTION_CHANGE_TRANS_PASSWORD))
        }
        if (AuthModel.isMarsco()) {
            dataItems.add(MoreAction(getCompatString(R.string.trade_trade_confirms), MORE_ACTION_TRADE_CONFIRMS))
            dataItems.add(MoreAction(getCompatString(R.string.trade_ipo_center), MORE_ACTION_IPO))
        }
        dataItems.add(MoreActionDivider())
    }

    /**
     * Banking actions have no conditions, so this section always shows the same four cells.
     */
    private fun updateBanking() {
        dataItems.add(getCompatString(R.string.trade_banking))
        dataItems.add(MoreAction(getCompatString(R.string.trade_deposit), MORE_ACTION_DEPOSIT))
        dataItems.add(MoreAction(getCompatString(R.string.trade_withdraw), MORE_ACTION_WITHDRAW))
        dataItems.add(MoreAction(getCompatString(R.string.trade_funds_records), MORE_ACTION_FUNDS_RECORDS))
        dataItems.add(MoreAction(getCompatString(R.string.me_position_transfer), MORE_ACTION_STATEMENT_POSITION_TRANSFER))
        dataItems.add(MoreActionDivider())
    }

    /**
     * Tax documents, stock P&L and the margin upgrade are shown only when isMarsco() is true. The
     * upgrade also requires loaded omnibus assets that report a cash account.
     */
    private fun updateAccount() {
        dataItems.add(getCompatString(R.string.trade_account))
        dataItems.add(MoreAction(getCompatString(R.string.trade_account_details), MORE_ACTION_ACCOUNT_DETAILS))
        dataItems.add(MoreAction(getCompatString(R.string.me_statements), MORE_ACTION_STATEMENTS))
        dataItems.add(MoreAction(getCompatString(R.string.trade_performance_analysis), MORE_ACTION_PERFORMANCE_ANALYSIS))
        dataItems.add(MoreAction(getCompatString(R.string.me_dividend_records), MORE_ACTION_DIVIDEND_RECORDS))
        dataItems.add(MoreAction(getCompatString(R.string.me_account_security_trusted_contact_person), MORE_ACTION_ACCOUNT_SECURITY_TRUSTED_CONTACT_PERSON))
        if (AuthModel.isMarsco()) {
            dataItems.add(MoreAction(getCompatString(R.string.trade_tax_documents), MORE_ACTION_TAX_DOCUMENTS))
            dataItems.add(MoreAction(getCompatString(R.string.trade_stock_pnl), MORE_ACTION_STOCK_PNL))
        }
        if (AuthModel.isMarsco()) {
            val assets: OmnibusAsset? = OBTradeModel.omnibusAssets
            if (assets != null && assets.isCash) {
                dataItems.add(MoreAction(getCompatString(R.string.trade_upgrade_to_margin_reply), MORE_ACTION_UPGRADE_TO_MARGIN))
            }
        }
        dataItems.add(MoreActionDivider())
    }

    /**
     * The fingerprint cell needs both device support and an available fingerprint, the same test
     * isActionShown applies to a recent fingerprint entry.
     */
    private fun updateSecurity() {
        dataItems.add(getCompatString(R.string.trade_security))
        if (isDeviceSupport(this) && hasFingerprint(this)) {
            dataItems.add(MoreAction(getCompatString(R.string.trade_fingerprint_auth), MORE_ACTION_FINGERPRINT))
        }
        dataItems.add(MoreAction(getCompatString(R.string.me_2_step_title), MORE_ACTION_2_STEP_VERIFY))
        // The single refresh for the whole rebuild, placed here because this is the last section
        // appended.
        adapter.notifyDataSetChanged()
    }

    /**
     * Moves the action to the front of the recent list, persists the first four entries and
     * rebuilds the grid. Example: with the list holding deposit, statements, "--" and "--",
     * tapping Orders gives orders, deposit, statements, "--", "--". The stored slots become 0, 5,
     * 11 and -1.
     */
    private fun updateRecentRecord(action: MoreAction) {
        // When the list already holds an entry equal to the action, removing it first keeps the
        // action from appearing twice. Recording the action that is already first leaves the order
        // unchanged.
        if (list.contains(action)) {
            list.remove(action)
            list.add(0, action)
        } else {
            list.add(0, action)
        }
        // Writes go in slot order; any exception from them is swallowed, so slots written before a
        // failure keep their new values and the grid is still rebuilt.
        try {
            DBUtil.put(TRADE_MORE_ACTION_RECENT_FIRST, action.tag)
            DBUtil.put(TRADE_MORE_ACTION_RECENT_SECOND, list[1].tag)
            DBUtil.put(TRADE_MORE_ACTION_RECENT_THIRD, list[2].tag)
            DBUtil.put(TRADE_MORE_ACTION_RECENT_FOURTH, list[3].tag)
        } catch (e: Exception) {
        }
        // Clearing first is required because every builder appends; without it each resume would
        // duplicate all sections.
        dataItems.clear()
        updateRecentlyUsed()
        updateTrade()
        updateBanking()
        updateAccount()
        updateSecurity()
    }

    /**
     * Builds a fresh cell for a tag with its label. Unknown tags, including the -1 empty-slot
     * marker, become a "--" cell with tag -1, which updateRecentRecord can write back as -1 and
     * updateRecentlyUsed then filters out.
     */
    private fun getActionName(tag: Int): MoreAction {
        return when (tag) {
            MORE_ACTION_ORDERS -> MoreAction(getCompatString(R.string.trade_orders), MORE_ACTION_ORDERS)
            MORE_ACTION_CURRENCY_EXCHANGE -> MoreAction(getCompatString(R.string.me_currency_exchange), MORE_ACTION_CURRENCY_EXCHANGE)
            MORE_ACTION_CHANGE_TRANS_PASSWORD -> MoreAction(getCompatString(R.string.trade_change_trans_password), MORE_ACTION_CHANGE_TRANS_PASSWORD)
            MORE_ACTION_TRADE_CONFIRMS -> MoreAction(getCompatString(R.string.trade_trade_confirms), MORE_ACTION_TRADE_CONFIRMS)
            MORE_ACTION_OPTIONS_TRADING_PRIVILEGES -> MoreAction(getCompatString(R.string.trade_options_trading_privileges), MORE_ACTION_OPTIONS_TRADING_PRIVILEGES)
            MORE_ACTION_DEPOSIT -> MoreAction(getCompatString(R.string.trade_deposit), MORE_ACTION_DEPOSIT)
            MORE_ACTION_WITHDRAW -> MoreAction(getCompatString(R.string.trade_withdraw), MORE_ACTION_WITHDRAW)
            MORE_ACTION_FUNDS_RECORDS -> MoreAction(getCompatString(R.string.trade_funds_records), MORE_ACTION_FUNDS_RECORDS)
            MORE_ACTION_BANK_ACCOUNT_MANAGEMENT -> MoreAction(getCompatString(R.string.trade_bank_account_management), MORE_ACTION_BANK_ACCOUNT_MANAGEMENT)
            MORE_ACTION_STATEMENT_POSITION_TRANSFER -> MoreAction(getCompatString(R.string.me_position_transfer), MORE_ACTION_STATEMENT_POSITION_TRANSFER)
            MORE_ACTION_ACCOUNT_DETAILS -> MoreAction(getCompatString(R.string.trade_account_details), MORE_ACTION_ACCOUNT_DETAILS)
            MORE_ACTION_STATEMENTS -> MoreAction(getCompatString(R.string.me_statements), MORE_ACTION_STATEMENTS)
            MORE_ACTION_PERFORMANCE_ANALYSIS -> MoreAction(getCompatString(R.string.trade_performance_analysis), MORE_ACTION_PERFORMANCE_ANALYSIS)
            MORE_ACTION_DIVIDEND_RECORDS -> MoreAction(getCompatString(R.string.me_dividend_records), MORE_ACTION_DIVIDEND_RECORDS)
            MORE_ACTION_ACCOUNT_SECURITY_TRUSTED_CONTACT_PERSON -> MoreAction(getCompatString(R.string.me_account_security_trusted_contact_person), MORE_ACTION_ACCOUNT_SECURITY_TRUSTED_CONTACT_PERSON)
            MORE_ACTION_TAX_DOCUMENTS -> MoreAction(getCompatString(R.string.trade_tax_documents), MORE_ACTION_TAX_DOCUMENTS)
            MORE_ACTION_2_STEP_VERIFY -> MoreAction(getCompatString(R.string.me_account_security_2_step), MORE_ACTION_2_STEP_VERIFY)
            MORE_ACTION_FINGERPRINT -> MoreAction(getCompatString(R.string.trade_fingerprint_auth), MORE_ACTION_FINGERPRINT)
            MORE_ACTION_IPO -> MoreAction(getCompatString(R.string.trade_ipo_center), MORE_ACTION_IPO)
            MORE_ACTION_STOCK_PNL -> MoreAction(getCompatString(R.string.trade_stock_pnl), MORE_ACTION_STOCK_PNL)
            MORE_ACTION_UPGRADE_TO_MARGIN -> MoreAction(getCompatString(R.string.trade_upgrade_to_margin_reply), MORE_ACTION_UPGRADE_TO_MARGIN)
            else -> MoreAction("--", -1)
        }
    }

    /**
     * The last action tapped, set by every listener method before it navigates away; it stays set
     * after being recorded.
     */
    private var currencyAction: MoreAction? = null

    /**
     * Returning from the screen opened by a tap lands here, which is when that action is recorded
     * as recently used. Before any tap it is null and nothing is rebuilt.
     */
    override fun onResume() {
        super.onResume()
        currencyAction?.let { updateRecentRecord(it) }
    }

    /**
     * Each listener stores the tapped action first, so the recent list updates on the next resume
     * whether or not a screen was opened.
     */
    override fun order(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            openTradeOBOrderActivity(this)
        } else {
            openTradeOrderActivity(this)
        }
    }

    override fun currencyExchange(action: MoreAction) {
        currencyAction = action
        FlutterModel.openExchangeCurrencyPage(this)
    }

    override fun changeTransPassword(action: MoreAction) {
        currencyAction = action
        openPasswordActivity(this, "resetTradePassword")
    }

    override fun tradeConfirm(action: MoreAction) {
        currencyAction = action
        openStatementCustomDateActivity(this)
    }

    override fun optionsTradingPrivileges(action: MoreAction) {
        currencyAction = action
    }

    override fun deposit(action: MoreAction) {
        currencyAction = action
        AuthModel.gotoDeposit(this)
    }

    override fun withdraw(action: MoreAction) {
        currencyAction = action
        AuthModel.gotoWithdraw(this)
    }

    override fun fundsRecords(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            openOBTransferHistoryActivity(this)
        } else {
            openDepositWithdrawalRecordActivity(this)
        }
    }

    override fun bankAccountManagement(action: MoreAction) {
        currencyAction = action
    }

    override fun positionTransfer(action: MoreAction) {
        currencyAction = action
        openHtmlActivity(this, transferLink)
    }

    override fun accountDetails(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            openTradeOBAccountActivity(this)
        } else {
            openTradeAccountActivity(this)
        }
    }

    /**
     * Statements pass 0 to openStatementsActivity under isMarsco(), while taxDocuments opens the
     * same screen with 1.
     */
    override fun statement(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            openStatementsActivity(this, 0)
        } else {
            openStatementDateSelectActivity(this)
        }
    }

    override fun performanceAnalysis(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            openTradeOBAnalysisActivity(this)
        } else {
            openTradeAnalysisActivity(this)
        }
    }

    override fun dividendRecords(action: MoreAction) {
        currencyAction = action
        if (AuthModel.isMarsco()) {
            FlutterModel.openDividendsPage(this)
        } else {
            openDividendRecordActivity(this)
        }
    }

    override fun trustedContactPerson(action: MoreAction) {
        currencyAction = action
        openTrustedContactPersonActivity(this)
    }

    /**
     * Only reachable when isMarsco() is true, since the tax documents cell and its recent entry
     * are both gated on it.
     */
    override fun taxDocuments(action: MoreAction) {
        currencyAction = action
        openStatementsActivity(this, 1)
    }

    override fun twoStepVerification(action: MoreAction) {
        currencyAction = action
        openTwoStepVerificationActivity(this)
    }

    override fun fingerprint(action: MoreAction) {
        currencyAction = action
        openFingerprintSettingActivity(this)
    }

    override fun ipoCenter(action: MoreAction) {
        currencyAction = action
        FlutterModel.openIpoCenterPage(this)
    }

    override fun stockPnl(action: MoreAction) {
        currencyAction = action
        openTradeOBStockPnlActivity(this)
    }

    /**
     * Reachable only for isMarsco() users with loaded cash-account omnibus assets, as gated in
     * updateAccount and isActionShown.
     */
    override fun upgradeToMargin(action: MoreAction) {
        currencyAction = action
        FlutterModel.openUpgradeToMarginPage(this)
    }
}
