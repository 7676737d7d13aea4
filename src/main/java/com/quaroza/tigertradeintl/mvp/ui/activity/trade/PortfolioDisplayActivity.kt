/*
 * Shows a settings screen for how the portfolio list is ordered and highlighted, with a live
 * preview of four sample rows: two stocks and two options. Each of the three settings is an index
 * stored through DBUtil and chosen in a bottom-sheet dialog. After a changed pick, the value is
 * written, DeviceConfigModel.syncLangSetting(false) is called, updateSortOrder rebuilds the
 * preview and the summary label is refreshed. updateSortOrder rereads all three stored values,
 * refills the shared dataItems list and notifies the MultiTypeAdapter, whose
 * PortfolioDisplayViewBinder draws each PortfolioDisPlayData row in a normal or highlighted style.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_DEFAULT_SORT_ORDER
import com.quaroza.tigertradeintl.app.config.TRADE_HIGHLIGHT_EXPIRING_OPTIONS
import com.quaroza.tigertradeintl.app.config.TRADE_OPTIONS_SORT_ORDER
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

import kotlinx.android.synthetic.main.activity_portfolio_display.*

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Uses the IPresenter base type only to satisfy BaseInjectActivity; every piece of logic shown
 * here runs in the activity itself.
 */
class PortfolioDisplayActivity : BaseInjectActivity<IPresenter>() {

    /**
     * The constants are stored setting values and also indexes into the label arrays built in
     * initUI, so each group must stay zero-based, contiguous and in the same order as its array.
     */
    companion object {

        /**
         * Indexes 0 to 3 match defaultSortOrders: options first, stocks first, A to Z, Z to A. A
         * to Z is the fallback when nothing is stored.
         */
        const val DEFAULT_SORT_OPTIONS_FIRST = 0
        const val DEFAULT_SORT_STOCKS_FIRST = 1
        const val DEFAULT_SORT_A_TO_Z = 2
        const val DEFAULT_SORT_Z_TO_A = 3

        /**
         * Indexes 0 to 4 match highlightExpiringOptions in initUI. Only the value
         * HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING is tested by updateSortOrder, so the four
         * other values all produce the same preview.
         */
        const val HIGHLIGHT_EXPIRING_OPTIONS_7_DADS = 0
        const val HIGHLIGHT_EXPIRING_OPTIONS_5_DADS = 1
        const val HIGHLIGHT_EXPIRING_OPTIONS_3_DADS = 2
        const val HIGHLIGHT_EXPIRING_OPTIONS_1_DADS = 3
        const val HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING = 4

        /**
         * Indexes 0 and 1 match optionsSortOrders. This setting only changes the preview when the
         * default sort is options first or stocks first.
         */
        const val OPTIONS_SORT_EXPIRING_SOONEST = 0
        const val OPTIONS_SORT_EXPIRING_LATEST = 1
    }

    /**
     * Assigned in initUI. updateSortOrder calls notifyDataSetChanged on it, so updateSortOrder
     * must not run before initUI has set it.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list handed to the adapter by reference, which is why updateSortOrder clears and
     * refills this same instance instead of creating a new one.
     */
    private val dataItems = Items()
    /**
     * The expiry label is fixed once, when the activity is constructed. 1000 * 3600 * 24 is
     * 86,400,000 ms, one day, so option A reads as expiring tomorrow in "MM/dd Exp" form.
     */
    private val aOptionExpire = "${TimeUtil.toString((System.currentTimeMillis() + 1000 * 3600 * 24), "MM/dd")} Exp"
    /**
     * Eight days ahead (691,200,000 ms, still within Int range before being added to the Long
     * time). This puts option B after option A in expiry order and beyond the longest highlight
     * window on offer.
     */
    private val bOptionExpire = "${TimeUtil.toString((System.currentTimeMillis() + 1000 * 3600 * 24 * 8), "MM/dd")} Exp"

    override fun initVariables() {
    }

