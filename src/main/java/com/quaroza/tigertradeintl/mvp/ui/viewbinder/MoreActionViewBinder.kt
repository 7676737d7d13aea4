/*
 * Builds the rows of a list of account actions. onCreateViewHolder inflates each row into a
 * MoreActionViewHolder, and onBindViewHolder shows the MoreAction's name, picks an icon and a
 * click handler by comparing that name with a set of string resources, and sends taps to the
 * OnMoreActionListener given to the constructor. The listener is kept for the binder's lifetime,
 * and each click closure captures the item bound at that moment, so rebinding a recycled row
 * replaces both its icon and its handler.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

import me.drakeet.multitype.ItemViewBinder

/**
 * Every row this binder creates shares this one listener, and the binder keeps no other state, so
 * all per-row data comes from the MoreAction passed to each bind.
 */
class MoreActionViewBinder(val listener: OnMoreActionListener) : ItemViewBinder<MoreAction, MoreActionViewHolder>() {

    /**
     * Passing false for attachToRoot lets the RecyclerView attach the row itself while the root
     * still gets layout params from parent; the inflated layout must contain both ids that
     * MoreActionViewHolder looks up.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MoreActionViewHolder {
        val view = inflater.inflate(R.layout.list_item_more_action, parent, false)
        return MoreActionViewHolder(view)
    }

    /**
     * Branches are tried top to bottom and the first string equal to item.name wins, so if two
     * resources gave the same text, only the earlier branch would run. For example, an item whose
     * name equals the text of R.string.trade_deposit gets ic_trade_deposit, and a tap calls
     * listener.deposit(item). A name that matches no branch leaves the icon and click listener as
     * the layout or the holder's previous bind left them.
     */
    override fun onBindViewHolder(holder: MoreActionViewHolder, item: MoreAction) {
        // The title is set before the match, so it appears even when no branch applies.
        holder.tvTitle.setText(item.name)
        // The action is identified by its localized display name
        when (item.name) {
            // Each branch resolves its string again on every bind and compares by text, so a name
            // matches only if it equals what that resource yields at bind time.
            getCompatString(R.string.trade_orders) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_order)
                // setOnClickListener replaces any listener from an earlier bind of this recycled
                // view, so a row never fires two callbacks.
                holder.itemView.setOnClickListener { listener.order(item) }
            }
            getCompatString(R.string.me_currency_exchange) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_currency_exchange)
                holder.itemView.setOnClickListener { listener.currencyExchange(item) }
            }
            getCompatString(R.string.trade_change_trans_password) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_change_trans_password)
                holder.itemView.setOnClickListener { listener.changeTransPassword(item) }
            }
            getCompatString(R.string.trade_trade_confirms) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_confirm)
                holder.itemView.setOnClickListener { listener.tradeConfirm(item) }
            }
            getCompatString(R.string.trade_options_trading_privileges) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_options_trading_privileges)
                holder.itemView.setOnClickListener { listener.optionsTradingPrivileges(item) }
            }
            getCompatString(R.string.trade_deposit) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_deposit)
                holder.itemView.setOnClickListener { listener.deposit(item) }
            }
            getCompatString(R.string.trade_withdraw) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_withdraw)
                holder.itemView.setOnClickListener { listener.withdraw(item) }
            }
            getCompatString(R.string.trade_funds_records) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_funds_records)
                holder.itemView.setOnClickListener { listener.fundsRecords(item) }
            }
            getCompatString(R.string.trade_bank_account_management) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_bank_account_management)
                holder.itemView.setOnClickListener { listener.bankAccountManagement(item) }
            }
            getCompatString(R.string.me_position_transfer) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_position_transfer)
                holder.itemView.setOnClickListener { listener.positionTransfer(item) }
            }
            getCompatString(R.string.trade_account_details) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_account_details)
                holder.itemView.setOnClickListener { listener.accountDetails(item) }
            }
            getCompatString(R.string.me_statements) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_statement)
                holder.itemView.setOnClickListener { listener.statement(item) }
            }
            getCompatString(R.string.trade_performance_analysis) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_performance_analysis)
                holder.itemView.setOnClickListener { listener.performanceAnalysis(item) }
            }
            getCompatString(R.string.me_dividend_records) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_dividend_records)
                holder.itemView.setOnClickListener { listener.dividendRecords(item) }
            }
            getCompatString(R.string.me_account_security_trusted_contact_person) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_trusted_contact_person)
                holder.itemView.setOnClickListener { listener.trustedContactPerson(item) }
            }
            getCompatString(R.string.trade_tax_documents) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_tax_documents)
                holder.itemView.setOnClickListener { listener.taxDocuments(item) }
            }
            getCompatString(R.string.me_account_security_2_step) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_2_step_verification)
                holder.itemView.setOnClickListener { listener.twoStepVerification(item) }
            }
            getCompatString(R.string.trade_fingerprint_auth) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_fingerprint_auth)
                holder.itemView.setOnClickListener { listener.fingerprint(item) }
            }
            getCompatString(R.string.trade_ipo_center) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_ipo_center)
                holder.itemView.setOnClickListener { listener.ipoCenter(item) }
            }
            getCompatString(R.string.trade_stock_pnl) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_stock_pnl)
                holder.itemView.setOnClickListener { listener.stockPnl(item) }
            }
            getCompatString(R.string.trade_upgrade_to_margin) -> {
                holder.ivIcon.setImageResource(R.mipmap.ic_trade_upgrade_to_margin)
                holder.itemView.setOnClickListener { listener.upgradeToMargin(item) }
            }
        }
    }

    /**
     * Callbacks for the action rows. The 21 methods map one to one onto the 21 branches of
     * onBindViewHolder, and each receives the MoreAction of the tapped row. A new action needs a
     * method here, a branch there, and an implementation in every class that implements this
     * interface.
     */
    interface OnMoreActionListener {

        /**
         * 订单
         */
        fun order(action: MoreAction)

        /**
         * 结汇
         */
        fun currencyExchange(action: MoreAction)

        /**
         * 修改交易密码
         */
        fun changeTransPassword(action: MoreAction)

        /**
         * 交易确认
         */
        fun tradeConfirm(action: MoreAction)

        /**
         * 期权权限
         */
        fun optionsTradingPrivileges(action: MoreAction)

        /**
         * 入金
         */
        fun deposit(action: MoreAction)

        /**
         * 出金
         */
        fun withdraw(action: MoreAction)

        /**
         * 资金记录
         */
        fun fundsRecords(action: MoreAction)

        /**
         * 银行账户管理
         */
        fun bankAccountManagement(action: MoreAction)

        /**
         * 仓位转入转出
         */
        fun positionTransfer(action: MoreAction)

        /**
         * 账户详情
         */
        fun accountDetails(action: MoreAction)

        /**
         * 结单
         */
        fun statement(action: MoreAction)

        /**
         * 绩效分析
         */
        fun performanceAnalysis(action: MoreAction)

        /**
         * 股息记录
         */
        fun dividendRecords(action: MoreAction)

        /**
         * 信任联系人
         */
        fun trustedContactPerson(action: MoreAction)

        /**
         * 税务文件
         */
        fun taxDocuments(action: MoreAction)

        /**
         * 两步验证
         */
        fun twoStepVerification(action: MoreAction)

        /**
         * 指纹认证
         */
        fun fingerprint(action: MoreAction)

        /**
         * ipo中心
         */
        fun ipoCenter(action: MoreAction)

        /**
         * 股票损益
         */
        fun stockPnl(action: MoreAction)

        /**
         * 升级为保证金账户
         */
        fun upgradeToMargin(action: MoreAction)

    }
}
