/*
 * Declares the contract for managing groups: the Model offers four RxJava Observable requests, to
 * fetch, set, update and add groups, and the View has a success and a failure callback for each.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface ManageGroupContract {
    interface View : IView {
        /**
         * Gets a total count beside the list, but getGroup emits only the list, so this count is
         * not part of that Observable's result.
         */
        fun getGroupSuccess(list: List<GroupCount>, allGroupCount: Int)
        fun getGroupFail(msg: String)

        fun setGroupSuccess()
        fun setGroupFail(msg: String)

        fun updateGroupSuccess()
        fun updateGroupFail(msg: String)

        fun addGroupSuccess()
        fun addGroupFail(msg: String)
    }

    interface Model : IModel {
        fun getGroup(): Observable<List<GroupCount>>
        fun setGroup(groupId: String, name: String): Observable<BaseMsgResponse>
        fun updateGroup(items: BaseItems<NameGroup>): Observable<BaseMsgResponse>
        fun addGroup(name: String): Observable<BaseItemsResponse<String>>
    }
}
