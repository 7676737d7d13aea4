/*
 * Holds every answer gathered while opening an account as one mutable object, with defaults set as
 * each instance is built. Screens read and write the fields directly; nothing in the class
 * validates them or keeps them in step with one another. Many fields come in pairs: a text value,
 * plus an Int "Pos" field that starts at -1, a value no list index can take. The companion object
 * turns a whole form into a JSON string with GsonHelper and builds one back from such a string, so
 * the form can be stored and restored.
 */
package com.quaroza.tigertradeintl.app.data

import base.stock.chart.tools.GsonHelper
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WealthSourceItemData

class OpenAccountForm {
    var accountType = "ib"

    var licence = "Marsco"

    var clearing = "ib"

    var country: String? = null

    var countryOfCitizenship: String? = null

    var citizenshipStatus = 0

    var idType = "ssn_ids"

    var countryOfLegalResidence = 0

    var legalResidenceCountry: String? = null

    var ssn: String? = null

    var taxResidenceCountry = "USA"

    var taxIdentificationNumber: String? = null

    var agreementIds: String? = null

    var questionnaireAnswer = ""

    var baseCurrency = "USD"

    //限制项权限
    var accountCapabilities: String? = null
    /**
     * Kept as the string "1", while the related joinStkYieldEnhPgmPos below is an Int index
     * starting at 0.
     */
    var enhancePerm = "1"
    var joinStkYieldEnhPgmPos = 0

    var bornCountry: String? = null
    var bornCountryLocal: String? = null

    var investTarget: String? = null

    var salutationForm: String? = null

    var suffixForm: String? = null

    var genderForm: String? = null

    var suffixSign: String? = null

    var firstName: String? = null

    var lastName: String? = null

    var middleInitial: String? = null

    /**
     * The same date is also kept as mYearBirth, mMonthBirth and mDayBirth below. No code here
     * derives one form from the other, so whoever sets one must update both.
     */
    var birthday: String? = null

    var maritalStatus: String? = null

    var familyMember: String? = null

    var homeAddress: String? = null

    var mailingAddressPos = 0

    var homeAddress2: String? = null

    var homePostal: String? = null

    var homeCity: String? = null

    var homeStateCode: String? = null

    var mailCountry: String? = null

    var mailAddress1: String? = null

    var mailAddress2: String? = null

    var mailCity: String? = null

    var mailProvince: String? = null

    var mailPostal: String? = null

    var workAddress: String? = null

    var workAddress2: String? = null

    var workCity: String? = null

    var workCountry: String? = null

    var workStateCode: String? = null

    var workPostal: String? = null

    var company: String? = null

    var job: String? = null

    var business: String? = null

    var career: String? = null

    var natureOfBusiness: String? = null

    var optTradePerYear: String? = null

    var optKl: String? = null

    var optTradeYear: String? = null

    var optPerm: String? = null

    var optInvestExpPos: String? = null

    var stkInvestExpPos: String? = null

    var stkTradeYear: String? = null

    var stkTradePerYear: String? = null

    var stkKl: String? = null

    var regulatoryRelationship: String? = null

    var regulatoryStockholder: String? = null //控股股东

    var regulatoryCompany: String? = null

    /**
     * Held as a Gson JsonObject rather than a string, so toJson writes it as a nested object.
     */
    var regulatoryCompanyOther: JsonObject? = null

    var regulatoryMembers: String? = null

    var email: String? = null

    var salutationPos = -1
    var suffixPos = -1
    var genderPos = -1
    var mYearBirth = -1
    var mMonthBirth = -1
    var mDayBirth = -1
    var statePos = -1
    var mailStatePos = -1
    var maritalStatusPos = -1
    var noOfDependentPos = -1
    var empStatusPos = -1

    /**
     * The val fixes only the reference. Items are added to and removed from this same list, and it
     * is never replaced.
     */
    val wealthSourceList = ArrayList<WealthSourceItemData>()
    var accountTypePos: Int = -1
    var liqNetWorthPos: Int = -1
    var netYearIncome: String? = null
    var netAssets: String? = null

