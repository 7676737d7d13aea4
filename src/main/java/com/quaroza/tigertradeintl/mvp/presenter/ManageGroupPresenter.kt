/*
 * Fetches the group list and saves renamed, reordered or new groups, showing the view's loading
 * indicator on subscribe and hiding it on each success and error path. getGroup splits the server
 * list: it takes the total count from the entry whose group is "0" and lists the rest. updateGroup
 * does the reverse, putting an "All" entry with group "0" back at the head before saving. Only
 * getGroup guards against overlapping calls; the other three send a request every time. The write
 * calls treat ret 0 as success and pass any other result to their fail callback.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ManageGroupContract
import timber.log.Timber
import javax.inject.Inject

class ManageGroupPresenter @Inject constructor(rootView: ManageGroupContract.View, model: ManageGroupContract.Model)
    : BasePresenter<ManageGroupContract.View, ManageGroupContract.Model>(rootView, model) {

    private var isLoading = false

    fun getGroup() {
        // Drops the call while a load is in flight. The flag is cleared on success, on error and
        // on dispose, so it cannot stay set after the view goes away.
        if (isLoading) return
        model.getGroup()
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }.doOnDispose {
                    isLoading = false
                }.`as`(bindLifecycle())
                .subscribe({
                    // For ["0" count 12, "1", "2"] the list holds groups 1 and 2 and pageCount is
                    // 12. With no "0" entry pageCount stays 0, and with several "0" entries the
                    // last one's count wins.
                    var pageCount = 0
                    // group "0" carries the total count and is left out of the list
                    val info = it.mapNotNull {
                        if (it.group == "0") pageCount = it.count
                        if (it.group != "0") it
                        else null
                    }
                    rootView.getGroupSuccess(info, pageCount)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.addGroupFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    fun updateGroup(list: MutableList<GroupCount>) {
        val nameGroup = list.map { NameGroup(it.name, it.group) }.toMutableList()
        // Turns [A "1", B "2"] into [All "0", A "1", B "2"], so the caller's order is kept behind
        // the entry that getGroup strips.
        nameGroup.add(0, NameGroup("All", "0"))
        model.updateGroup(BaseItems(nameGroup))
                .doOnSubscribe {
                    rootView.showLoading()
                }.doOnDispose {
                    Timber.w("activity is destroy and dispose request")
                }.`as`(bindLifecycle())
                .subscribe({
                    if (it.ret == 0) {
                        rootView.updateGroupSuccess()
                    } else {
                        rootView.updateGroupFail(it.msg)
                    }
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.updateGroupFail(it.message)
                    }
                    rootView.hideLoading()
                })
    }

    /**
     * Sends the id and new name as given; success and failure follow the same ret rule as
     * updateGroup.
     */
    fun setGroup(groupId: String, name: String) {
        model.setGroup(groupId, name)
                .doOnSubscribe {
                    rootView.showLoading()
                }.doOnDispose {
                    Timber.w("activity is destroy and dispose request")
                }.`as`(bindLifecycle())
                .subscribe({
                    if (it.ret == 0) {
                        rootView.setGroupSuccess()
                    } else {
                        rootView.setGroupFail(it.msg)
                    }
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.setGroupFail(it.message)
                    }
                    rootView.hideLoading()
                })
    }

    fun addGroup(name: String) {
        model.addGroup(name)
                .doOnSubscribe {
                    rootView.showLoading()
                }.doOnDispose {
                    Timber.w("activity is destroy and dispose request")
                }.`as`(bindLifecycle())
                .subscribe({
                    if (it.ret == 0) {
                        rootView.addGroupSuccess()
                    } else {
                        // Code 10007 is shown with the group_name_exist string. Other codes use
                        // the server's msg, or "Add Group Fail" when msg is null.
                        val msg = if (it.ret == 10007) {
                            getCompatString(R.string.group_name_exist)
                        } else {
                            it.msg ?: "Add Group Fail"
                        }
                        rootView.addGroupFail(msg)
                    }
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.addGroupFail(it.message)
                    }
                    rootView.hideLoading()
                })
    }

}
