package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import io.reactivex.Observable

/**
 * Pairs the model requests behind the HK stock analysis screen with the view callbacks that
 * receive their results.
 */
interface HKStockDetailAnalysisContract {

    interface Model : IModel {

        fun getHKOrganizationHolding(symbol: String, limit: Int): Observable<HKOrganizationHolding>

        fun getHKOrganizationRatio(symbol: String, limit: Int): Observable<HKOrganizationHoldingRatioResponse>

        fun getHKOrganizationPositionChange(symbol: String, period: String, limit: Int): Observable<HKOrganizationPositionChangeResponse>

        /**
         * Emits a bare mutable list rather than a response wrapper; the view callback takes it as
         * a read-only List.
         */
        fun getHKShortInterest(symbol: String):Observable<MutableList<ShortSelling>>

        fun getFundValSummary(symbol: String, market: String):Observable<FundamentalValSummaryResponse>

        fun getHKStockThroughHolding(symbol: String):Observable<HKStockThroughHoldingResponse>

        fun getHKStockThroughHoldingRatio(symbol: String):Observable<HKStockThroughHoldingRatioResponse>
    }

    interface View : IView {

        /**
         * Every View callback here has an empty default body, so an implementer overrides only
         * what it shows and other results are dropped silently.
         */
        fun getHKOrganizationHoldingSuccess(list: List<HKOrganizationHolding.HKOrganizationHoldingItem>, date: String) {}

        fun getHKOrganizationHoldingRatioSuccess(list: List<HKStockDetailPortAnalysisRatioData>, date: String) {}

        fun getHKOrganizationPositionChangeSuccess(list: List<HKStockDetailProfileAnalysisBuySellData>, date: String) {}

        fun getHKShortInterestSuccess(list: List<ShortSelling>) {}

        /**
         * Only short interest and the valuation summary have failure callbacks in this contract.
         */
        fun getHKShortInterestFail(msg: String) {}

        fun getFundValSummarySuccess(fundamentalValSummaryResponse: FundamentalValSummaryResponse){}

        fun getFundValSummaryFail(msg: String) {}

        /**
         * Both through-holding callbacks take the inner item lists, not the response objects the
         * model emits.
         */
        fun getHKStockThroughHoldingSuccess(list:List<HKStockThroughHoldingResponse.HKStockThroughHoldingSummary>){}

        fun getHKStockThroughHoldingRatioSuccess(list:List<HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem>){}

    }
}
