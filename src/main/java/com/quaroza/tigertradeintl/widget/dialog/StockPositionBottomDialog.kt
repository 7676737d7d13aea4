/*
 * Shows one holding in a bottom sheet, with its position figures, a chart, and action rows that
 * hand the holding to order, close, share, detail and P&L screens. The caller assigns holding (and
 * accountId for paper trading) before the view is built. onCreateView then fills every label from
 * holding once through initUI. onResume loads five-day chart data for stocks only. Which actions
 * are available depends on the runtime type of the parent fragment: AssetHoldingFragment,
 * OBAssetHoldingFragment or PaperAssetHoldingFragment. Every action row dismisses the sheet after
 * its click, whether or not an action ran.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.HoldingContract
import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOptionDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.placeBasicOrder
import com.quaroza.tigertradeintl.mvp.ui.placePaperBasicOrder
import com.quaroza.tigertradeintl.mvp.ui.closePaperHolding
import com.quaroza.tigertradeintl.mvp.ui.closeOBHolding
import com.quaroza.tigertradeintl.mvp.ui.closeHolding
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.AssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.OBAssetHoldingFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.PaperAssetHoldingFragment
import com.quaroza.tigertradeintl.widget.PnlCurveChart
import com.quaroza.tigertradeintl.widget.trade.PolylineView
import com.quaroza.tigertradeintl.widget.trade.PositionsPercentCircleView

import timber.log.Timber

import java.util.Locale

class StockPositionBottomDialog : BottomSheetDialogFragment() {

    /**
     * Read only when the view is created and when a row is clicked, so it must be set before the
     * dialog is shown; assigning it later does not refresh labels already bound. When null, the
     * labels keep their layout defaults and the action rows only dismiss.
     */
    var holding: Holding? = null
    /**
     * Used only by the paper-trading order and close calls, where null becomes an empty string.
     */
    var accountId: String? = null
    /**
     * Both views are bound in initUI, which runs from onCreateView before onResume, so the chart
     * callback never touches them uninitialised.
     */
    private lateinit var polyLineView: PolylineView
    private lateinit var tvDate: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.layout_stock_position, container, false)
        initUI(contentView)
        return contentView
    }

    /**
     * The style has to be set here, before the dialog is built from it, for my_bottom_sheet_style
     * to reach the sheet window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the sheet has been measured. Setting peekHeight to the sheet's full height
        // makes it open at its whole content height instead of a partial peek. Any cast failure or
        // a missing design_bottom_sheet (the !! throws) is caught and logged, and the sheet keeps
        // its default behaviour.
        dialog?.setOnShowListener {
            try {
                val dialog = it as BottomSheetDialog
                val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
                val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
                val behavior = BottomSheetBehavior.from(bottomSheet)
                behavior.peekHeight = bottomSheet.height
                coordinatorLayout.parent.requestLayout()
            } catch (t: Exception) {
                Timber.e(t)
            }
        }
    }

    private fun initUI(contentView: View) {
        val tvSymbol = contentView.findViewById<TextView>(R.id.tv_stock_position_symbol)
        val tvName = contentView.findViewById<TextView>(R.id.tv_stock_position_name)
        val tvSharesTitle = contentView.findViewById<TextView>(R.id.tv_stock_position_shares_title)
        val tvShares = contentView.findViewById<TextView>(R.id.tv_stock_position_shares)
        val tvMktValue = contentView.findViewById<TextView>(R.id.tv_stock_position_mkt)
        val tvLast = contentView.findViewById<TextView>(R.id.tv_stock_position_last)
        val tvCostPrice = contentView.findViewById<TextView>(R.id.tv_stock_position_cost)
        val tvUnrealPnl = contentView.findViewById<TextView>(R.id.tv_stock_position_unrlzd_pl)
        val tvMarket = contentView.findViewById<TextView>(R.id.tv_stock_position_market)
        val ivArrow = contentView.findViewById<ImageView>(R.id.iv_stock_position_unrlzd_pl_arrow)
        val llPercent = contentView.findViewById<LinearLayout>(R.id.ll_stock_position_percent)
        val tvPercent = contentView.findViewById<TextView>(R.id.tv_stock_position_percent)
        val circle = contentView.findViewById<PositionsPercentCircleView>(R.id.circle_stock_position_percent)
        val tvCostTitle = contentView.findViewById<TextView>(R.id.tv_stock_position_cost_title)
        polyLineView = contentView.findViewById(R.id.polyline_stock_position)
        tvDate = contentView.findViewById(R.id.tv_stock_position_date)
        // Options show symbol with strike and right plus the expiry in the name row; stocks show
        // the display symbol and the nameCN field. A true isHK selects the HKD price note,
        // anything else the USD note.
        holding?.let {
            if (it.isOption) {
                tvSymbol.text = it.symbolStrikeRight
                tvName.text = it.expiryDate
            } else {
                tvSymbol.text = it.showSymbol
                tvName.text = it.nameCN
            }
            if (it.isHK) {
                tvMarket.text = getCompatString(R.string.trade_price_shown_in_hkd)
            } else {
                tvMarket.text = getCompatString(R.string.trade_price_shown_in_usd)
            }
            tvSharesTitle.text = getCompatString(if (it.isOption) R.string.options_contracts else R.string.trade_shares)
            tvShares.text = it.positionText
            tvMktValue.text = it.marketValueText
            tvLast.text = it.latestPriceText
            tvCostPrice.text = it.averageCostPerShareText
            // For example, unrealPnlText "+12.50" and unrealPnlRateText "3.2%" give "+12.50
            // (3.2%)". The colour comes from the numeric unrealPnl, not from the text.
            tvUnrealPnl.text = it.unrealPnlText + " (" + it.unrealPnlRateText + ")"
            tvUnrealPnl.setTextColor(getMarketColor(it.unrealPnl))
            tvPercent.text = it.positionsPercentText
            circle.setData(it.positionsPercent)
            // The two chart frames are exclusive. Options get the payoff-style PnlCurveChart, and
            // stocks get the polyline that onResume fills.
            if (it.isOption) {
                contentView.findViewById<FrameLayout>(R.id.fl_stock_position_stock_chart).visibility = View.GONE
                contentView.findViewById<FrameLayout>(R.id.fl_stock_position_option_chart).visibility = View.VISIBLE
                // The quantity passed is contracts times multiplier; for example, 3 contracts with
                // multiplier 100 give 300. right is lowercased with Locale.US so the CALL
                // comparison does not depend on the device language, and a null right yields
                // false.
                contentView.findViewById<PnlCurveChart>(R.id.pnl_curce_chart_stock_position).show(it.positionInteger * it.multiplier, it.averageCostPerShare, it.strikeDouble, 1.0, it.right?.toLowerCase(Locale.US) == OptRight.CALL.value)
            } else {
                contentView.findViewById<FrameLayout>(R.id.fl_stock_position_stock_chart).visibility = View.VISIBLE
                contentView.findViewById<FrameLayout>(R.id.fl_stock_position_option_chart).visibility = View.GONE
            }
        }
        // Paper holdings hide the drill-down arrow and disable the unrealised P&L row; the P&L
        // click handler below has no paper branch either.
        if (parentFragment is PaperAssetHoldingFragment) {
            ivArrow.visibility = View.GONE
            contentView.findViewById<View>(R.id.ll_stock_position_unrlzd_pl).isEnabled = false
        }
        // A type check, so an OBAssetHoldingFragment parent keeps the percent row and the default
        // cost title unless it is itself an AssetHoldingFragment.
        if (parentFragment is AssetHoldingFragment) {
            llPercent.visibility = View.GONE
            tvCostTitle.text = getCompatString(R.string.trade_cost_commission_incl)
        }

        // Opens the option or stock detail screen, passing empty strings when strike or right are
        // null. The sheet is dismissed even if holding is null.
        contentView.findViewById<View>(R.id.ll_stock_position_quotes).setOnClickListener {
            holding?.let {
                if (it.isOption) {
                    openOptionDetailActivity(contentView.context, it.symbol, it.expiryLong, it.strike
                            ?: "", it.right
                            ?: "")
                } else {
                    openContractDetailActivity(contentView.context, it.symbol)
                }
            }
            dismiss()
        }
        // Buy and sell differ only in the third argument (true here, false in the sell row).
        // context falls back to the view's context when the fragment is detached. A parent of any
        // other type places no order but still dismisses.
        contentView.findViewById<View>(R.id.ll_stock_position_buy).setOnClickListener {
            holding?.let {
                when (parentFragment) {
                    is AssetHoldingFragment, is OBAssetHoldingFragment -> {
                        if (it.isOption) {
                            placeBasicOrder(context
                                    ?: contentView.context, it.symbol, true, true, it.expiryLong, it.strike
                                    ?: "", it.right
                                    ?: "", isHK = it.isHK, fromPosition = true)
                        } else {
                            placeBasicOrder(context
                                    ?: contentView.context, it.symbol, true, isHK = it.isHK, currency = it.currency, fromPosition = true)
                        }
                    }
                    is PaperAssetHoldingFragment -> {
                        // Paper orders carry only account, symbol and side; option fields, market
                        // and currency are not passed on this path.
                        placePaperBasicOrder(context
                                ?: contentView.context, accountId
                                ?: "", it.symbol, true)
                    }
                }
            }
            dismiss()
        }
        contentView.findViewById<View>(R.id.ll_stock_position_sell).setOnClickListener {
            holding?.let {
                when (parentFragment) {
                    is AssetHoldingFragment, is OBAssetHoldingFragment -> {
                        if (it.isOption) {
                            placeBasicOrder(context
                                    ?: contentView.context, it.symbol, false, true, it.expiryLong, it.strike
                                    ?: "", it.right
                                    ?: "", isHK = it.isHK, fromPosition = true)
                        } else {
                            placeBasicOrder(context
                                    ?: contentView.context, it.symbol, false, isHK = it.isHK, currency = it.currency, fromPosition = true)
                        }
                    }
                    is PaperAssetHoldingFragment -> {
                        placePaperBasicOrder(context
                                ?: contentView.context, accountId
                                ?: "", it.symbol, false)
                    }
                }
            }
            dismiss()
        }
        // For real and OB parents the close call depends only on AuthModel.isMarsco(), for options
        // and stocks alike. The whole Holding is passed, so the close screen gets every field, not
        // just the symbol.
        contentView.findViewById<View>(R.id.ll_stock_position_close).setOnClickListener {
            holding?.let {
                when (parentFragment) {
                    is AssetHoldingFragment, is OBAssetHoldingFragment -> {
                        if (it.isOption) {
                            if (AuthModel.isMarsco()) {
                                closeOBHolding(context
                                        ?: contentView.context, it.symbol, it, true)
                            } else {
                                closeHolding(context
                                        ?: contentView.context, it.symbol, it)
                            }
                        } else {
                            if (AuthModel.isMarsco()) {
                                closeOBHolding(context
                                        ?: contentView.context, it.symbol, it, true)
                            } else {
                                closeHolding(context
                                        ?: contentView.context, it.symbol, it)
                            }
                        }
                    }
                    is PaperAssetHoldingFragment -> {
                        closePaperHolding(context
                                ?: contentView.context, accountId ?: "", it.symbol, it)
                    }
                }
            }
            dismiss()
        }
        // parentFragment is a getter-backed property, so Kotlin cannot smart-cast it after the is
        // check and each branch casts explicitly. Copying holding into a local lets the null check
        // smart-cast it.
        contentView.findViewById<View>(R.id.ll_stock_position_share).setOnClickListener {
            val position = holding
            if (position != null) {
                when (parentFragment) {
                    is AssetHoldingFragment -> (parentFragment as AssetHoldingFragment).shareHolding(position)
                    is PaperAssetHoldingFragment -> (parentFragment as PaperAssetHoldingFragment).shareHolding(position)
                    is OBAssetHoldingFragment -> (parentFragment as OBAssetHoldingFragment).shareHolding(position)
                }
            }
            dismiss()
        }
        // Only real and OB parents open a P&L screen. For real-account options the key joins
        // symbol, expiry, strike and the uppercased right with spaces. For example, symbol ABC,
        // strike 10 and right call give "ABC <expiry> 10 CALL", and the trailing true is passed
        // alongside it.
        contentView.findViewById<View>(R.id.ll_stock_position_unrlzd_pl).setOnClickListener {
            holding?.let {
                when (parentFragment) {
                    is AssetHoldingFragment -> {
                        if (it.isOption) {
                            openPnlDetailActivity(contentView.context, "${it.symbol} ${it.expiry} ${it.strike} ${it.right?.toUpperCase(Locale.US)}", true)
                        } else {
                            openPnlDetailActivity(contentView.context, it.symbol, isHK = it.isHK)
                        }
                    }
                    is OBAssetHoldingFragment -> {
                        openOBPnlDetailActivity(contentView.context, it.symbol)
                    }
                }
            }
            dismiss()
        }
    }

    /**
     * Reloads on every resume so the five-day line is current after returning from a screen opened
     * by the actions. Options skip this because their stock chart frame is hidden.
     */
    override fun onResume() {
        super.onResume()
        holding?.let { if (!it.isOption) loadChartData() }
    }

    /**
     * The success callback ignores the emitted value. It reads the five-day time data back from
     * the shared ChartDataContainer for the same contract and period, so the load call must store
     * into that container under that key. Errors are only logged, which leaves the previous chart
     * and date text in place.
     */
    private fun loadChartData() {
        holding?.let {
            val contract = HoldingContract(it)
            QuoteModel.loadNewChartData(contract, ChartPeriod.fiveDays)
                    .subscribe({
                        val timeData = ChartDataContainer.getInstance().getTimeData(contract, ChartPeriod.fiveDays)
                        val data = PolylineView.convertTimeData(timeData)
                        polyLineView.setData(data)
                        // The title is derived from the same timeData as the line, so the date
                        // label always matches the plotted range.
                        tvDate.text = PolylineView.newTitle(timeData)
                    }, { t: Throwable ->
                        Timber.e(t)
                    })
        }
    }

}
