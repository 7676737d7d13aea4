/*
 * Shows a searchable, letter-grouped list of country codes and returns the tapped entry to the
 * caller as JSON. loadDataOnCreate asks the presenter for the codes, and its success callback
 * stores the groups in list and calls updateData. updateData rebuilds the shared dataItems that
 * the MultiTypeAdapter renders. Search text feeds the same method, which switches between a
 * grouped view with headers and the letter index, and a flat filtered view without them. The
 * incoming selection marks rows and drives a single automatic scroll.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.result.AnkoInternals
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.http.data.response.CountryCodeGroup
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.CountryRegionContract
import com.quaroza.tigertradeintl.mvp.presenter.CountryRegionPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CountryRegionHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CountryRegionHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CountryRegionItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CountryRegionItemViewBinder
import com.quaroza.tigertradeintl.widget.FastChooseCountryView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CountryRegionActivity : BaseInjectActivity<CountryRegionPresenter>(), CountryRegionContract.View,
    CountryRegionItemViewBinder.OnCountryRegionItemViewBinderListener {
    /**
     * Backing list handed to the adapter by reference, so in-place edits appear after
     * notifyDataSetChanged.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Set after the first unfiltered rebuild that has data, so the jump to the current selection
     * happens once and later rebuilds keep the user's position.
     */
    private var hasLocate = false
    private var list: List<CountryCodeGroup>? = null
    private var selectCountryCode: CountryCode? = null
    private var filterText = ""

    override fun initVariables() {
        // The same "countryCode" key carries the chosen entry back in clickItem.
        selectCountryCode = GsonHelper.fromJson(intent.getStringExtra("countryCode"), CountryCode::class.java)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_country_region)

        initUI()
    }

    private fun initUI() {
        findViewById<FastChooseCountryView>(R.id.choose_country_region).listener =
            object : FastChooseCountryView.OnFastChooseCountryViewListener {
                override fun getIndex(ch: Char) {
                    // The loop does not break, so if several headers matched the letter, the last
                    // one would decide the scroll position; headers exist only in unfiltered mode,
                    // when this index is visible.
                    for ((i, item) in dataItems.withIndex()) {
                        if (item is CountryRegionHeaderData && item.header == ch.toString()) {
                            findViewById<RecyclerView>(R.id.rv_country_region).scrollToPosition(i)
                        }
                    }
                }
            }

        findViewById<ImageView>(R.id.iv_country_region_back).setOnClickListener {
            finish()
        }

        findViewById<EditText>(R.id.edt_country_region_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text rather than the callback argument.
                filterText = findViewById<EditText>(R.id.edt_country_region_search).text.toString()
                findViewById<ImageView>(R.id.iv_country_region_clear).visibility = if (TextUtils.isEmpty(filterText)) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                updateData()
            }
        })

        // Setting empty text fires afterTextChanged, which clears filterText, hides this button
        // and restores the full grouped list.
        findViewById<ImageView>(R.id.iv_country_region_clear).setOnClickListener {
            findViewById<EditText>(R.id.edt_country_region_search).also { edt ->
                edt.setText("")
            }
        }

        val stickyHeaderContainer = findViewById<StickyHeaderContainer>(R.id.sticky_header_container_country_region)
        val tvHeader = stickyHeaderContainer.findViewById<TextView>(R.id.tv_header_country_region)

        stickyHeaderContainer.dataCallback = object : StickyHeaderContainer.DataCallback {
            override fun onDataChange(pos: Int) {
                // Guards against positions past the end after filtering shrank the list;
                // non-header rows leave the pinned text unchanged.
                if (pos < dataItems.size) {
                    (dataItems[pos] as? CountryRegionHeaderData)?.run {
                        tvHeader.text = header
                    }
                }
            }
        }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        adapter.run {
            register(CountryRegionHeaderData::class.java, CountryRegionHeaderViewBinder())
            // Item taps on rows come back to clickItem through this listener.
            register(CountryRegionItemData::class.java, CountryRegionItemViewBinder(this@CountryRegionActivity))
        }

        findViewById<RecyclerView>(R.id.rv_country_region).also { view ->
            view.layoutManager = LinearLayoutManager(this)
            // The decoration drives the pinned header container, whose text is updated by the
            // dataCallback above.
            view.addItemDecoration(
                StickyItemDecoration(
                    stickyHeaderContainer,
                    0
                )
            )
            view.adapter = adapter
            (view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    override fun loadDataOnCreate() {
        presenter?.getCountryCode()
    }

    override fun clickItem(countryCode: CountryCode) {
        // The result holds the entry serialized to JSON under the same key it arrived with.
        setResult(RESULT_OK, AnkoInternals.createIntent("countryCode" to GsonHelper.toJson(countryCode)))
        finish()
    }

    private fun updateData() {
        // Both branches rebuild from scratch, so the list never mixes filtered and grouped rows.
        dataItems.clear()
        if (TextUtils.isEmpty(filterText)) {
            list?.forEach { group ->
                dataItems.add(CountryRegionHeaderData(group.letter))
                group.items.forEach {
                    dataItems.add(CountryRegionItemData(it, selectCountryCode))
                }
            }
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_country_region_no_match).visibility = View.GONE

            // Requires list to be non-null, so a rebuild before data arrive does not use up the
            // one-time scroll. Example: a selected row at index 10 scrolls to position 7, leaving
            // three rows above it.
            if (!hasLocate && selectCountryCode != null && list != null) {
                // Rows match by equality with selectCountryCode; if several matched, the last
                // scroll wins.
                dataItems.forEachIndexed { index, item ->
                    if (item is CountryRegionItemData && item.countryCode == selectCountryCode) {
                        // Keep a few rows above the selected entry in view
                        findViewById<RecyclerView>(R.id.rv_country_region).scrollToPosition(index - 3)
                    }
                }
                hasLocate = true
            }

            findViewById<FastChooseCountryView>(R.id.choose_country_region).visibility = View.VISIBLE
        } else {
            // An entry matches when filterText is a case-insensitive substring of its country, its
            // country_code or its tel_code as text. For example, "44" matches a tel_code of 44 or
            // 440. Group headers are left out, so results form a flat list.
            list?.forEach { group ->
                val items = group.items.filter {
                    it.country.contains(filterText, ignoreCase = true)
                            || it.country_code.contains(filterText, ignoreCase = true)
                            || it.tel_code.toString().contains(filterText, ignoreCase = true)
                }

                if (items.isNotEmpty()) {
                    items.forEach {
                        dataItems.add(CountryRegionItemData(it, selectCountryCode))
                    }
                }
            }

            adapter.notifyDataSetChanged()
            // The list is empty only when no entry in any group matched, or when no data has
            // arrived yet.
            if (dataItems.isEmpty()) {
                findViewById<TextView>(R.id.tv_country_region_no_match).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_country_region_no_match).visibility = View.GONE
            }
            findViewById<FastChooseCountryView>(R.id.choose_country_region).visibility = View.GONE
        }
    }

    override fun getCountryCodeSuccess(list: List<CountryCodeGroup>) {
        // Kept so later searches filter locally without asking the presenter again.
        this.list = list
        updateData()
    }

    override fun getCountryCodeFail(msg: String?) {
        // On failure only a toast is shown; any previously loaded list stays as it was.
        ToastUtil.showToast(msg)
    }
}
