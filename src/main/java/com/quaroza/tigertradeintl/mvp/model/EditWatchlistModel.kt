/*
 * Runs watchlist edits as Observables. Each call subscribes the service request on the io
 * scheduler, passes it through handleGlobalError keyed by this class's name, unwraps it with
 * body()!! and emits on the ui scheduler, so the unwrapping also runs on the io thread.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.EditWatchlistContract
import io.reactivex.Observable
import java.util.Collections
import javax.inject.Inject

class EditWatchlistModel @Inject constructor() : BaseModel(), EditWatchlistContract.Model {
  /**
   * A null body makes the !! throw inside map, which reaches the subscriber as onError rather than
   * as a crash on the caller's thread.
   */
  override fun getWatchlist(groupId: String): Observable<WatchlistResponse> =
      serviceManager.watchlistService.getWatchlist(groupId)
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())

  override fun updateWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> =
      serviceManager.watchlistService.updateWatchlist(BaseItems(list))
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())

  /**
   * Wraps the one NameGroup, built with name before groupId, in an immutable one-element list so
   * the request has the same BaseItems shape as the list calls.
   */
  override fun setGroup(groupId: String, name: String): Observable<BaseMsgResponse> =
      serviceManager.watchlistService.setGroup(BaseItems(Collections.singletonList(NameGroup(name, groupId))))
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())

  override fun removeWatchlist(list: List<SymbolGroup>): Observable<BaseMsgResponse> =
      serviceManager.watchlistService.removeWatchlist(BaseItems(list))
          .subscribeOn(schedulers.io())
          .compose(javaClass.name.handleGlobalError())
          .map { it.body()!! }
          .observeOn(schedulers.ui())
}
