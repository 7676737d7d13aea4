/*
 * Demo list screen that shows mock rows in a RecyclerView with a sticky header and
 * pull-to-refresh, and pages in more rows on scroll. dataItems is the single list the
 * MultiTypeAdapter reads, so every change to it is followed by a notify call. A load-more pass
 * appends a LoadMore placeholder, clears loadMoreEnable and asks the presenter. loadMoreSuccess
 * swaps the placeholder for new rows and sets the flag again, so only one request runs at a time.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.Manifest
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.jakewharton.rxbinding2.view.RxView
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.OnPermissionListener
import com.quaroza.tigertradeintl.app.utils.requestPermission
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SampleContract
import com.quaroza.tigertradeintl.mvp.presenter.SamplePresenter
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_sample.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber

class SampleActivity : BaseInjectActivity<SamplePresenter>(), SampleContract.View {

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    private val loadMore = LoadMore()
    private var loadMoreEnable = true

    override fun initVariables() {
        mockData()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sample)

        initRecyclerView()
        initUI()
    }

    private fun initUI() {
        // throttleFirst lets the first tap through and drops further taps for the next 2 seconds.
        RxView.clicks(btn_sample_save)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe {
                    requestPermission(this, object: OnPermissionListener {
                        override fun requestPermissionSuccess() {
                        }

                        override fun requestPermissionFail() {
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
    }

    private fun initRecyclerView() {
        refresh_layout_sample.setOnRefreshListener {
            // Refresh loads nothing; it only closes the spinner after 1500 ms.
            refresh_layout_sample.postDelayed({
                refresh_layout_sample.finishRefresh()
            }, 1500)

        }
        val tvHeader = sticky_header_container_sample
                .findViewById<TextView>(R.id.tv_header)

        sticky_header_container_sample.setDataCallback( object : StickyHeaderContainer.DataCallback {
            // The sticky header shows the reported position number as its text.
            override fun onDataChange(position: Int) {
                tvHeader.text = position.toString()
            }
        })

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        adapter.run {
            register(SampleHeader::class.java, SampleHeaderViewBinder())
            register(SampleItem::class.java, SampleItemViewBinder())
            register(LoadMore::class.java, SampleLoadMoreViewBinder())
        }

        rv_sample.layoutManager = LinearLayoutManager(this)
        rv_sample.addItemDecoration(
                StickyItemDecoration(sticky_header_container_sample, 0))
        rv_sample.adapter = adapter
        (rv_sample.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        rv_sample.addOnScrollListener(loadMoreListener)
    }

    override fun showLoading() {
        super<SampleContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<SampleContract.View>.hideLoading()
    }

    override fun loadDataOnCreate() {
        presenter?.loadData()
    }

    override fun loadDataOnResume() {
        Timber.w("getSampleService success ${MyApplication.appComponent.serviceManager().sampleService}")
    }

    /**
     * Property initializers run when the activity is constructed, so this listener exists before
     * initRecyclerView registers it, even though it is declared later.
     */
    private val loadMoreListener = object : OnLoadMoreListener() {
        override fun onLoadMore() {
            Timber.w("onLoadMore ${loadMoreEnable}")
            if (loadMoreEnable) loadMore()
        }
    }

    /**
     * With the 121 mock rows, the placeholder lands at index 121 and the list scrolls to it.
     */
    private fun loadMore() {
        with(dataItems) {
            add(loadMore)
            adapter.notifyItemInserted(size - 1)
            rv_sample.scrollToPosition(size - 1)
        }

        // Only loadMoreSuccess sets this back to true.
        loadMoreEnable = false

        presenter?.loadMore()
    }

    private fun mockData() {
        // Each of the 11 rounds adds 10 SampleItem rows and one SampleHeader in the fourth slot,
        // 121 rows in all.
        repeat(11) {
            with(dataItems) {
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
                add(SampleHeader())
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
                add(SampleItem())
            }
        }
    }

    override fun loadDataSuccess(data: String) {
        Timber.w("loadDataSuccess $data")
    }

    override fun loadDataFail(message: String) {
        Timber.w("loadDataFail $message")
    }

    override fun loadMoreSuccess() {
        with(dataItems) {
            // Removing the last row drops the LoadMore placeholder, which must still be last; then
            // one header and seven items are added and the whole list rebinds.
            removeAt(size - 1)
            add(SampleHeader())
            add(SampleItem())
            add(SampleItem())
            add(SampleItem())
            add(SampleItem())
            add(SampleItem())
            add(SampleItem())
            add(SampleItem())

            adapter.notifyDataSetChanged()
        }
        loadMoreEnable = true
    }
}
