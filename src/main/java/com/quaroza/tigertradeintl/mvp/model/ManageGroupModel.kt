/*
 * Exposes the watchlist service's group calls as Observables that share one chain: subscribe on
 * schedulers.io(), handleGlobalError tagged with the class name, unwrap the body, then observe on
 * schedulers.ui(). The calls list, bulk update, rename one group and add one group. setGroup and
 * addGroup wrap their single value in a one-element BaseItems list, so they send the same list
 * payload shape that updateGroup takes.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ManageGroupContract

import io.reactivex.Observable

import java.util.Collections

import javax.inject.Inject

class ManageGroupModel @Inject constructor() : BaseModel(), ManageGroupContract.Model {

    /**
     * Unlike the other methods, this one maps to the body's items list rather than the whole body.
     * A null body fails the stream through the !! in map.
     */
    override fun getGroup(): Observable<List<GroupCount>> = serviceManager.watchlistService.getGroup()
        .subscribeOn(schedulers.io())
        .compose(handleGlobalError(javaClass.name))
        .map { it.body()!!.items }
        .observeOn(schedulers.ui())

    override fun updateGroup(items: BaseItems<NameGroup>): Observable<BaseMsgResponse> =
        serviceManager.watchlistService.updateGroup(items)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    /**
     * NameGroup takes name first and groupId second, the reverse of this method's parameter order.
     */
    override fun setGroup(groupId: String, name: String): Observable<BaseMsgResponse> =
        serviceManager.watchlistService.setGroup(
            BaseItems(Collections.singletonList(NameGroup(name, groupId)))
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

    override fun addGroup(name: String): Observable<BaseItemsResponse<String>> =
        serviceManager.watchlistService.addGroup(
            BaseItems(Collections.singletonList(name))
        )
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())

}