    /**
     * The layout must be set before initUI, because initUI reaches views through the synthetic
     * accessors, which look them up in the inflated content.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_portfolio_display)
        initUI()
    }

    /**
     * Wires the list and the three setting rows. Each row shows the stored choice's label and
     * opens a dialog preselected on that same stored index.
     */
    private fun initUI() {

        iv_portfolio_display_back.setOnClickListener {
            finish()
        }

        // The adapter is created and bound to dataItems before updateSortOrder runs below, so the
        // first fill reaches a live adapter.
        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)

        // Registers PortfolioDisPlayData as the only item type, so any other object added to
        // dataItems would have no binder.
        adapter.register(PortfolioDisPlayData::class.java, PortfolioDisplayViewBinder())

        rv_portfolio_display.layoutManager = LinearLayoutManager(this@PortfolioDisplayActivity)
        rv_portfolio_display.adapter = adapter
        (rv_portfolio_display.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The stored values are read for the first preview here; later calls come only from the
        // dialog callbacks.
        updateSortOrder()

        val defaultSortOrder = getCompatString(R.string.trade_options_first)
        val defaultSortOrder1 = getCompatString(R.string.trade_stocks_first)
        val defaultSortOrder2 = getCompatString(R.string.trade_a_to_z)
        val defaultSortOrder3 = getCompatString(R.string.trade_z_to_a)

        // Array order must match DEFAULT_SORT_OPTIONS_FIRST through DEFAULT_SORT_Z_TO_A, since
        // stored values are used directly as indexes.
        val defaultSortOrders = arrayOf<String>(defaultSortOrder, defaultSortOrder1, defaultSortOrder2, defaultSortOrder3)

        // The stored value is used unchecked as an index; anything outside 0 to 3 would throw
        // ArrayIndexOutOfBoundsException.
        tv_portfolio_display_default_sort_order.text = defaultSortOrders[DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z)]

        fl_portfolio_display_default_sort_order.setOnClickListener {
            // The preselected index is reread from DBUtil on every click, so the dialog reflects
            // the latest saved choice rather than a value captured when initUI ran.
            supportFragmentManager.showBottomSelectSheetDialog(getCompatString(R.string.trade_default_sort_order), defaultSortOrders, DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z), { dialog, which ->
                if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) != which) {
                    // Picking the already-stored item skips the write, the sync and the rebuild.
                    // The dialog is still dismissed below.
                    DBUtil.put(TRADE_DEFAULT_SORT_ORDER, which)
                    DeviceConfigModel.syncLangSetting(false)
                    // The rebuild must follow the put, since updateSortOrder reads the sort order
                    // back from DBUtil rather than taking which as an argument.
                    this@PortfolioDisplayActivity.updateSortOrder()

                    tv_portfolio_display_default_sort_order.text = defaultSortOrders[which]

                    // The options sort row is shown only for the two sort orders whose preview it
                    // changes. For example, choosing index 2 (A to Z) hides it.
                    if (which == DEFAULT_SORT_OPTIONS_FIRST || which == DEFAULT_SORT_STOCKS_FIRST) {
                        fl_portfolio_display_options_sort_order.visibility = View.VISIBLE
                    } else {
                        fl_portfolio_display_options_sort_order.visibility = View.GONE
                    }
                }

