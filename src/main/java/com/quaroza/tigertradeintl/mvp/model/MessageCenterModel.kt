/*
 * Fetches the message preview state for the presenter as one Observable that requests on io and
 * delivers on ui.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.MessageCenterContract
import io.reactivex.Observable
import javax.inject.Inject

class MessageCenterModel @Inject constructor() : BaseModel(), MessageCenterContract.Model{

    override fun getAllMessage(): Observable<PreviewMessageResponse> {
        // handleGlobalError wraps the raw response stream before map, so subscribers receive only
        // the body.
        return serviceManager.communityService.getMsgState()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!}
            .observeOn(schedulers.ui())
    }

}
