/*
 * Shows one list of account documents, chosen by the integer "type" extra: statements, tax
 * documents or trade confirms. initVariables reads the type, plus a start and end time for trade
 * confirms. initUI matches the title, date line and tips to that type and binds a MultiTypeAdapter
 * to the shared dataItems list. loadDataOnCreate then asks the presenter for the matching list.
 * Both presenter callbacks add rows, refresh the adapter, hide the loading container and reveal
 * the list, so the adapter must exist before either callback arrives.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.stock.chart.tools.CollectionUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.StatementsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StatementsContract
import com.quaroza.tigertradeintl.mvp.presenter.StatementsPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementsEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementsEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementsItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementsItemViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StatementsActivity : BaseInjectActivity<StatementsPresenter>(), StatementsContract.View {

    /**
     * These are the accepted values of the "type" extra; any other value leaves the title unset
     * and sends no request.
     */
    companion object {
        const val STATEMENTS = 0
        const val TAX_DOCUMENTS = 1
        const val TRADE_CONFIRMS = 2
    }

    /**
     * Defaults to 0, so a missing extra opens the statements list.
     */
    private var type: Int = 0
    /**
     * Both times stay 0 unless type is TRADE_CONFIRMS; they feed the date line and the
     * trade-confirms request.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * Backing list shared by the adapter and the callbacks; rows are appended to it and never
     * cleared here.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {
        type = intent.getIntExtra("type", 0)
        if (type == TRADE_CONFIRMS) {
            startTime = intent.getLongExtra("startTime", 0)
            endTime = intent.getLongExtra("endTime", 0)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_statements)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_me_statements_back).setOnClickListener {
            finish()
        }
        // Statements and tax documents hide the date line and show a tips text; trade confirms do
        // the reverse and show the requested range instead.
        when (type) {
            STATEMENTS -> {
                findViewById<TextView>(R.id.tv_me_statements_title).text = getCompatString(R.string.me_statements)
                findViewById<TextView>(R.id.tv_me_statements_date).visibility = View.GONE
                findViewById<TextView>(R.id.tv_me_statements_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_me_statements_tips).text = getCompatString(R.string.trade_statements_tips)
            }
            TAX_DOCUMENTS -> {
                findViewById<TextView>(R.id.tv_me_statements_title).text = getCompatString(R.string.me_tax_documents)
                findViewById<TextView>(R.id.tv_me_statements_date).visibility = View.GONE
                findViewById<TextView>(R.id.tv_me_statements_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_me_statements_tips).text = getCompatString(R.string.trade_tax_doc_tips)
            }
            TRADE_CONFIRMS -> {
                findViewById<TextView>(R.id.tv_me_statements_title).text = getCompatString(R.string.me_trade_confirms)
                findViewById<TextView>(R.id.tv_me_statements_date).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_me_statements_tips).visibility = View.GONE
                // Formats a time as a month abbreviation, two-digit day and four-digit year; start
                // and end are joined with " - " into one line.
                val toDesc: (Long) -> String = {
                    TimeUtil.toString(it, "MMM dd, yyyy")
                }
                findViewById<TextView>(R.id.tv_me_statements_date).text =
                        "${toDesc.invoke(startTime)} - ${toDesc.invoke(endTime)}"
            }
        }
        // Each row class is registered with its binder: StatementsEmptyData draws the placeholder
        // row and StatementsItemData draws a document row.
        adapter = MultiTypeAdapter()
        .also { it.setItems(dataItems) }.also {
            it.register(StatementsEmptyData::class.java, StatementsEmptyViewBinder())
            it.register(StatementsItemData::class.java, StatementsItemViewBinder())
        }
        findViewById<RecyclerView>(R.id.rv_me_statements).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_me_statements).adapter = adapter
        (findViewById<RecyclerView>(R.id.rv_me_statements).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    /**
     * presenter is nullable, so with no presenter no request is sent and neither callback runs.
     */
    override fun loadDataOnCreate() {
        when (type) {
            STATEMENTS -> {
                presenter?.getStatements()
            }
            TAX_DOCUMENTS -> {
                presenter?.getTaxDocuments()
            }
            TRADE_CONFIRMS -> {
                presenter?.getTradeConfirms(startTime, endTime)
            }
        }
    }

    /**
     * All three types share this callback. An empty result adds a single StatementsEmptyData
     * placeholder; otherwise each entry becomes one StatementsItemData built from its description
     * and id, so three entries give three rows.
     */
    override fun getStatementsSuccess(result: List<StatementsResponse.StatementsItem>) {
        if (CollectionUtil.isEmpty(result)) {
            dataItems.add(StatementsEmptyData())
        } else {
            dataItems.addAll(result.map { StatementsItemData(it.description, it.id) })
        }
        adapter.notifyDataSetChanged()

        // The loading container is hidden and its animation stopped before the list is shown, so
        // only one of them is visible.
        findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
        findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()
        findViewById<RecyclerView>(R.id.rv_me_statements).visibility = View.VISIBLE
    }

    /**
     * On failure the message is shown as a toast and the same placeholder row is added, so the
     * screen ends up as it would for an empty result.
     */
    override fun getStatementsFail(msg: String) {
        ToastUtil.showToast(msg)
        dataItems.add(StatementsEmptyData())
        adapter.notifyDataSetChanged()
        findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
        findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()
        findViewById<RecyclerView>(R.id.rv_me_statements).visibility = View.VISIBLE
    }
}
