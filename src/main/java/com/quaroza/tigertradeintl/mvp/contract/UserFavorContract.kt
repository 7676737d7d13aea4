/*
 * Pairs a Model that pages through user favors, looks up WatchlistItem data for a list of symbols
 * and deletes a favor by id with View callbacks for those results. getUserFavorsSuccess receives
 * the page, a hasMore flag and the matching WatchlistItem list in one call, so the favors and
 * their market data reach the view together.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface UserFavorContract {

    interface View : IView {
        fun getStockMarketListSuccess(stockMarketList: List<WatchlistItem>)

        fun getUserFavorsSuccess(list: List<UserFavorsResponse.UserFavor>, page: Int, hasMore: Boolean, stockMarketList: List<WatchlistItem>)

        fun getUserFavorsFail(msg: String)

        /**
         * The view receives a list index, while deleteFavor takes the favor's Long id, so the
         * caller has to track both to remove the right row.
         */
        fun deleteFavorSuccess(index: Int)

        fun deleteFavorFail(msg: String)
    }

    interface Model : IModel {
        fun getStockMarketList(symbols: List<String>): Observable<List<WatchlistItem>>

        fun getUserFavors(pageCount: Int): Observable<UserFavorsResponse>

        fun deleteFavor(id: Long): Observable<BaseCommunityResponse>
    }
}
