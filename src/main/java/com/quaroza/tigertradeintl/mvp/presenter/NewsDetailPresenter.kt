/*
 * Loads a news article's detail, quotes for a list of symbols and whether the article is a
 * favourite, and adds it to or removes it from favourites, passing each result to the view. Each
 * request has a boolean flag that is set on subscribe and cleared on success, error or disposal. A
 * repeat call made while its request is still running is therefore ignored.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.NewsDetailContract
import timber.log.Timber
import javax.inject.Inject

class NewsDetailPresenter @Inject constructor(rootView: NewsDetailContract.View, model: NewsDetailContract.Model) : BasePresenter<NewsDetailContract.View, NewsDetailContract.Model>(rootView, model) {
    /**
     * Each flag below blocks a second call of its own request while the first is still pending.
     */
    private var isLoadingBriefAll: Boolean = false
    private var isLoadingFavor: Boolean = false
    /**
     * addFavor and deleteFavor share this flag, so an add that is still running blocks a delete,
     * and the reverse.
     */
    private var isEditFavor: Boolean = false
    private var isLoading: Boolean = false

    fun getNewsDetail(id: String) {
        if (isLoading) return
        // doOnDispose clears the flag when the lifecycle binding ends the stream early, so later
        // calls are not locked out; the success and error callbacks clear it themselves.
        model.getNewsDetail(id).doOnSubscribe { isLoading = true }.doOnDispose { isLoading = false }.`as`(bindLifecycle()).subscribe({
            rootView.getNewsDetailSuccess(it)
            isLoading = false
        }, {
            // Only CustomException messages reach the view; any other error just clears the flag.
            if (it is CustomException) rootView.getNewsDetailFail(it.message)
            isLoading = false
        })
    }

    fun getBriefAll(symbols: List<Symbol>) {
        if (isLoadingBriefAll) return

        // The symbols are wrapped in BaseItems; a failure is only logged, and the view gets no
        // callback.
        model.getBriefAll(BaseItems(symbols), false).doOnSubscribe { isLoadingBriefAll = true }.doOnDispose { isLoadingBriefAll = false }.`as`(bindLifecycle()).subscribe({
            rootView.getBriefAllSuccess(it)
            isLoadingBriefAll = false
        }, {
            Timber.e(it)
            isLoadingBriefAll = false
        })
    }

    fun isFavor(id: Long) {
        if (isLoadingFavor) return
        model.isFavor().doOnSubscribe { isLoadingFavor = true }.doOnDispose { isLoadingFavor = false }.`as`(bindLifecycle()).subscribe({
            // The view is told only when the status is 200; favourites are matched as strings of
            // "2:" plus the id, so id 15 checks for "2:15".
            if (it.status == 200) rootView.isFavorSuccess(it.data.favorite.contains("2:" + id))
            isLoadingFavor = false
        }, {
            Timber.e(it)
            isLoadingFavor = false
        })
    }

    fun addFavor(id: Long) {
        if (isEditFavor) return
        model.addFavor(id).doOnSubscribe { isEditFavor = true }.doOnDispose { isEditFavor = false }.`as`(bindLifecycle()).subscribe({
            isEditFavor = false
            // The flag is cleared before the view is called, so the view can start another edit
            // straight away.
            rootView.addFavorSuccess()
        }, {
            Timber.e(it)
            isEditFavor = false
            // The failure text comes from string resources, not from the error.
            rootView.addFavorFail(getCompatString(R.string.me_add_to_favorite_fail))
        })
    }

    fun deleteFavor(id: Long) {
        if (isEditFavor) return
        model.deleteFavor(id).doOnSubscribe { isEditFavor = true }.doOnDispose { isEditFavor = false }.`as`(bindLifecycle()).subscribe({
            isEditFavor = false
            rootView.deleteFavorSuccess()
        }, {
            Timber.e(it)
            isEditFavor = false
            rootView.deleteFavorFail(getCompatString(R.string.me_remove_from_favorite_fail))
        })
    }
}
