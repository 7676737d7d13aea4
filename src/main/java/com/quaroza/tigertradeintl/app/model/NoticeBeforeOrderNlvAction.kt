/*
 * Calls OrderModel.checkNlv with the ETF step's context and wraps itself in a
 * NoticeBeforeOrderNlvCallback.
 */
package com.quaroza.tigertradeintl.app.model

class NoticeBeforeOrderNlvAction(val outer: NoticeBeforeOrderEtfAction) : () -> Unit {

    override fun invoke() {
        OrderModel.checkNlv(outer.context, NoticeBeforeOrderNlvCallback(this))
    }

}
