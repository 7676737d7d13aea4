/*
 * A side drawer view that lists watchlist groups: fixed system groups (all, U.S., H.K., options,
 * position) and the user's own groups, each labelled with a count in parentheses. updateDrawerData
 * fills the system rows from WatchlistModel and then fetches the custom groups on an IO scheduler,
 * rebuilding their rows on the UI scheduler through updateCustomGroupState. setTextViewState gives
 * the row matching WatchlistModel's current group or group id the pressed background, and every
 * other row the normal one. Row taps go only to the optional listener, and request subscriptions
 * are gathered in one CompositeDisposable that onDrawerClose clears.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getColorText
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_home_markets_drawer.view.*

class HomeMarketsDrawer : LinearLayout {

    // Nullable, so taps made before a listener is set do nothing.
    var listener: OnHomeMarketsDrawerListener? = null

    private val compositeDisposable = CompositeDisposable()
    // Latest group list from the server, kept so onDrawerClose can rebuild the custom rows without
    // waiting for a new response.
    private var lastGroupCount: List<GroupCount>? = null

    interface OnHomeMarketsDrawerListener {
        fun clickNewGroup(group: String)
        fun clickManageGroup()
        /**
         * group is the kind key ("ALL", "US", "CUSTOM", ...), groupId is "0" for the market
         * groups, "-1" for position, or the server id for a custom group.
         */
        fun switchGroup(group: String, groupId: String, groupName: String)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // The other two constructors delegate here, so the layout is inflated into this view whichever
    // one is used, before any synthetic view lookup.
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.layout_home_markets_drawer, this)
    }

    // Runs only when the drawer comes from XML, so click handlers and the first data fill depend
    // on XML inflation.
    override fun onFinishInflate() {
        super.onFinishInflate()
        initUI()
        updateDrawerData()
    }

    private fun initUI() {
        fl_home_markets_drawer_manage.setOnClickListener {
            listener?.clickManageGroup()
        }
        fl_home_markets_drawer_new_group.setOnClickListener {
            // New groups are always requested as the "CUSTOM" kind.
            listener?.clickNewGroup("CUSTOM")
        }
        fl_home_markets_drawer_all.setOnClickListener {
            listener?.switchGroup("ALL", "0", "All")
        }
        fl_home_markets_drawer_us.setOnClickListener {
            listener?.switchGroup("US", "0", "U.S.")
        }
        fl_home_markets_drawer_hk.setOnClickListener {
            listener?.switchGroup("HK", "0", "H.K.")
        }
        fl_home_markets_drawer_options.setOnClickListener {
            listener?.switchGroup("OPTIONS", "0", "Options")
        }
        fl_home_markets_drawer_position.setOnClickListener {
            listener?.switchGroup("POSITION", "-1" , "Position")
        }
    }

    // Refreshes counts, highlight and custom groups each time the drawer opens, since the current
    // group may have changed while it was closed.
    fun onDrawerOpen() {
        updateDrawerData()
    }

    fun onDrawerClose() {
        // Redraws with the current group so the highlight is right the next time the drawer is
        // shown.
        updateDrawerData()
        lastGroupCount?.also {
            updateCustomGroupState(it)
        }
        // clear() disposes the collected subscriptions but leaves the container usable for later
        // requests.
        compositeDisposable.clear()
    }

    // Rows are rebuilt from scratch each call, so repeated responses never duplicate them.
    private fun updateCustomGroupState(t: List<GroupCount>) {
        ll_home_markets_drawer_my.removeAllViews()
        // With zero or one entry the header is hidden and, after removeAllViews, no rows remain;
        // e.g. three entries, one with group "0", show the header and two rows.
        if (t.size <= 1) {
            tv_home_markets_drawer_my_group.visibility = View.GONE
        } else {
            tv_home_markets_drawer_my_group.visibility = View.VISIBLE
            val customGroup = t.filter { it.group != "0" }
            customGroup.forEachIndexed { _, groupCount ->
                val v = LayoutInflater.from(context).inflate(R.layout.layout_home_markets_drawer_custom, null, false)
                // Inflated without a parent, so the fixed 40dp row height has to be set here.
                v.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40f))
                val flGroupCustom = v.findViewById<FrameLayout>(R.id.fl_home_markets_drawer_custom)
                v.findViewById<TextView>(R.id.tv_home_markets_drawer_custom).apply {
                    this.text = (getColorfunText(groupCount.name, groupCount.count))
                    // Highlights the row whose group id equals WatchlistModel.currentGroupId.
                    setTextViewState(flGroupCustom, "CUSTOM", groupCount.group)
                }
                v.setOnClickListener {
                    listener?.switchGroup("CUSTOM", groupCount.group, groupCount.name)
                }
                ll_home_markets_drawer_my.addView(v)
            }
        }
    }

    // System rows are matched by group key against currentGroup, custom rows by groupId against
    // currentGroupId; the "none" default is used only by system rows, which never read it.
    private fun setTextViewState(viewGroup: ViewGroup, group: String, groupId: String = "none") {
        if (group != "CUSTOM") {
            if (WatchlistModel.currentGroup != group) {
                viewGroup.setBackgroundResource(R.drawable.base_list_item_bg)
            } else {
                viewGroup.setBackgroundResource(R.color.base_list_item_pressed_color)
            }
        } else {
            if (groupId != WatchlistModel.currentGroupId) {
                viewGroup.setBackgroundResource(R.drawable.base_list_item_bg)
            } else {
                viewGroup.setBackgroundResource(R.color.base_list_item_pressed_color)
            }
        }
    }

    // The "ALL" row is always visible; U.S., H.K. and options rows appear only when their count is
    // above zero, missing counts counting as 0.
    private fun updateDrawerData() {
        val systemGroups = WatchlistModel.getWatchlistSystemGroups()
        tv_home_markets_drawer_all.apply {
            this.text = getColorfunText(getCompatString(R.string.markets_all), systemGroups["ALL"])
            setTextViewState(this@HomeMarketsDrawer.fl_home_markets_drawer_all, "ALL")
        }
        if ((systemGroups["US"] ?: 0) > 0) {
            fl_home_markets_drawer_us.visibility = View.VISIBLE
            tv_home_markets_drawer_us.apply {
                this.text = getColorfunText(getCompatString(R.string.markets_u_s), systemGroups["US"])
                setTextViewState(this@HomeMarketsDrawer.fl_home_markets_drawer_us, "US")
            }
        } else {
            fl_home_markets_drawer_us.visibility = View.GONE
        }
        if ((systemGroups["HK"] ?: 0) > 0) {
            fl_home_markets_drawer_hk.visibility = View.VISIBLE
            tv_home_markets_drawer_hk.apply {
                this.text = getColorfunText(getCompatString(R.string.markets_h_k), systemGroups["HK"])
                setTextViewState(this@HomeMarketsDrawer.fl_home_markets_drawer_hk, "HK")
            }
        } else {
            fl_home_markets_drawer_hk.visibility = View.GONE
        }
        if ((systemGroups["OPTIONS"] ?: 0) > 0) {
            fl_home_markets_drawer_options.visibility = View.VISIBLE
            tv_home_markets_drawer_options.apply {
                this.text = getColorfunText(getCompatString(R.string.markets_options), systemGroups["OPTIONS"])
                setTextViewState(this@HomeMarketsDrawer.fl_home_markets_drawer_options, "OPTIONS")
            }
        } else {
            fl_home_markets_drawer_options.visibility = View.GONE
        }

        // The position row depends on AuthModel.isDeposit(), not on its count, so it can be shown
        // with "(0)".
        if (AuthModel.isDeposit()) {
            fl_home_markets_drawer_position.visibility = View.VISIBLE
            tv_home_markets_drawer_position.apply {
                this.text = getColorfunText(getCompatString(R.string.detail_position), systemGroups["POSITION"])
                setTextViewState(this@HomeMarketsDrawer.fl_home_markets_drawer_position, "POSITION")
            }
        } else {
            fl_home_markets_drawer_position.visibility = View.GONE
        }
        // The request runs on the IO scheduler and its result is observed on the UI scheduler, so
        // updateCustomGroupState touches views only on the UI thread.
        MyApplication.appComponent.serviceManager().watchlistService.getGroup()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!!.items }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(object : Observer<List<GroupCount>> {
                    override fun onSubscribe(d: Disposable) {
                        // Collected so onDrawerClose can dispose pending requests.
                        compositeDisposable.add(d)
                    }

                    override fun onNext(t: List<GroupCount>) {
                        // Cached before the redraw so onDrawerClose reuses this same list.
                        lastGroupCount = t
                        updateCustomGroupState(t)
                    }

                    // Nothing is done here, so a failed request leaves the custom rows as they
                    // were.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    // Appends the count in a muted color picked by night mode, null counting as 0; e.g. "All" with
    // 12 becomes "All (12)" with the number part colored.
    private fun getColorfunText(type: String, count: Int?): Spanned {
        return fromHtml(type + getColorText(if (DayNightModel.isNightMode()) "#70738C" else "#98A2AD", " (${count ?: 0})"))
    }
}
