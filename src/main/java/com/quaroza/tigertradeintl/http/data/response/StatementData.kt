/*
 * Models a trading account statement as nested data classes whose computed read-only properties
 * turn raw fields into display text. The date properties parse a stored string with one pattern
 * through TimeUtil and then re-render it with another, so each class must receive dates in the
 * layout its getter expects. Account type labels come from string resources, and transfer
 * direction labels depend on the current language setting. Both are worked out again on every
 * access rather than stored.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

/**
 * Holds the whole statement: account details, the asset summary, per-currency profit figures, and
 * collections of orders, dividends, broker interest, share transfers and cash transfers.
 */
data class StatementData(
    val accountInfo: AccountInfo,
    val accountAsset: AccountAsset,
    val transactionPnl: TransactionPnl,
    val orders: Map<String, List<OrdersItem>>,
    val dividends: List<Dividend>,
    val brokerInterests: Map<String, BrokerInterest>,
    val transferShare: List<TransferShare>,
    val transferCash: List<TransferCash>
) {

    data class AccountInfo(
            val capability: String,
            val currency: String,
            val account: String
    ) {
        val capabilityText: String
            get() {
                // Only the three exact strings Cash, Reg T Margin and Portfolio Margin get a type
                // label. Any other value falls back to the empty-statement string, including one
                // that differs only in case or spacing.
                return when (capability) {
                    "Cash" -> getCompatString(R.string.trade_account_type_cash)
                    "Reg T Margin" -> getCompatString(R.string.trade_account_type_margin_reg_t)
                    "Portfolio Margin" -> getCompatString(R.string.trade_statement_portfolio_margin)
                    else -> getCompatString(R.string.trade_statement_empty)
                }
            }
    }

    data class AccountAsset(
        val startNetLiq: Double,
        val endNetLiq: Double,
        val depositAmount: Double,
        val withdrawsAmount: Double,
        val totalPnl: Double
    )

    data class TransactionPnl(
        val commission: TransactionPnlData,
        val dividend: TransactionPnlData,
        val sellAmount: TransactionPnlData,
        val buyAmount: TransactionPnlData,
        val pnl: TransactionPnlData
    ) {
        /**
         * Each metric in TransactionPnl holds one amount for each of USD, HKD and CNH only, with
         * no combined total across currencies.
         */
        data class TransactionPnlData(
            val USD: Double,
            val HKD: Double,
            val CNH: Double
        )
    }

    data class Dividend(
        val date: String,
        val market: String,
        val symbol: String,
        val amount: String,
        val fxRate: Double,
        val name: String,
        val description: String,
        val secType: String,
        val currency: String,
        val timestamp: Long
    ) {
        val formatDate: String
            get() {
                // Dividend dates are expected with slashes (yyyy/MM/dd), unlike the dash-separated
                // dates of the transfer classes, so the two input layouts must not be swapped.
                val date = TimeUtil.fromString(date, "yyyy/MM/dd")
                return TimeUtil.toString(date, "MM/dd/yyyy")
            }
    }

    /**
     * currency is the only var in these classes, so a BrokerInterest can have its currency
     * replaced after construction while total and list stay fixed.
     */
    data class BrokerInterest(
        val total: Double,
        var currency: String,
        val list: List<Record>
    ) {
        data class Record(
            val date: String,
            val amount: String,
            val description: String
        ) {
            val formatDate: String
                get() {
                    val date = TimeUtil.fromString(date, "yyyy/MM/dd")
                    return TimeUtil.toString(date, "MM/dd/yyyy")
                }
        }
    }

    data class OrdersItem(
        val symbol: String,
        val total: TotalInfo,
        val nameCn: String,
        val orderList: List<OrderItem>,
        val currency: String
    ) {
        data class TotalInfo(
            val totalQuantity: Long,
            val otherFee: Long,
            val realizedPNL: Double,
            val commission: Double
        )

        data class OrderItem(
            val orderId: Long,
            val avgFillPrice: Double,
            val otherFee: Long,
            val realizedPNL: Double,
            val action: String,
            val commission: Double,
            val latestTime: String,
            val filledQuantity: Long
        ) {
            val formatDate: String
                get() {
                    // latestTime must carry the date and the seconds (yyyy-MM-dd HH:mm:ss). The
                    // output adds an am/pm marker from pattern a and the fixed suffix " ET", which
                    // is appended as text with no time-zone conversion in this getter.
                    val date = TimeUtil.fromString(latestTime, "yyyy-MM-dd HH:mm:ss")
                    return TimeUtil.toString(date, "MM/dd/yyy HH:mm:ss a") + " ET"
                }
        }

        // Option symbol parts: underlying, expiry (yyyyMMdd), strike, right
        val optionSymbol: String
            get() {
                // Splits on single spaces and reads indexes 0 to 3, so a symbol with fewer than
                // four parts throws IndexOutOfBoundsException, and extra parts are ignored. For
                // example, "XYZ <yyyyMMdd> 150 C" becomes "XYZ $150 " plus the expiry as MMM dd
                // plus " C".
                val symbolArray = symbol.split(" ")
                val date = TimeUtil.fromString(symbolArray[1], "yyyyMMdd")
                val dateText = TimeUtil.toString(date, "MMM dd")
                // The strike keeps its original text from the symbol, with only a dollar sign
                // placed in front, and is never parsed or reformatted.
                return (symbolArray[0]
                    + " \$" + symbolArray[2]
                    + " " + dateText
                    + " " + symbolArray[3])
            }
    }

    data class TransferShare(
        val nameCN: String,
        val symbol: String,
        val operation: String,
        val shares: Long,
        val date: String
    ) {
        val formatDate: String
            get() {
                // Transfer dates use dashes (yyyy-MM-dd) and carry no time part.
                val date = TimeUtil.fromString(date, "yyyy-MM-dd")
                return TimeUtil.toString(date, "MM/dd/yyyy")
            }
    }

    data class TransferCash(
        val operation: String,
        val amount: Double,
        val currency: String,
        val date: String
    ) {
        val formatDate: String
            get() {
                val date = TimeUtil.fromString(date, "yyyy-MM-dd")
                return TimeUtil.toString(date, "MM/dd/yyyy")
            }

        val DIR: String
            get() {
                // When getIsNonChinese() returns true, the raw operation code is shown unchanged.
                // Otherwise IN and OUT map to fixed Chinese labels and any other code becomes an
                // empty string, so unknown operations display nothing.
                return if (LanguageUtil.getIsNonChinese()) {
                    operation
                } else {
                    when (operation) {
                        "IN" -> "转入"
                        "OUT" -> "转出"
                        else -> ""
                    }
                }
            }
    }
}
