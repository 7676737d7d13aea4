/*
 * Runs five OBOrderModel checks in a fixed order before an order goes out: checkEtfLeveraged,
 * checkNlv, checkDayTrade, checkUnfilledOrder and forbidOptions. Each check starts inside the
 * previous one's continuation lambda. So callback is reached only if OBOrderModel invokes every
 * continuation in turn.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

internal class BeforeOrderCheckChain(
    private val context: Context,
    private val etfLeveraged: Boolean,
    private val symbol: String,
    private val isOption: Boolean,
    private val expiry: Long,
    private val strike: String,
    private val right: String,
    private val instantOrder: Boolean,
    private val isBuy: Boolean,
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        OBOrderModel.checkEtfLeveraged(context, etfLeveraged) {
            OBOrderModel.checkNlv(context) {
                OBOrderModel.checkDayTrade(context) {
                    // instantOrder is forwarded here, while the close chain passes false in this
                    // position.
                    OBOrderModel.checkUnfilledOrder(
                        context,
                        symbol,
                        isOption,
                        expiry,
                        strike,
                        right,
                        instantOrder
                    ) {
                        // isBuy is used only by this last check, and isOption moves to the final
                        // argument.
                        OBOrderModel.forbidOptions(
                            context,
                            isBuy,
                            symbol,
                            expiry,
                            strike,
                            right,
                            isOption
                        ) {
                            callback()
                        }
                    }
                }
            }
        }
    }
}
