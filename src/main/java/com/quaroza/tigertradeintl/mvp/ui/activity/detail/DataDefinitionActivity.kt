/*
 * Shows a scrollable list of term definitions, chosen by an integer type and a few flags passed in
 * the launching Intent. initVariables copies the Intent extras into fields. initViews inflates the
 * layout and builds a MultiTypeAdapter over the shared dataItems list, with one binder each for
 * header rows, definition rows and plain String rows. loadDataOnCreate then appends rows to
 * dataItems for the current type and refreshes the adapter once. Because adapter is lateinit and
 * only assigned in initRecyclerView, loadDataOnCreate must run after initViews. Definition rows
 * call back into this activity through OnDataDefinitionItemListener, which scrollOnBottom answers
 * by scrolling the list.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DataDefinitionGlossaryItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DataDefinitionHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DataDefinitionHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DataDefinitionItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DataDefinitionItemViewBinder
import kotlinx.android.synthetic.main.activity_data_definition.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Implements the item binder's listener so that DataDefinitionItemViewBinder, which is given this
 * activity in initRecyclerView, can ask the list to scroll.
 */
class DataDefinitionActivity : BaseInjectActivity<IPresenter>(),
        DataDefinitionItemViewBinder.OnDataDefinitionItemListener {

    /**
     * Values accepted in the "type" extra and matched in loadDataOnCreate; its when has no else
     * branch, so any other number adds no rows and the screen stays empty.
     */
    companion object {
        const val TYPE_KEY_STATISTICS = 0
        const val TYPE_FUNDAMENTAL = 1
        const val TYPE_TODAY_CAPITAL = 2
        const val TYPE_SHORT_INTEREST = 3
        const val TYPE_ASSET_INDEX = 4  // 资产指标
        const val TYPE_ASSET_RISK = 5  // 风险控制指标
        const val TYPE_POSITION_ANALYSIS = 6//持仓分析
        const val TYPE_STOCK_FINANCING = 7 //资金融资
        const val TYPE_OPTION_FUNDAMENTAL = 8 //期权
        const val TYPE_HK_SHORT_INTEREST = 9 // 港股空仓数据
        const val TYPE_OB_ACCOUNT_RISK_RATING = 10
    }

    /**
     * Assigned only in initRecyclerView; touching it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Selects the branch in loadDataOnCreate; stays TYPE_KEY_STATISTICS when the "type" extra is
     * absent.
     */
    private var currentType = TYPE_KEY_STATISTICS
    /**
     * Read only in the non-cash TYPE_ASSET_INDEX branch, where it swaps the header title and
     * statement for the restricted variant.
     */
    private var isLimitedUsdRegT: Boolean = false

    /**
     * The field starts false, but initVariables falls back to true when the "isPaper" extra is
     * missing, so a launch without that extra is treated as paper.
     */
    private var isPaper: Boolean = false

    /**
     * Backing list shared with the adapter; loadDataOnCreate appends to it rather than handing the
     * adapter a new list, then calls notifyDataSetChanged.
     */
    private val dataItems = Items()

    /**
     * Chooses between the cash and margin row sets of TYPE_ASSET_INDEX; defaults to cash.
     */
    private var isCash = true

    /**
     * Reads the four extras by their string keys; with no extras at all the screen shows key
     * statistics, with isCash true, isPaper true and isLimitedUsdRegT false.
     */
    override fun initVariables() {
        currentType = intent.getIntExtra("type", TYPE_KEY_STATISTICS)
        isCash = intent.getBooleanExtra("isCash", true)
        isPaper = intent.getBooleanExtra("isPaper", true)
        isLimitedUsdRegT = intent.getBooleanExtra("isLimitedUsdRegT", false)
    }

    /**
     * Sets the layout before any view is touched, then wires the back button and list.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_data_definition)

        // The back arrow only closes this activity; nothing is returned to the caller.
        iv_data_definition_back.setOnClickListener { finish() }

        initRecyclerView()
    }

    /**
     * Rows are dispatched by their class: DataDefinitionHeaderData to the header binder,
     * DataDefinitionItemData to the item binder, and String to the glossary binder. The item
     * binder gets this activity as its listener.
     */
    private fun initRecyclerView() {
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(DataDefinitionHeaderData::class.java,
                DataDefinitionHeaderViewBinder())
        adapter.register(DataDefinitionItemData::class.java,
                DataDefinitionItemViewBinder(this))
        adapter.register(String::class.java, DataDefinitionGlossaryItemViewBinder())

        // Vertical list; item animations on in-place changes are then switched off.
        rv_data_definition.layoutManager = LinearLayoutManager(this)
        // After the adapter is attached, the item animator is cast to SimpleItemAnimator to
        // disable change animations, so an updated row is redrawn without a cross-fade.
        rv_data_definition.adapter = adapter
        (rv_data_definition.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Each branch appends an optional header followed by definition rows. In every branch only the
     * first DataDefinitionItemData gets true as its third argument, and the rest get false. Rows
     * are appended without clearing dataItems first.
     */
    override fun loadDataOnCreate() {
        when (currentType) {
            TYPE_KEY_STATISTICS -> {
                dataItems.add(DataDefinitionHeaderData(
                        getString(R.string.detail_key_statistics_title),
                        getString(R.string.detail_key_statistics_content)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_key_statistics_photo_caption_title),
                        getString(R.string.detail_key_statistics_photo_caption_content),
                        true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_key_statistics_turnover_rate_title),
                        getString(R.string.detail_key_statistics_turnover_rate_content),
                        false))
            }
            // Header plus eleven definition rows; EPS and PE each appear twice with the same
            // title.
            TYPE_FUNDAMENTAL -> {
                dataItems.add(DataDefinitionHeaderData(
                        getString(R.string.detail_fundamental_title),
                        getString(R.string.detail_fundamental_content)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_float_title),
                        getString(R.string.detail_fundamental_float_content),
                        true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_shares_title),
                        getString(R.string.detail_fundamental_shares_content),
                        false))
                // This EPS row and the next share a title and differ by their fourth argument, the
                // TTM or LYR label, and by their content string.
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_eps_title),
                        getString(R.string.detail_fundamental_eps_ttm_content),
                        false, getString(R.string.detail_ttm)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_eps_title),
                        getString(R.string.detail_fundamental_eps_lyr_content),
                        false, getString(R.string.detail_lyr)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_dividend_title),
                        getString(R.string.detail_fundamental_dividend_content),
                        false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_dividend_yield_title),
                        getString(R.string.detail_fundamental_dividend_yield_content),
                        false))
                // Same pairing as EPS: two PE rows told apart by the TTM and LYR labels.
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_pe_title),
                        getString(R.string.detail_fundamental_pe_ttm_content),
                        false, getString(R.string.detail_ttm)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_pe_title),
                        getString(R.string.detail_fundamental_pe_lyr_content),
                        false, getString(R.string.detail_lyr)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_pb_title),
                        getString(R.string.detail_fundamental_pb_content),
                        false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_roa_title),
                        getString(R.string.detail_fundamental_roa_content),
                        false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_fundamental_roe_title),
                        getString(R.string.detail_fundamental_roe_content),
                        false))
            }
            TYPE_TODAY_CAPITAL -> {
                dataItems.add(DataDefinitionHeaderData(
                        getString(R.string.detail_today_capital_title),
                        getString(R.string.detail_today_capital_content)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_today_capital_photo_caption_title),
                        getString(R.string.detail_today_capital_photo_caption_content),
                        true))
            }
            TYPE_SHORT_INTEREST -> {
                dataItems.add(DataDefinitionHeaderData(
                        getString(R.string.detail_short_interest_title),
                        getString(R.string.detail_short_interest_content)))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_short_interest_days_to_cover_title),
                        getString(R.string.detail_short_interest_days_to_cover_content),
                        true))
            }
            // Cash accounts get a cash header and five to seven rows; other accounts get a margin
            // header and eight to eleven rows, depending on AuthModel.isMarsco() and isPaper.
            TYPE_ASSET_INDEX -> {

                if (isCash) {
                    dataItems.add(DataDefinitionHeaderData(
                            getString(R.string.trade_account_type_cash),
                            getString(R.string.me_account_cash_account_statement)))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_account_value),
                            getString(R.string.me_account_account_value_statement_cash), true))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_unrealized_pl),
                            getString(R.string.me_account_unrealized_pl_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_available_funds_for_trading),
                            getString(R.string.me_account_available_funds_for_trading_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_cash_balance),
                            getString(R.string.me_account_cash_balance_in_cash_statement), false))
                    // Settled cash and, further down, the GFV row both need AuthModel.isMarsco()
                    // true and isPaper false. Example: with isMarsco true and isPaper false, the
                    // cash list is the header plus 7 rows; in any other combination it is the
                    // header plus 5.
                    if (AuthModel.isMarsco() && !isPaper) {  // 现金账户展示
                        dataItems.add(DataDefinitionItemData(
                                getString(R.string.me_account_settled_cash),
                                getString(R.string.me_account_settled_cash_statement), false))
                    }

                    // Position value sits between the two conditional rows, so the displayed order
                    // depends on where these adds are placed.
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_stock_pnl_position_value),
                            getString(R.string.me_account_position_value_statement), false))
                    if (AuthModel.isMarsco() && !isPaper) {  // 现金账户展示
                        dataItems.add(DataDefinitionItemData(
                                getString(R.string.trade_gfv_status),
                                getString(R.string.trade_gfv_explain), false))
                    }
                } else {
                    // Only the header changes with isLimitedUsdRegT; the margin rows below are the
                    // same either way.
                    if (isLimitedUsdRegT) {
                        dataItems.add(DataDefinitionHeaderData(
                                getString(R.string.trade_account_type_margin_reg_t_limited),
                                getString(R.string.me_account_margin_account_restricted_statement)))
                    } else {
                        dataItems.add(DataDefinitionHeaderData(
                                getString(R.string.trade_account_type_margin_reg_t),
                                getString(R.string.me_account_margin_account_statement)))
                    }
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_account_value),
                            getString(R.string.me_account_account_value_statement_margin), true))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_unrealized_pl),
                            getString(R.string.me_account_unrealized_pl_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_cash_balance),
                            getString(R.string.me_account_cash_balance_statement), false))
                    // Instant funding needs both AuthModel.isMarsco() and not paper, while margin
                    // excess and overnight requirements below need either one. Example: isMarsco
                    // true and isPaper false gives 11 rows; isMarsco false and isPaper true gives
                    // 10; both true also gives 10 because instant funding is skipped; both false
                    // gives 8.
                    if (AuthModel.isMarsco() && !isPaper) {
                        dataItems.add(DataDefinitionItemData(
                                getString(R.string.me_account_instant_funding),
                                getString(R.string.me_account_instant_funding_statement), false))

                    }
                    // Shown when AuthModel.isMarsco() is true or the account is paper.
                    if (AuthModel.isMarsco() || isPaper) {
                        dataItems.add(DataDefinitionItemData(
                                getString(R.string.me_account_margin_excess),
                                getString(R.string.me_account_margin_excess_statement), false))
                    }

                    // The rows from here to maintenance requirements are added for every margin
                    // account.
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_buying_power),
                            getString(R.string.me_account_buying_power_statement), false))

                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_day_trades_left),
                            getString(R.string.me_account_day_trades_left_statement), false))

                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_leverage),
                            getString(R.string.me_account_leverage_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.trade_stock_pnl_position_value),
                            getString(R.string.me_account_position_value_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_maintenance_requirements),
                            getString(R.string.me_account_maintenance_requirements_statement), false))
                    // Same condition as margin excess, so these two rows always appear or
                    // disappear together.
                    if (AuthModel.isMarsco() || isPaper) {
                        dataItems.add(DataDefinitionItemData(
                                getString(R.string.me_account_overnight_requirements),
                                getString(R.string.me_account_overnight_requirements_statement), false))
                    }
                }
            }

            // When AuthModel.isMarsco() is true or the account is paper, this adds a risk-rating
            // header and three ratio rows; otherwise it adds a risk-control header and only the
            // excess liquidity row.
            TYPE_ASSET_RISK -> {
                if (AuthModel.isMarsco() || isPaper) {

                    dataItems.add(DataDefinitionHeaderData(  // 仅Mars账户和paper显示
                            getString(R.string.me_account_risk_rating),
                            getString(R.string.me_account_risk_rating_statement)))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_excess_liquidity),
                            getString(R.string.me_account_excess_liquidity_statement), true))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_intraday_risk_ratio),
                            getString(R.string.me_account_intraday_risk_ratio_statement), false))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_overnight_risk_ratio),
                            getString(R.string.me_account_overnight_risk_ratio_statement), false))
                } else {
                    dataItems.add(DataDefinitionHeaderData(
                            getString(R.string.trade_risk_control_value),
                            getString(R.string.trade_risk_control_value_desc)))
                    dataItems.add(DataDefinitionItemData(
                            getString(R.string.me_account_excess_liquidity),
                            getString(R.string.me_account_excess_liquidity_statement), true))
                }
            }
            // Header plus two rows: risk products held and position distribution.
            TYPE_POSITION_ANALYSIS -> {
                dataItems.add(DataDefinitionHeaderData(
                                getString(R.string.trade_position_analysis),
                                getString(R.string.trade_position_analysis_explain)))
                dataItems.add(DataDefinitionItemData(
                                getString(R.string.trade_risk_products_held),
                                getString(R.string.trade_risk_products_held_explain),
                                true))
                dataItems.add(DataDefinitionItemData(
                                getString(R.string.trade_position_distribution),
                                getString(R.string.trade_position_distribution_explain),
                                false))
            }
            // No header here, so the list starts straight with the long-margin definition row.
            TYPE_STOCK_FINANCING -> {
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_long_margin_title),
                        getString(R.string.detail_long_margin_trading_explain), true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_short_margin_title),
                        getString(R.string.detail_short_margin_trading_explain), false))
            }
            // Eleven option term rows with no header; the quote name row is the only one passed
            // true.
            TYPE_OPTION_FUNDAMENTAL -> {
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_quote_name),
                        getString(R.string.options_quote_explain), true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_last_price),
                        getString(R.string.options_last_price_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_implied_volatility),
                        getString(R.string.options_implied_volatility_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_historical_volatility),
                        getString(R.string.options_historical_volatility_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_premium_rate),
                        getString(R.string.options_premium_rate_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_delta_name),
                        getString(R.string.options_option_delta_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_theta_name),
                        getString(R.string.options_option_theta_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_vega_name),
                        getString(R.string.options_option_vega_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_gamma_name),
                        getString(R.string.options_option_gamma_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_profit_rate),
                        getString(R.string.options_option_profit_rate_explain), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.options_intrinsic),
                        getString(R.string.options_intrinsic_explain), false))
            }
            // Two rows with no header: short interest and short volume ratio.
            TYPE_HK_SHORT_INTEREST -> {
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_short_interest),
                        getString(R.string.detail_hk_analysis_short_interest_definition),
                        true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.detail_hk_analysis_short_volume_ratio),
                        getString(R.string.detail_hk_analysis_short_volume_ratio_definition),
                        false))
            }
            // The header reuses the position-analysis title but with the risk-rating statement as
            // its body.
            TYPE_OB_ACCOUNT_RISK_RATING -> {
                dataItems.add(DataDefinitionHeaderData(
                        getString(R.string.trade_position_analysis),
                        getString(R.string.me_account_risk_rating_statement)))
                // This is the only String added to any list, so it is the only row drawn by
                // DataDefinitionGlossaryItemViewBinder. It sits between the header and the first
                // definition row.
                dataItems.add(getCompatString(R.string.trade_glossary))
                // Five ratio and requirement rows follow the glossary label, starting with
                // intraday risk ratio.
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.me_account_intraday_risk_ratio),
                        getString(R.string.me_account_intraday_risk_ratio_statement), true))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.me_account_excess_liquidity),
                        getString(R.string.me_account_excess_liquidity_statement), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.me_account_maintenance_requirements),
                        getString(R.string.me_account_maintenance_requirements_statement), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.me_account_overnight_requirements),
                        getString(R.string.me_account_overnight_requirements_statement), false))
                dataItems.add(DataDefinitionItemData(
                        getString(R.string.trade_leverage),
                        getString(R.string.me_account_leverage_statement), false))
            }
        }
        // A single full refresh after all appends. It also runs when no branch matched, leaving
        // the list empty.
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns text, a line break and a reference disclaimer in one SpannableString, with the line
     * break and disclaimer drawn at 12 density-independent pixels (the true flag) and text at its
     * normal size.
     */
    private fun appendDisclaimerString(text: String): SpannableString {
        // Built with getString, so the disclaimer follows the current locale's resources.
        val disclaimerString = getString(R.string.trade_asset_just_for_reference)
        // Example: text "ABC" and a 10-character disclaimer give a 14-character string. The span
        // starts at 3, the break, and ends at 14, the full length. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either end of the span out of it.
        val sb = SpannableString(text + "\n" + disclaimerString)
        // The span covers the line break and the whole disclaimer
        sb.setSpan(AbsoluteSizeSpan(12, true),
                text.length,
                text.length + 1 + disclaimerString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The caller gets a CharSequence that can go straight into a TextView with the size change
        // intact.
        return sb
    }

    /**
     * Listener callback from the item binder: smoothly scrolls the list vertically by height
     * pixels, with no horizontal movement. A positive value brings later rows into view.
     */
    override fun scrollOnBottom(height: Int) {
        rv_data_definition.smoothScrollBy(0, height)
    }
}
