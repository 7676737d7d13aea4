/*
 * Loads profit-and-loss brief entries and keeps only those with a symbol. Each kept entry is
 * numbered by its position, and the list is delivered on the UI scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PnlBrief
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TradeStockPnlContract
import io.reactivex.Observable
import javax.inject.Inject

class TradeStockPnlModel @Inject constructor()
    : BaseModel(), TradeStockPnlContract.Model{

    override fun getStatBrief(): Observable<List<PnlBrief>> {
        // isEmpty is true for a null or zero-length symbol. Indexes are set after filtering. For
        // example, symbols [A, "", B] give A index 0 and B index 1. items has no null default
        // here.
        return serviceManager.tradeService.getStatBrief().subscribeOn(schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map { response -> response.body()!!.items.filter { !TextUtils.isEmpty(it.symbol)}.also { list -> list.forEachIndexed { index, pnlBrief -> pnlBrief.index = index } } }
            .observeOn(schedulers.ui())
    }
}
