/*
 * Declares the live video contract: the model returns a HomePageLiveListResponse wrapper, while
 * the view's success callback takes a plain List<LiveVideoItem>, so the list is taken out of the
 * response first.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HomePageLiveListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface LiveVideoContract{

    interface Model : IModel {

       fun getHomePageLiveList(): Observable<HomePageLiveListResponse>
    }

    interface View : IView {

       fun getHomePageLiveListSuccess(list : List<LiveVideoItem>)

       fun getHomePageLiveListFail(msg:String)

    }
}