                // Dismissal happens whether or not the choice changed, so reselecting the current
                // item simply closes the sheet.
                dialog.dismiss()
            })
        }

        val highlightExpiringOptions7Days = getCompatString(R.string.trade_highlight_within_7_days)
        val highlightExpiringOptions5Days = getCompatString(R.string.trade_highlight_within_5_days)
        val highlightExpiringOptions3Days = getCompatString(R.string.trade_highlight_within_3_days)
        val highlightExpiringOptions1Day = getCompatString(R.string.trade_highlight_within_1_day)
        val highlightExpiringOptionsNoHighlight = getCompatString(R.string.trade_no_highlighting)

        // Five labels in the order of the HIGHLIGHT_EXPIRING_OPTIONS constants, ending with no
        // highlighting at index 4, which is also the default.
        val highlightExpiringOptions = arrayOf<String>(highlightExpiringOptions7Days, highlightExpiringOptions5Days, highlightExpiringOptions3Days, highlightExpiringOptions1Day, highlightExpiringOptionsNoHighlight)

        tv_portfolio_display_highlight_expiring_options.text = highlightExpiringOptions[DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING)]

        fl_portfolio_display_highlight_expiring_options.setOnClickListener {
            supportFragmentManager.showBottomSelectSheetDialog(getCompatString(R.string.trade_highlight_expiring_options), highlightExpiringOptions, DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING), { dialog, which ->
                if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) != which) {
                    // The highlight choice affects only the isHighlight flag of the rows, so the
                    // rebuild changes their styling but not their order.
                    DBUtil.put(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, which)
                    DeviceConfigModel.syncLangSetting(false)
                    this@PortfolioDisplayActivity.updateSortOrder()
                    tv_portfolio_display_highlight_expiring_options.text = highlightExpiringOptions[which]
                }

                dialog.dismiss()
            })
        }

        // At start-up the options sort row is only ever made visible here; for A to Z or Z to A,
        // this code leaves it in whatever state the layout gives it.
        if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_OPTIONS_FIRST || DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_STOCKS_FIRST) {
            fl_portfolio_display_options_sort_order.visibility = View.VISIBLE
        }

        val optionsSortOrderExpiringSoonest = getCompatString(R.string.trade_expiring_soonest)
        val optionsSortOrderExpiringLatest = getCompatString(R.string.trade_expiring_latest)
        val optionsSortOrders = arrayOf<String>(optionsSortOrderExpiringSoonest, optionsSortOrderExpiringLatest)
        // The options sort defaults to expiring soonest (index 0) when nothing is stored; the
        // stored value must be 0 or 1 to index this array.
        tv_portfolio_display_options_sort_order.text = optionsSortOrders[DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, OPTIONS_SORT_EXPIRING_SOONEST)]

        fl_portfolio_display_options_sort_order.setOnClickListener {
            // Same flow as the other two rows: preselect the stored index, and write, sync,
            // rebuild and relabel only when the pick differs.
            supportFragmentManager.showBottomSelectSheetDialog(getCompatString(R.string.trade_options_sort_order), optionsSortOrders, DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, OPTIONS_SORT_EXPIRING_SOONEST), { dialog, which ->
                if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, OPTIONS_SORT_EXPIRING_SOONEST) != which) {
                    DBUtil.put(TRADE_OPTIONS_SORT_ORDER, which)
                    DeviceConfigModel.syncLangSetting(false)
                    this@PortfolioDisplayActivity.updateSortOrder()
                    tv_portfolio_display_options_sort_order.text = optionsSortOrders[which]
                }

                dialog.dismiss()
            })
        }

    }

    /**
     * Rebuilds the four preview rows from the three stored settings. Within each sort order, the
     * only difference between highlighting and no highlighting is that option A's row gets
     * isHighlight true. Option A expires in one day, inside every highlight window listed, and
     * option B never gets the flag.
     */
    fun updateSortOrder() {
        // Clearing first keeps the list at exactly four rows across repeated calls. A stored sort
        // value matching none of the four branches leaves it empty.
        dataItems.clear()

        // A to Z interleaves each stock with its option: stock A, option A, stock B, option B. The
        // Z to A branch lists the same four rows in exactly reverse order.
        if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_A_TO_Z) {
            // Any stored highlight value other than HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING
            // takes the else branch.
            if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
            } else {
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
            }
        } else if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_Z_TO_A) {
            // Z to A: option B, stock B, option A, stock A, again with only option A eligible for
            // highlighting.
            if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
            } else {
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
            }
        } else if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_OPTIONS_FIRST) {
            // Options first, expiring soonest: option A (one day) comes before option B (eight
            // days), followed by stock A then stock B.
            if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, OPTIONS_SORT_EXPIRING_SOONEST) == OPTIONS_SORT_EXPIRING_SOONEST) {
                if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                } else {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                }
            } else {
                // Expiring latest only swaps the two options; the stocks still follow in A then B
                // order.
                if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                } else {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                }
            }
        } else if (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, DEFAULT_SORT_A_TO_Z) == DEFAULT_SORT_STOCKS_FIRST) {
            // Stocks first mirrors options first: stock A and stock B lead, then the options in
            // the order picked by the options sort setting.
            if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, OPTIONS_SORT_EXPIRING_SOONEST) == OPTIONS_SORT_EXPIRING_SOONEST) {
                if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                } else {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                }
            } else {
                // Expiring latest puts option B before option A. Option A, now last, still carries
                // the highlight flag.
                if (DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) == HIGHLIGHT_EXPIRING_OPTIONS_NO_HIGHLIGHTING) {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, false))
                } else {
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_a_symbol), getCompatString(R.string.trade_stock_a_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_stock_b_symbol), getCompatString(R.string.trade_stock_b_name), false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_b_symbol), bOptionExpire, false))
                    dataItems.add(PortfolioDisPlayData(getCompatString(R.string.trade_option_a_symbol), aOptionExpire, true))
                }
            }
        }

        // A full refresh is used because the whole list is rebuilt. With change animations turned
        // off in initUI, the rows redraw in place.
        adapter.notifyDataSetChanged()
    }

    /**
     * For stock rows, name holds the company name; for option rows, it holds the expiry label
     * built from aOptionExpire or bOptionExpire.
     */
    data class PortfolioDisPlayData(
            val symbol: String,
            val name: String,
            val isHighlight: Boolean
    )

    /**
     * Inflates list_item_portfolio_display for each row and styles it from the row's isHighlight
     * flag.
     */
    class PortfolioDisplayViewBinder : ItemViewBinder<PortfolioDisPlayData, PortfolioDisplayViewHolder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PortfolioDisplayViewHolder {
            val view = inflater.inflate(R.layout.list_item_portfolio_display, parent, false)
            return PortfolioDisplayViewHolder(view)
        }

        /**
         * Both branches set the background color and all three block drawables. Holders are
         * recycled, so a row that was highlighted before must be reset to the light style when it
         * is bound to a normal item.
         */
        override fun onBindViewHolder(holder: PortfolioDisplayViewHolder, item: PortfolioDisPlayData) {
            holder.tvName.text = item.name
            holder.tvSymbol.text = item.symbol

            // Highlighted rows get the highlight background color and the deep block drawable;
            // normal rows get the normal color and the light block drawable.
            if (item.isHighlight) {
                holder.llBackground.setBackgroundColor(getCompatColor(R.color.trade_portfolio_highlight_color))
                holder.block1.setBackgroundResource(R.drawable.portfolio_display_deep_block)
                holder.block2.setBackgroundResource(R.drawable.portfolio_display_deep_block)
                holder.block3.setBackgroundResource(R.drawable.portfolio_display_deep_block)
            } else {
                holder.llBackground.setBackgroundColor(getCompatColor(R.color.trade_portfolio_normal_color))
                holder.block1.setBackgroundResource(R.drawable.portfolio_display_light_block)
                holder.block2.setBackgroundResource(R.drawable.portfolio_display_light_block)
                holder.block3.setBackgroundResource(R.drawable.portfolio_display_light_block)
            }
        }
    }

    /**
     * All views are looked up once when the holder is created, so binding only sets their content
     * and does no findViewById calls.
     */
    class PortfolioDisplayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each id must exist in list_item_portfolio_display with a matching view type, or the
         * holder fails during construction.
         */
        val tvSymbol: TextView = itemView.findViewById(R.id.tv_item_portfolio_display_symbol)
        val tvName: TextView = itemView.findViewById(R.id.tv_item_portfolio_display_name)
        val llBackground: LinearLayout = itemView.findViewById(R.id.ll_item_portfolio_display)
        val block1: View = itemView.findViewById(R.id.view_item_portfolio_display_block1)
        val block2: View = itemView.findViewById(R.id.view_item_portfolio_display_block2)
        val block3: View = itemView.findViewById(R.id.view_item_portfolio_display_block3)
    }

}
