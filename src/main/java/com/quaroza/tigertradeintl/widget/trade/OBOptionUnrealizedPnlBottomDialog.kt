/*
 * Shows the option positions held for one symbol as a list in a bottom sheet, and sizes the sheet
 * to fit the rows. newInstance puts the symbol into the fragment arguments, and onCreate reads it
 * back. onCreateView then binds the RecyclerView to an adapter that shares the dataItems list.
 * Each onResume requests a fresh positions summary for the symbol with "OPT". On the UI thread the
 * reply refills dataItems, notifies the adapter and resizes the list and sheet. onPause disposes
 * the pending request, so a late reply never touches the views.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBPositionsItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import io.reactivex.disposables.Disposable
import timber.log.Timber

class OBOptionUnrealizedPnlBottomDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(symbol: String): OBOptionUnrealizedPnlBottomDialog {
            val args = Bundle().apply {
                putString("symbol", symbol)
            }
            return OBOptionUnrealizedPnlBottomDialog().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_ob_option_unrealized_pnl, container, false)
        initUI(view)
        return view
    }

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems: Items = Items()
    private lateinit var rvItem: RecyclerView
    private lateinit var symbol: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument gives an empty string instead of leaving the lateinit unset, so
        // getPositionsSummary can always read symbol after onCreate.
        symbol = arguments?.getString("symbol") ?: ""
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    private fun initUI(view: View) {
        rvItem = view.findViewById(R.id.rv_ob_option_unrealized_pnl)
        adapter = MultiTypeAdapter()
        // The adapter keeps this same Items instance, so getPositionsSummary only has to clear and
        // refill dataItems and then notify.
        adapter.setItems(dataItems)
        // Each Holding in dataItems is drawn by OBPositionsItemViewBinder.
        adapter.register(Holding::class.java, OBPositionsItemViewBinder())

        rvItem.layoutManager = LinearLayoutManager(context)
        rvItem.adapter = adapter
        (rvItem.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // Sizes the list and the sheet to the number of rows, growing between 8 and 14 rows
    private fun updateUI(optionsCount: Int) {
        val layoutParams = rvItem.layoutParams
        // Rows count as 35dp each, clamped to the range 280dp to 490dp: 5 rows give 280dp, 10 rows
        // give 350dp and 20 rows give 490dp.
        layoutParams.height = when {
            optionsCount <= 8 -> 280f.dp2px()
            optionsCount <= 14 -> (35 * optionsCount).toFloat().dp2px()
            else -> 490f.dp2px()
        }
        rvItem.layoutParams = layoutParams
        dialog?.apply {
            val mBottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            // BottomSheetBehavior.from needs the sheet container, which is reached here as the
            // parent of the fragment's content view.
            val rootView = view?.parent as View
            val mBehavior = BottomSheetBehavior.from(rootView)

            // For 10 rows this is 110 + 350 = 460dp, used for both the sheet height and the peek
            // height. Up to 8 rows the sheet is fixed at 390dp and the peek is not changed. Above
            // 14 rows only the peek is set, to 590dp.
            val peekHeight = 110f + 35 * optionsCount
            when {
                optionsCount <= 8 -> mBottomSheet?.layoutParams?.height = 390f.dp2px()
                optionsCount <= 14 -> {
                    mBottomSheet?.layoutParams?.height = peekHeight.dp2px()
                    mBehavior.peekHeight = peekHeight.dp2px()
                }
                else -> {
                    mBehavior.peekHeight = 590f.dp2px()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Requesting again on every resume refreshes the rows whenever the sheet comes back into
        // view.
        getPositionsSummary()
    }

    private var positionsRequest: Disposable? = null

    override fun onPause() {
        // Disposing here stops the subscriber from updating the adapter and views while the
        // fragment is paused.
        positionsRequest?.dispose()
        positionsRequest = null
        super.onPause()
    }

    private fun getPositionsSummary() {
        // Any earlier request is dropped, so at most one subscription feeds dataItems at a time.
        positionsRequest?.dispose()
        positionsRequest = MyApplication.appComponent.serviceManager().obService
                .getPositionsSummary(symbol, "OPT")
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    // The response replaces the previous rows, even when it is empty.
                    dataItems.clear()
                    dataItems.addAll(it.data)
                    adapter.notifyDataSetChanged()
                    // The resize runs after the adapter is notified and uses the new row count.
                    updateUI(dataItems.size)
                }, {
                    Timber.e(it)
                })
    }
}
