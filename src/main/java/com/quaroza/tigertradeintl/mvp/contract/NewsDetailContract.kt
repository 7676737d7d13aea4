/*
 * Defines the news detail contract: the Model fetches a NewsDetail by string id, adds or deletes a
 * favorite by Long id, checks favorite state, and fetches brief watchlist data for symbols; the
 * View has matching callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.NewsDetail
import com.quaroza.tigertradeintl.http.data.response.UserActionsResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface NewsDetailContract {
    interface View : IView {
        fun getNewsDetailSuccess(newsDetail: NewsDetail)
        fun getNewsDetailFail(msg: String)
        fun addFavorSuccess()
        fun deleteFavorSuccess()
        fun addFavorFail(msg: String)
        fun deleteFavorFail(msg: String)
        fun isFavorSuccess(isFavor: Boolean)
        /**
         * Has no failure counterpart, and isFavorSuccess likewise has none, unlike the add and
         * delete favorite callbacks.
         */
        fun getBriefAllSuccess(items: List<WatchlistItem>)
    }

    interface Model : IModel {
        fun getNewsDetail(id: String): Observable<NewsDetail>
        fun addFavor(id: Long): Observable<BaseCommunityResponse>
        fun deleteFavor(id: Long): Observable<BaseCommunityResponse>
        /**
         * Takes no id, unlike addFavor and deleteFavor, and emits a UserActionsResponse while the
         * View's callback takes only a Boolean.
         */
        fun isFavor(): Observable<UserActionsResponse>
        fun getBriefAll(symbolItems: BaseItems<Symbol>, lite: Boolean): Observable<List<WatchlistItem>>
    }
}
