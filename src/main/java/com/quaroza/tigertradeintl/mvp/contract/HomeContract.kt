/*
 * Pairs a model call that fetches the user's lottery cards as an
 * Observable<UserLotteryCardsResponse> with a view callback that takes a plain
 * List<UserLotteryCard>, so the response is unwrapped before the view is called.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.UserLotteryCard
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCardsResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HomeContract {

    interface Model : IModel {

        fun getUserLotteryCards(): Observable<UserLotteryCardsResponse>
    }

    interface View : IView {

        fun getUserLotteryCardsSuccess(list: List<UserLotteryCard>)
    }
}
