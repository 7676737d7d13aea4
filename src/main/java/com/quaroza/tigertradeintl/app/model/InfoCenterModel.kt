/*
 * Builds the info-center entries shown for a stock. Each public get...Config method turns a
 * StockDetail, plus any corporate-action record or preformatted text it needs, into an
 * InfoCenterConfigItem. Each item carries a tag icon, a header title, a dialog action with message
 * and buttons, an unread-state object and a numeric priority. Private helpers build the message
 * text: they parse "yyyy-MM-dd" strings through TimeUtil, re-render them with formatDate and pick
 * an HK or US time-zone label. Read state is a Boolean in DBUtil keyed by symbol plus type,
 * written by setItemRead and read by isItemRead, and calendar buttons go through
 * addAlarmAtCalender, whose result toastAddToCalendarResult can report.
 */
package com.quaroza.tigertradeintl.app.model

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.requestPermission
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterConfigItem
import kotlin.math.min

/**
 * Holds no fields of its own; every method works only from its arguments, string resources, DBUtil
 * and the other utility singletons.
 */
object InfoCenterModel {

    /**
     * Entry for a stock that cannot be sold short. The template receives the display symbol twice.
     * String.format ignores surplus arguments but throws MissingFormatArgumentException if the
     * template asks for more than two.
     */
    fun getNotShortAbleConfig(stockDetail: StockDetail): InfoCenterConfigItem {

        // HK symbols get a ".HK" suffix for display, so "700" becomes "700.HK", while other
        // markets use the bare symbol; the item itself is still keyed by the bare
        // stockDetail.symbol.
        val targetSymbol =
            if (stockDetail.isHk) "${stockDetail.symbol}.HK" else stockDetail.symbol

        // Stock-level items in this file pass priorities from 10 (marginable) up to 130 (rights
        // offering), and the option-level items further down reuse 10, 20 and 30.
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = "TYPE_NOT_SHORTABLE",
            tagResId = R.mipmap.ic_info_shortable_no,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_not_shortable),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_not_shortable),
                message = String.format(
                    getCompatString(R.string.contract_detail_info_center_action_message_not_shortable),
                    targetSymbol,
                    targetSymbol
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_confirm),
                btn1OnClick = {

                }
            ),
            showUnread = NotShortAbleShowUnread,
            priority = 40
        )
    }

    /**
     * Entry for a shortable stock. All three figures arrive as ready-made strings, so any percent
     * formatting or rounding is done by the caller; they fill the template in the order margin,
     * fee rate, shortableText.
     */
    fun getShortAbleConfig(
        stockDetail: StockDetail,
        shortMarginPercentText: String,
        feeRatePercentText: String,
        shortableText: String,
    ): InfoCenterConfigItem {

        // Priority 30 places this entry between marginable (10) and not shortable (40) on the
        // stock-level scale.
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = "TYPE_SHORTABLE",
            tagResId = R.mipmap.ic_info_shortable_ok,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_shortable),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_shortable),
                message = String.format(
                    getCompatString(R.string.contract_detail_info_center_action_message_shortable),
                    shortMarginPercentText,
                    feeRatePercentText,
                    shortableText
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_confirm),
                btn1OnClick = {

                }
            ),
            showUnread = ShortAbleShowUnread,
            priority = 30
        )
    }


    /**
     * Entry for a stock that cannot be bought on margin; its template takes a single argument, the
     * display symbol built below.
     */
    fun getNotMarginAbleConfig(stockDetail: StockDetail): InfoCenterConfigItem {

        // Same HK suffix rule as the not-shortable entry.
        val targetSymbol =
            if (stockDetail.isHk) "${stockDetail.symbol}.HK" else stockDetail.symbol

        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = "TYPE_NOT_MARGINABLE",
            tagResId = R.mipmap.ic_info_lever_no,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_not_marginable),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_not_marginable),
                message = String.format(
                    getCompatString(R.string.contract_detail_info_center_action_message_not_marginable),
                    targetSymbol
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_confirm),
                btn1OnClick = {

                }
            ),
            showUnread = NotMarginAbleShowUnread,
            priority = 20
        )
    }

    /**
     * Entry for a marginable stock. The raw Double ratios drive the leverage figures, while the
     * percent texts are shown exactly as given, so both pairs should describe the same margins.
     */
    fun getMarginAbleConfig(
        stockDetail: StockDetail,
        longInitialMargin: Double,
        longMaintenanceMargin: Double,
        longInitialMarginPercentText: String,
        longMaintenanceMarginPercentText: String,
    ): InfoCenterConfigItem {

        // Leverage is the reciprocal of each ratio: an initial margin of 0.25 gives "4x", and a
        // maintenance margin of 0.3 gives 3.33, which min caps at "2x". A ratio of 0.0 yields
        // Double Infinity rather than an exception; the maintenance figure then caps to 2x, while
        // Infinity reaches NumberUtil for the initial figure.
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = "TYPE_MARGINABLE",
            tagResId = R.mipmap.ic_info_lever_ok,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_marginable),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_marginable),
                message = String.format(
                    getCompatString(R.string.contract_detail_info_center_action_message_marginable),
                    longInitialMarginPercentText,
                    longMaintenanceMarginPercentText,
                    "${NumberUtil.formatNumber(1 / longInitialMargin)}x",
                    "${NumberUtil.formatNumber(min(1 / longMaintenanceMargin, 2.0))}x",
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_confirm),
                btn1OnClick = {

                }
            ),
            showUnread = MarginAbleShowUnread,
            priority = 10
        )
    }

    /**
     * Entry for an upcoming earnings report. The context goes only to the calendar button handler;
     * the text comes from the report date and outsideRthString of earningsCalendar.
     */
    fun getEarningsCalendarConfig(
        stockDetail: StockDetail,
        earningsCalendar: CorporateActions.EarningsCalendar,
        fragmentActivityContext: Context
    ): InfoCenterConfigItem {
        // One local type value feeds the item, the show-action handler and the unread object, so
        // the three always carry the same string.
        val type = "earning"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_financial_report,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_financials),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_financials),
                message = getEarningsCalendarActionMessage(stockDetail, earningsCalendar),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = EarningsCalendarBtn1OnClick(
                    fragmentActivityContext,
                    stockDetail,
                    earningsCalendar
                ),
                onShowActionOnClick = EarningsCalendarOnShowAction(stockDetail, type)
            ),
            showUnread = EarningsCalendarShowUnread(stockDetail, type),
            priority = 110
        )
    }


    /**
     * Entry for a dividend. The message is built twice, once for the dialog and once for the
     * calendar button handler; both calls use the same inputs and yield the same text.
     */
    fun getDividendConfig(
        stockDetail: StockDetail,
        dividend: CorporateActions.Dividend,
        fragmentActivityContext: Context
    ): InfoCenterConfigItem {
        // Same pattern as the earnings entry: one type value is shared by the item, the show
        // handler and the unread object.
        val type = "dividend"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_dividend,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_dividend),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_dividend),
                message = getDividendActionMessage(stockDetail, dividend),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = DividendBtn1OnClick(
                    fragmentActivityContext,
                    stockDetail,
                    dividend,
                    getDividendActionMessage(
                        stockDetail,
                        dividend
                    )
                ),
                onShowActionOnClick = DividendOnShowAction(stockDetail, type)
            ),
            showUnread = DividendShowUnread(stockDetail, type),
            priority = 100
        )
    }

    /**
     * Entry for a delisted stock. Its action has no button title or click handler, only a fixed
     * message and a show handler, and its unread object is a shared instance that receives no
     * stock or type.
     */
    fun getDelistedConfig(
        stockDetail: StockDetail
    ): InfoCenterConfigItem {
        val type = "delisting"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_delist,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_delisted),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_delisted),
                message = getDelistedActionMessage(),
                onShowActionOnClick = DelistedOnShowAction(stockDetail, type)
            ),
            showUnread = DelistedShowUnread,
            priority = 70
        )
    }

    /**
     * Entry for an IPO with a fixed message. The button uses a shared handler object, while the
     * show handler and the unread object are built from the stock and the type.
     */
    fun getIPOConfig(stockDetail: StockDetail): InfoCenterConfigItem {
        val type = "US_IPO"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_ipo,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_ipo),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_ipo),
                message = getIpoActionMessage(),
                btn1Title = getCompatString(R.string.contract_detail_info_center_know),
                btn1OnClick = IpoBtn1OnClick,
                onShowActionOnClick = IpoOnShowAction(stockDetail, type)
            ),
            showUnread = IpoShowUnread(stockDetail, type),
            priority = 120
        )
    }

    /**
     * Entry typed "TYPE_HK_TIP" with a fixed message. Unlike the other stock-level entries with
     * per-item handlers, its show handler and unread object receive only the type and no stock.
     */
    fun getBMPConfig(stockDetail: StockDetail): InfoCenterConfigItem {
        val type = "TYPE_HK_TIP"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_bmp,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_bmp),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_bmp),
                message = getBmpActionMessage(),
                btn1Title = getCompatString(R.string.contract_detail_info_center_know),
                btn1OnClick = BmpBtn1OnClick,
                onShowActionOnClick = BmpOnShowAction(type)
            ),
            showUnread = BmpShowUnread(type),
            priority = 50
        )
    }

    /**
     * Entry for a rights offering, with the highest priority in this file (130). Its message
     * helper dereferences stockDetail.rights with !!, so calling this with null rights throws
     * NullPointerException.
     */
    fun getRightsOfferingConfig(
        context: Context,
        stockDetail: StockDetail
    ): InfoCenterConfigItem {
        val type = "RIGHTS_DEAL"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_rights_offering,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_rights_offering),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_rights_offering),
                message = getRightsOfferingActionMessage(stockDetail),
                btn1Title = getCompatString(R.string.contract_detail_info_center_view_details),
                btn1OnClick = RightsOfferingBtn1OnClick(stockDetail, context),
                onShowActionOnClick = RightsOfferingOnShowAction(stockDetail, type)
            ),
            showUnread = RightsOfferingShowUnread(stockDetail, type),
            priority = 130
        )
    }

    /**
     * Entry for a ticker change. The button handler receives the caller's onSwitchSymbol callback
     * together with the stock. There is no show handler, and the unread object is a shared
     * instance; the message helper needs symbolChange to be non-null.
     */
    fun getSymbolChangedConfig(
        stockDetail: StockDetail,
        onSwitchSymbol: (symbol: String) -> Unit
    ): InfoCenterConfigItem {
        val type = "symbolChange"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_symbol_change,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_symbol_change),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_symbol_change),
                message = getSymbolChangedActionMessage(
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_new_symbol),
                btn1OnClick = SymbolChangedBtn1OnClick(onSwitchSymbol, stockDetail)
            ),
            showUnread = SymbolChangedShowUnread,
            priority = 60
        )
    }

    /**
     * Entry for a forward split. The calendar button gets the display symbol with the ".HK" suffix
     * for HK stocks, while the item keeps the bare symbol.
     */
    fun getSplitConfig(
        stockDetail: StockDetail,
        split: CorporateActions.Split,
        fragmentActivityContext: Context
    ): InfoCenterConfigItem {
        val type = "split"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_split,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_split),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_split),
                message = getSplitActionMessage(
                    split,
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = SplitBtn1OnClick(
                    fragmentActivityContext,
                    split,
                    "${if (stockDetail.isHk) "${stockDetail.symbol}.HK" else stockDetail.symbol}"
                ),
                onShowActionOnClick = SplitOnShowAction(stockDetail, type)
            ),
            showUnread = SplitShowUnread(stockDetail, type),
            priority = 80
        )
    }

    /**
     * Entry for a reverse split. It follows the same structure as getSplitConfig, but with its own
     * icon, strings, message helper, handlers and priority 90.
     */
    fun getReverseSplitConfig(
        stockDetail: StockDetail,
        split: CorporateActions.Split,
        fragmentActivityContext: Context
    ): InfoCenterConfigItem {
        val type = "reverse_split"
        return InfoCenterConfigItem.create(
            symbol = stockDetail.symbol,
            type = type,
            tagResId = R.mipmap.ic_info_reverse_split,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_reverse_split),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_reverse_split),
                message = getReverseSplitActionMessage(
                    split,
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = ReverseSplitBtn1OnClick(
                    fragmentActivityContext,
                    split,
                    "${if (stockDetail.isHk) "${stockDetail.symbol}.HK" else stockDetail.symbol}"
                ),
                onShowActionOnClick = ReverseSplitOnShowAction(stockDetail, type)
            ),
            showUnread = ReverseSplitShowUnread(stockDetail, type),
            priority = 90
        )
    }

    /**
     * Entry for a split on an option. symbol becomes the item symbol and goes to the calendar
     * button, while key is what the show handler and the unread object receive. stockDetail here
     * only picks the time-zone label of the message.
     */
    fun getOptionSplitConfig(
        key: String,
        symbol: String,
        split: CorporateActions.Split,
        fragmentActivityContext: Context,
        stockDetail: StockDetail
    ): InfoCenterConfigItem {
        val type = "OPTION_SPLIT"
        return InfoCenterConfigItem.create(
            symbol = symbol,
            type = type,
            tagResId = R.mipmap.ic_info_split,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_option_split),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_option_split),
                message = getOptionSplitActionMessage(
                    split,
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = OptionSplitBtn1OnClick(fragmentActivityContext, split, symbol),
                onShowActionOnClick = OptionSplitOnShowAction(key, type)
            ),
            showUnread = OptionSplitShowUnread(key, type),
            priority = 10
        )
    }

    /**
     * Reverse-split counterpart of getOptionSplitConfig. Its message also comes from
     * getOptionSplitActionMessage, so the dialog text uses the option split template; only the
     * type, strings, icon, handlers and priority differ.
     */
    fun getOptionReverseSplitConfig(
        key: String,
        symbol: String,
        split: CorporateActions.Split,
        fragmentActivityContext: Context,
        stockDetail: StockDetail
    ): InfoCenterConfigItem {
        val type = "TYPE_OPTION_REVERSE_SPLIT"
        return InfoCenterConfigItem.create(
            symbol = symbol,
            type = type,
            tagResId = R.mipmap.ic_info_reverse_split,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_option_reverse_split),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_option_reverse_split),
                message = getOptionSplitActionMessage(
                    split,
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = OptionReverseSplitBtn1OnClick(fragmentActivityContext, split, symbol),
                onShowActionOnClick = OptionReverseSplitOnShowAction(key, type)
            ),
            showUnread = OptionReverseSplitShowUnread(key, type),
            priority = 20
        )
    }

    /**
     * Dividend entry for an option. key and symbol play the same roles as in the option split
     * entries, but the calendar button receives stockDetail and the dividend instead of the option
     * symbol.
     */
    fun getOptionDividedConfig(
        key: String,
        symbol: String,
        dividend: CorporateActions.Dividend,
        fragmentActivityContext: Context,
        stockDetail: StockDetail
    ): InfoCenterConfigItem {
        val type = "OPTION_DIVIDEND"
        return InfoCenterConfigItem.create(
            symbol = symbol,
            type = type,
            tagResId = R.mipmap.ic_info_dividend,
            headerTitle = getCompatString(R.string.contract_detail_info_center_item_name_option_dividend),
            action = InfoCenterConfigItem.Action.create(
                title = getCompatString(R.string.contract_detail_info_center_action_title_option_dividend),
                message = getOptionDividendActionMessage(
                    dividend,
                    stockDetail
                ),
                btn1Title = getCompatString(R.string.contract_detail_info_center_add_to_calendar),
                btn1OnClick = OptionDividedBtn1OnClick(fragmentActivityContext, stockDetail, dividend),
                onShowActionOnClick = OptionDividedOnShowAction(key, type)
            ),
            showUnread = OptionDividedShowUnread(key, type),
            priority = 30
        )
    }

    /**
     * Stores the read flag for one entry. The key is the fixed prefix followed directly by symbol
     * and type with no separator, so symbol "AAPL" and type "earning" give
     * "INFO_CENTER_IS_READAAPLearning"; isItemRead builds the identical string.
     */
    fun setItemRead(symbol: String, type: String, isRead: Boolean) {
        DBUtil.put("INFO_CENTER_IS_READ${symbol}${type}", isRead)
    }

    /**
     * Passes false as the fallback, so any symbol and type pair never written reads as not read.
     */
    internal fun isItemRead(symbol: String, type: String): Boolean {
        return DBUtil.getBoolean("INFO_CENTER_IS_READ${symbol}${type}", false)
    }

    /**
     * Renders a Long time with the "MMM dd, yyyy" pattern: abbreviated month, two-digit day and
     * four-digit year. Every date in the messages goes through here after parsing.
     */
    private fun formatDate(timeMillis: Long): String {
        return TimeUtil.toString(timeMillis, "MMM dd, yyyy")
    }

    /**
     * Maps a calendar outcome to a toast: true shows the add-to-calendar success string, and false
     * shows the reminder failure string.
     */
    internal fun toastAddToCalendarResult(grant: Boolean) {
        ToastUtil.showToast(
            if (grant) {
                getCompatString(R.string.detail_add_to_calendar_successful)
            } else {
                getCompatString(R.string.detail_add_reminder_failed)
            }
        )
    }

    /**
     * Builds the earnings text from the stock's nameCN, the report date reformatted from
     * "yyyy-MM-dd", the time-zone label and outsideRthString, in that order.
     */
    private fun getEarningsCalendarActionMessage(
        stockDetail: StockDetail,
        earningsCalendar: CorporateActions.EarningsCalendar
    ): String {
        // The HK label is used for HK stocks and the US label for every other stock, including
        // markets that are neither.
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val financeReportDate = TimeUtil.fromString(
            earningsCalendar.financeReportDate,
            "yyyy-MM-dd"
        )

        // Four arguments fill detail_finance_report_date; the template's placeholders must match
        // this order.
        return String.format(
            getCompatString(R.string.detail_finance_report_date),
            stockDetail.nameCN,
            formatDate(financeReportDate),
            timeZone,
            earningsCalendar.outsideRthString
        )
    }

    /**
     * Dividend text is a market-dependent prefix followed by the execute-day reminder, which is
     * filled with the formatted execute date, the time-zone label and dividend.amount.
     */
    private fun getDividendActionMessage(
        stockDetail: StockDetail,
        dividend: CorporateActions.Dividend
    ): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val executeDate = TimeUtil.fromString(
            dividend.executeDate,
            "yyyy-MM-dd"
        )

        // Compares the market string with the enum names, which are "US" and "HK", so the match is
        // exact and case-sensitive and any other value takes the other prefix.
        val isHkOrUs = stockDetail.market == Region.US.name || stockDetail.market == Region.HK.name

        // US and HK stocks get the detail_stock_dividend_us prefix, and all others get
        // detail_stock_dividend_a; the two parts are joined with nothing in between.
        return "${if (isHkOrUs) getCompatString(R.string.detail_stock_dividend_us) else getCompatString(R.string.detail_stock_dividend_a)}${
            String.format(
                getCompatString(R.string.detail_stock_dividend_reminder_execute_day),
                formatDate(executeDate),
                timeZone,
                dividend.amount
            )
        }"
    }

    /**
     * The delisting, IPO and HK-tip messages below are plain string resources with no format
     * arguments.
     */
    private fun getDelistedActionMessage(): String {
        return getCompatString(R.string.detail_company_action_delisting)
    }

    private fun getIpoActionMessage(): String {
        return getCompatString(R.string.detail_company_action_ipo_banner)
    }

    private fun getBmpActionMessage(): String {
        return getCompatString(R.string.detail_hk_stock_manually_refresh)
    }

    /**
     * Rights-offering text has two outcomes, depending on whether both dealing dates are present.
     */
    private fun getRightsOfferingActionMessage(stockDetail: StockDetail): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        // The !! makes a null rights abort here with NullPointerException before any text is
        // built.
        val rightsOffering = stockDetail.rights!!

        // Both strings must be non-empty; a first date that is set with a last date of "" falls
        // through to the no-time text.
        val hasTime = rightsOffering.firstDealingDate.length > 0 &&
                rightsOffering.lastDealingDate.length > 0

        if (hasTime) {
            val firstDealingDate = TimeUtil.fromString(
                rightsOffering.firstDealingDate,
                "yyyy-MM-dd"
            )
            val lastDealingDate = TimeUtil.fromString(
                rightsOffering.lastDealingDate,
                "yyyy-MM-dd"
            )
            // Fills the first dealing date, the last dealing date and the time-zone label, in that
            // order.
            return String.format(
                getCompatString(R.string.detail_rights_explain),
                formatDate(firstDealingDate),
                formatDate(lastDealingDate),
                timeZone
            )
        }
        // Returned when either dealing date is empty; it takes no format arguments.
        return getCompatString(R.string.detail_rights_explain_no_time)
    }

    /**
     * Ticker-change text. Both reads of symbolChange use !!, so a null symbolChange throws
     * NullPointerException.
     */
    private fun getSymbolChangedActionMessage(
        stockDetail: StockDetail
    ): String {
        val executeDate = TimeUtil.fromString(
            stockDetail.symbolChange!!.executeDate,
            "yyyy-MM-dd"
        )

        // The time-zone label here is always the US one, whatever isHk holds; newSymbol is
        // inserted as is.
        return String.format(
            getCompatString(R.string.detail_symbol_changed_tips),
            formatDate(executeDate),
            getCompatString(R.string.detail_US_time_zone),
            stockDetail.symbolChange!!.newSymbol
        )
    }

    /**
     * Split text: the formatted execute date, the time-zone label, then forFactor and toFactor,
     * each passed through NumberUtil.formatNumber(x, 0, 0).
     */
    private fun getSplitActionMessage(
        split: CorporateActions.Split,
        stockDetail: StockDetail
    ): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val executeDate = TimeUtil.fromString(
            split.executeDate,
            "yyyy-MM-dd"
        )

        return String.format(
            getCompatString(R.string.detail_banner_split),
            formatDate(executeDate),
            timeZone,
            NumberUtil.formatNumber(split.forFactor, 0, 0),
            NumberUtil.formatNumber(split.toFactor, 0, 0)
        )
    }

    /**
     * Reverse-split text. Date and time-zone handling match the split helper.
     */
    private fun getReverseSplitActionMessage(
        split: CorporateActions.Split,
        stockDetail: StockDetail
    ): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val executeDate = TimeUtil.fromString(
            split.executeDate,
            "yyyy-MM-dd"
        )

        // The factors go to String.format raw, without NumberUtil, so their look depends on the
        // placeholders in detail_banner_consolidate.
        return String.format(
            getCompatString(R.string.detail_banner_consolidate),
            formatDate(executeDate),
            timeZone,
            split.forFactor,
            split.toFactor
        )
    }

    /**
     * Option split text takes only the execute date and the time-zone label, and the split factors
     * are not used; both option split and option reverse split entries call this.
     */
    private fun getOptionSplitActionMessage(
        split: CorporateActions.Split,
        stockDetail: StockDetail
    ): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val executeDate = TimeUtil.fromString(
            split.executeDate,
            "yyyy-MM-dd"
        )
        return String.format(
            getCompatString(R.string.detail_banner_option_split),
            formatDate(executeDate),
            timeZone
        )
    }

    /**
     * Option dividend text likewise takes only the execute date and the time-zone label;
     * dividend.amount is not part of it.
     */
    private fun getOptionDividendActionMessage(
        dividend: CorporateActions.Dividend,
        stockDetail: StockDetail
    ): String {
        val timeZone =
            getCompatString(if (stockDetail.isHk) R.string.detail_HK_time_zone else R.string.detail_US_time_zone)
        val executeDate = TimeUtil.fromString(
            dividend.executeDate,
            "yyyy-MM-dd"
        )
        return String.format(
            getCompatString(R.string.detail_banner_option_dividend),
            formatDate(executeDate),
            timeZone
        )
    }

    /**
     * Adds a calendar event only through a permission request for both READ_CALENDAR and
     * WRITE_CALENDAR. The listener receives the title, content, time and callback, and the
     * callback's grant flag matches the parameter of toastAddToCalendarResult.
     */
    internal fun addAlarmAtCalender(
        activity: FragmentActivity,
        title: String, content: String, time: Long, callback: ((grant: Boolean) -> Unit)
    ) {
        // This method itself only calls the imported requestPermission extension; any calendar
        // write happens inside the listener it hands over.
        activity.requestPermission(
            AddAlarmAtCalenderPermissionListener(
                activity,
                title,
                content,
                time,
                callback
            ),
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
        )
    }

}
