/*
 * Stores the answers to an option trading form. Picked list entries are kept as positions, where
 * -1 means nothing picked, next to their text values. GsonHelper turns the form into JSON and
 * back. license and clearing are set from AuthModel.isMarsco() when the object is built.
 */
package com.quaroza.tigertradeintl.app.data

import base.stock.chart.tools.GsonHelper

import com.quaroza.tigertradeintl.app.model.AuthModel

class OptionForm {
    companion object {
        fun toJson(input: OptionForm): String {
            return GsonHelper.toJson(input)
        }

        fun fromJson(json: String): OptionForm? {
            return GsonHelper.fromJson(json, OptionForm::class.java)
        }
    }
    var tradeYearPos = -1
    var tradePerYearPos = -1
    var klPos = -1
    var investObjPos = -1
    var liqNetWorthPos = -1
    var annualNetIncPos = -1
    var maritalStatusPos = -1
    var familyMemberPos = -1
    var agreeCbState = false
    var optTradeYear: String? = null
    var optTradePerYear: String? = null
    var optKl: String? = null
    var investTarget: String? = null
    var netCurrentAsserts: String? = null
    var netYearIncome: String? = null
    var maritalStatus: String? = null
    var familyMember: String? = null
    var agreementIds: String? = null
    var optPerm = "1"
    /**
     * Evaluated once per instance at construction. Both fields are null unless
     * AuthModel.isMarsco() returns true.
     */
    val license = if (AuthModel.isMarsco()) "Marsco" else null
    val clearing = if (AuthModel.isMarsco()) "marsco" else null
}
