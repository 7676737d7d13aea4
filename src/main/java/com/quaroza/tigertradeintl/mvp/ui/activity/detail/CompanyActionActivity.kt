/*
 * Shows the corporate actions for the stock named by the key extra, as a list with a header row on
 * top. The presenter is asked for the data in loadDataOnCreate and answers through the contract
 * callbacks. On success the item list is rebuilt and the adapter is refreshed; on failure only a
 * toast is shown.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CompanyAction
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.CompanyActionContract
import com.quaroza.tigertradeintl.mvp.presenter.CompanyActionPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CompanyActionHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CompanyActionHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CompanyActionViewBinder
import kotlinx.android.synthetic.main.activity_company_action.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CompanyActionActivity : BaseInjectActivity<CompanyActionPresenter>(), CompanyActionContract.View {

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Read with !!, so opening the screen without a key extra throws in initVariables.
     */
    private lateinit var key: String

    /**
     * Assigned as the adapter's items in initRecyclerView; the success callback refills it in
     * place and then notifies the adapter.
     */
    private val dataItems = Items()

    override fun initVariables() {
        key = intent.getStringExtra("key")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_company_action)
        iv_company_action_back.setOnClickListener { finish() }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(CompanyActionHeaderData::class.java, CompanyActionHeaderViewBinder())
        adapter.register(CompanyAction::class.java, CompanyActionViewBinder())
        rv_company_action.layoutManager = LinearLayoutManager(this)
        rv_company_action.adapter = adapter
        (rv_company_action.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun loadDataOnCreate() {
        presenter?.getCorporateActions(key)
    }

    override fun getCorporateActionsSuccess(list: MutableList<CompanyAction>) {
        // Example: three actions give four rows, with the header at position 0; an empty list
        // leaves only the header.
        dataItems.clear()
        dataItems.add(CompanyActionHeaderData())
        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun getCorporateActionsFail(msg: String?) {
        ToastUtil.showToast(msg)
    }

}
