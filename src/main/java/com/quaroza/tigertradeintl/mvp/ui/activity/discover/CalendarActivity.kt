/*
 * Shows a list of corporate actions grouped by day, built from a JSON list of days passed in the
 * launching intent. initVariables parses that extra into dayActions. initViews inflates the layout
 * and wires a MultiTypeAdapter over dataItems. loadDataOnCreate then fills dataItems with a date
 * header followed by that day's actions. No presenter call is made, so all data comes from the
 * intent.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CalendarHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CalendarHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.CalendarViewBinder
import kotlinx.android.synthetic.main.activity_calendar.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @描述: 公司行动日历界面
 */
class CalendarActivity : BaseInjectActivity<IPresenter>() {
    /**
     * When this is null, updateData adds no rows and the list stays empty.
     */
    private var dayActions: List<CorporateActionsCalendar.DayAction>? = null

    private lateinit var adapter: MultiTypeAdapter
    /**
     * This list is shared with the adapter by reference, so appending here and then notifying is
     * how rows appear.
     */
    private val dataItems = Items()


    override fun initVariables() {
        val dayActionsStr = intent.getStringExtra("dayActions")
        dayActions = GsonHelper.fromJson(dayActionsStr, CorporateActionsCalendar.DayAction.type)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_calendar)
        initUI()
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()

        updateData()
    }

    private fun initUI() {
        iv_calendar_back.setOnClickListener {
            finish()
        }
        adapter = MultiTypeAdapter().also {
            it.items = dataItems
        }
        adapter.register(CalendarHeaderData::class.java, CalendarHeaderViewBinder())
        adapter.register(CorporateActionsCalendar.DayAction.ActionBean::class.java, CalendarViewBinder())
        rv_calendar.layoutManager = LinearLayoutManager(this)
        rv_calendar.adapter = adapter
        (rv_calendar.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun updateData() {
        dayActions?.let {
            for (dayAction in it) {
                // For day A with three actions and day B with none, the rows become header A,
                // three actions, then header B.
                dataItems.add(CalendarHeaderData(dayAction.formatDateYearMonthDay))
                // A day whose corporates is null adds only its header.
                dataItems.addAll(dayAction.corporates ?: listOf())
                // This runs once per day rather than once at the end, and each call redraws the
                // whole list.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
