/*
 * Shows the unrealized P&L, cost, share count and position value of a single holding for one
 * symbol in a bottom sheet of fixed height. The symbol travels through the fragment arguments from
 * newInstance to onCreate. onCreateView looks up the five text views that the reply later fills.
 * Each onResume requests the positions summary for the symbol, and onPause disposes the request.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import io.reactivex.disposables.Disposable
import timber.log.Timber

class OBStockUnrealizedPnlBottomDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(symbol: String): OBStockUnrealizedPnlBottomDialog {
            val args = Bundle().apply {
                putString("symbol", symbol)
            }
            return OBStockUnrealizedPnlBottomDialog().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ob_stock_unrealized_pnl, container, false)
        initUI(view)
        return view
    }

    private lateinit var tvPnl: TextView
    private lateinit var tvCost: TextView
    private lateinit var tvCostTitle: TextView
    private lateinit var tvShares: TextView
    private lateinit var tvPositionValue: TextView

    /**
     * Assigned in onCreate from the arguments, before onResume uses it in the request.
     */
    lateinit var symbol: String

    private var positionsRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""

        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            val mBottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            // The sheet container exists only once the dialog is built, so its height is set to
            // 335dp here on every start rather than in onCreateView.
            mBottomSheet?.layoutParams?.height = 335f.dp2px()
        }
    }

    private fun initUI(view: View) {
        tvPnl = view.findViewById(R.id.tv_ob_stock_unrealized_pnl)
        tvCost = view.findViewById(R.id.tv_ob_stock_unrealized_pnl_cost)
        tvCostTitle = view.findViewById(R.id.tv_tv_ob_stock_unrealized_pnl_cost_title)
        tvShares = view.findViewById(R.id.tv_ob_stock_unrealized_pnl_shares)
        tvPositionValue = view.findViewById(R.id.tv_ob_stock_unrealized_pnl_position_value)
    }

    override fun onResume() {
        super.onResume()

        getPositionsSummary()
    }

    override fun onPause() {
        // Disposing here keeps a reply that arrives after the pause from writing to the text
        // views.
        positionsRequest?.dispose()
        positionsRequest = null
        super.onPause()
    }

    private fun getPositionsSummary() {
        // Any earlier request is dropped, so only the latest reply fills the views.
        positionsRequest?.dispose()
        positionsRequest = MyApplication.appComponent.serviceManager().obService
                .getPositionsSummary(symbol)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    // Only the first holding is shown. An empty list makes first() throw, and the
                    // error callback just logs it, so the text views keep their earlier text.
                    val holding = it.data.first()

                    tvPnl.text = NumberUtil.addRegion(NumberUtil.formatNumber(holding.unrealPnl), false).toString()
                    // getMarketColor picks the text colour from the same unrealPnl value that is
                    // shown.
                    tvPnl.setTextColor(getMarketColor(holding.unrealPnl))

                    tvCost.text = NumberUtil.addRegion(NumberUtil.formatNumber(holding.averageCost), false).toString()
                    // A zero or positive position shows the average-cost title. A negative
                    // position shows the average-credit title.
                    tvCostTitle.text = getCompatString(if (holding.position >= 0) R.string.contract_detail_avg_cost else R.string.trade_stock_pnl_average_credit)

                    // The position is shown as a whole number, while the money fields go through
                    // formatNumber and addRegion.
                    tvShares.text = NumberUtil.formatInteger(holding.position)
                    tvPositionValue.text = NumberUtil.addRegion(NumberUtil.formatNumber(holding.marketValue), false).toString()
                }, {
                    Timber.e(it)
                })

    }

}