    //============Source of Income============//
    var srcOfIncomePos: Int = -1
    var havingOtherSrcOfInc: Int = -1
    var noOfOtherSrcOfInc: Int = -1
    /**
     * Starts at 1, while every slot of srcOfIncomePercentArray starts at 0.
     */
    var srcOfIncomePercent: Int = 1
    var srcOfIncomeVal: String? = null
    var srcOfIncDescription: String? = null
    var additionalSourceIncome: String? = null
    var wealthSourceIncome: String? = null
    var sourceTypeDescOther: String? = null
    /**
     * srcOfIncomePosArray, srcOfIncomePercentArray and srcOfOtherIncDesc each have 11 slots. The
     * code that reads them should treat one index as the same entry in all three. The defaults are
     * -1, 0 and null, and the Int lists also accept null.
     */
    var srcOfIncomePosArray = mutableListOf<Int?>(-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1)
    var srcOfIncomePercentArray = mutableListOf<Int?>(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    var srcOfOtherIncDesc = arrayOfNulls<String>(11)

    //============Employment/Business============//
    var empProvince: String? = null

    /**
     * Computed from a string resource each time an instance is constructed, not fixed at compile
     * time, so the app's resources must be reachable when a form is created.
     */
    var empCountry = getCompatString(R.string.oa_us)
    var empStatePos = -1
    var natureOfBusPos = -1
    var occupationPos = -1
    /**
     * Starts at 1, not -1 like most other Pos fields. regulatoryAccHolderPos and questionnairePos
     * do the same.
     */
    var isRelationshipHolderPos = 1
    var relationshipHolder = -1

    var companyName: String? = null

    var companyAddress1: String? = null

    var companyAddress2: String? = null

    var companyEmail: String? = null

    var companyPhone: String? = null

    var companyCity: String? = null

    var companyProvince: String? = null
    var companyStatePos = -1

    var companyPostalCode: String? = null

    var companyCountry: String? = null

    var companyRegul: String? = null

    var companyCountryCode: CountryCode? = null
    var regulatoryAccHolderPos = 1

    //============Employment/Business============//
    //question pos
    var questionnairePos = 1
    /**
     * Starts true even though questions 1 to 6 all start at -1, so this flag does not match their
     * state until some code updates it.
     */
    var isAllQuestionSelected = true
    var questionnaireQuestion1Pos = -1
    var questionnaireQuestion2Pos = -1
    var questionnaireQuestion3Pos = -1
    var questionnaireQuestion4Pos = -1
    var questionnaireQuestion5Pos = -1
    var questionnaireQuestion6Pos = -1

    var tmpTradeType: String? = null
    var tradeTypePos = -1
    var netCurrentAsserts: String? = null
    var netWorthPos = -1
    var annualNetIncPos = -1
    var investObjPos = -1

    var deliveryCountry: String? = null

    var deliveryAddress: String? = null

    var deliveryAddress2: String? = null

    var deliveryCity: String? = null

    var deliveryStateCode: String? = null

    var deliveryPostal: String? = null

    var sameDeliveryAndResidence: String? = null

    var signature: String? = null

    var countryCode: CountryCode? = null
    /**
     * Every checkbox state below starts checked.
     */
    var rightNumCbState = true
    var bkpWhCbState = true
    var usCitizenCbState = true

    var agreeCbState = true

    var confirmCbState = true

    companion object {
        /**
         * Serializes the public fields, including the nested CountryCode and JsonObject values.
         */
        fun toJson(input: OpenAccountForm): String {
            return GsonHelper.toJson(input)
        }

        /**
         * Returns a new form rather than filling in an existing one, so callers must replace their
         * reference to the form.
         */
        fun fromJson(json: String): OpenAccountForm {
            return GsonHelper.fromJson(json, OpenAccountForm::class.java)
        }
    }
}
