/*
 * Fetches one page of news items for a symbol.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StockDetailNewsContract
import io.reactivex.Observable
import javax.inject.Inject

class StockDetailNewsModel @Inject constructor() : BaseModel(), StockDetailNewsContract.Model {
  /**
   * The request runs on schedulers.io() and handleGlobalError sees the raw response. The whole
   * body, not a data field, is emitted on schedulers.ui(), and a null body fails the stream via
   * `!!`.
   */
  override fun getNewsList(symbol: String, page: Int): Observable<NewsListResponse> =
          serviceManager.newsService
                  .getNewsList(symbol, page)
                  .subscribeOn(schedulers.io())
                  .compose(handleGlobalError(javaClass.name))
                  .map { it.body()!! }
                  .observeOn(schedulers.ui())

}
