/*
 * Wraps two community-service calls for a message column, fetching one page of its messages and
 * marking it read, each built alike: request on io, apply global error handling, unwrap the body,
 * deliver on ui. They share no state, so either may be called first.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.MessageCenterResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MessageDetailContract
import io.reactivex.Observable
import javax.inject.Inject

class MessageDetailModel @Inject constructor() : MessageDetailContract.Model, BaseModel(){

    override fun getMessage(columnId: Int, page: Int): Observable<MessageCenterResponse> {
        return serviceManager.communityService.getMessage(columnId, page)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * The body arrives as a raw JsonObject, so callers read its fields by name.
     */
    override fun setReaded(columnId: Int): Observable<JsonObject> {
        return serviceManager.communityService.setReaded(columnId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }


}
