/*
 * Shows a full-screen guide over one open order, filling a row with its symbol, name, price,
 * filled/total quantity and side, then plays a hand animation and closes itself after a short
 * timed sequence. The caller must set isPaper and the matching order field (paperOpenOrder when
 * true, openOrder otherwise) before the dialog is created, because initUI reads them inside
 * onCreateDialog and an unset lateinit field would throw. onCreateDialog inflates and fills the
 * view, onResume picks the day or night animation and starts it, and onPause dismisses the dialog.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.airbnb.lottie.LottieAnimationView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBOpenOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OpenOrder

class OpenOrderGuideDialog : DialogFragment() {
    /**
     * Assigned in initUI during onCreateDialog, which must run before onResume uses it.
     */
    private lateinit var lottie: LottieAnimationView
    lateinit var openOrder: OpenOrder
    lateinit var paperOpenOrder: OBOpenOrder
    /**
     * Chooses which order field initUI reads, so only that one has to be initialised.
     */
    var isPaper = false

    @SuppressLint("InflateParams", "SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, so layout attributes on the root are not applied and the size
        // comes from the window params set below.
        var view = LayoutInflater.from(context).inflate(R.layout.dialog_open_order_guide, null)
        initUI(view)
        // context!! throws if the fragment is not attached when the dialog is built.
        val builder = Dialog(context!!, R.style.my_dialog_style)
        builder.setContentView(view)
        val window = builder.window
        if (window != null) {
            val layoutParams = window.attributes
            // Both dimensions fill the screen so the guide covers the whole page.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        builder.show()
        return builder
    }

    @SuppressLint("SetTextI18n")
    private fun initUI(view: View?) {
        if (view == null) {
            return
        }
        lottie = view.findViewById(R.id.lottie_open_order_guide)

        if (isPaper) {
            // The paper branch shows no primary or trigger tag and no option title, and it always
            // passes false as the second argument to addRegionWithoutRate.
            val subPosition = paperOpenOrder.order

            val listOpenOrder = view.findViewById<LinearLayout>(R.id.list_open_order_guide)
            listOpenOrder.apply {
                findViewById<TextView>(R.id.tv_position_open_order_symbol).text = subPosition.symbol
                findViewById<TextView>(R.id.tv_position_open_order_name).text = subPosition.nameCN

                this.findViewById<TextView>(R.id.tv_position_open_order_price).text =
                        NumberUtil.addRegionWithoutRate(subPosition.orderPriceText, false)
                this.findViewById<TextView>(R.id.tv_position_open_order_filled_total).text = subPosition.filledQuantityText + "/" + subPosition.totalQuantityText
                findViewById<TextView>(R.id.tv_position_open_order_action).text = subPosition.orientation.displayText
                // The side is first set to the order's display text and then compared to the
                // literal "Buy". A match gets the buy string and getMarketColor(true). Any other
                // text, including a translated "Buy", gets the sell string and colour.
                if (findViewById<TextView>(R.id.tv_position_open_order_action).text.toString() == "Buy") {
                    findViewById<TextView>(R.id.tv_position_open_order_action).text = getCompatString(R.string.trade_buy)
                    findViewById<TextView>(R.id.tv_position_open_order_action).setTextColor(getMarketColor(true))
                } else {
                    findViewById<TextView>(R.id.tv_position_open_order_action).text = getCompatString(R.string.trade_sell)
                    findViewById<TextView>(R.id.tv_position_open_order_action).setTextColor(getMarketColor(false))
                }
            }

        } else {
            val order = openOrder.order

            val listOpenOrder = view.findViewById<LinearLayout>(R.id.list_open_order_guide)
            listOpenOrder.apply {
                // Options show their title and subtitle in place of the symbol and name.
                if (order.isOption()) {
                    findViewById<TextView>(R.id.tv_position_open_order_symbol).text = order.optionTitle
                    findViewById<TextView>(R.id.tv_position_open_order_name).text = order.optionSubTitle
                } else {
                    findViewById<TextView>(R.id.tv_position_open_order_symbol).text = order.showSymbol
                    findViewById<TextView>(R.id.tv_position_open_order_name).text = order.nameCN
                }

                // The main-order check comes first, so an order that is both main and additional
                // is labelled primary. Neither case hides the tag.
                if (order.isMainOrder) {
                    findViewById<TextView>(R.id.tv_position_open_order_tag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_position_open_order_tag).text = getCompatString(R.string.trade_order_primary)
                } else if (order.isAdditional()) {
                    findViewById<TextView>(R.id.tv_position_open_order_tag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_position_open_order_tag).text = getCompatString(R.string.trade_order_trigger)
                } else {
                    findViewById<TextView>(R.id.tv_position_open_order_tag).visibility = View.GONE
                }

                this.findViewById<TextView>(R.id.tv_position_open_order_price).text =
                        NumberUtil.addRegionWithoutRate(order.getOrderPriceText(order.market == Region.HK.name), order.market == Region.HK.name)
                this.findViewById<TextView>(R.id.tv_position_open_order_filled_total).text = order.filledQuantityText + "/" + order.totalQuantityText
                findViewById<TextView>(R.id.tv_position_open_order_action).text = order.orientation.displayText
                if (findViewById<TextView>(R.id.tv_position_open_order_action).text.toString() == "Buy") {
                    findViewById<TextView>(R.id.tv_position_open_order_action).text = getCompatString(R.string.trade_buy)
                    findViewById<TextView>(R.id.tv_position_open_order_action).setTextColor(getMarketColor(true))
                } else {
                    findViewById<TextView>(R.id.tv_position_open_order_action).text = getCompatString(R.string.trade_sell)
                    findViewById<TextView>(R.id.tv_position_open_order_action).setTextColor(getMarketColor(false))
                }
            }
        }

        // Show the tap hint and the expanded view, hide the hint, then close the guide
        val viewOpenOrderGuide = view.findViewById<View>(R.id.view_open_order_guide)
        val viewOpenOrderGuideExtend = view.findViewById<FrameLayout>(R.id.view_open_order_guide_extend)
        // All three callbacks are timed from the same moment. At 1000 ms both views appear, at
        // 1500 ms the hint hides, and at 2000 ms the expanded view hides and the dialog closes.
        // The guide is therefore visible for about one second.
        view.postDelayed({
            viewOpenOrderGuide.visibility = View.VISIBLE
            viewOpenOrderGuideExtend.visibility = View.VISIBLE
        }, 1 * 1000L)

        view.postDelayed({
            viewOpenOrderGuide.visibility = View.GONE
        }, 1500L)

        view.postDelayed({
            viewOpenOrderGuideExtend.visibility = View.GONE
            dismiss()
        }, 2 * 1000L)
    }

    override fun onResume() {
        super.onResume()
        // The mode is checked on each resume, so the animation follows the current day/night
        // setting.
        if (DayNightModel.isNightMode()) {
            lottie.setAnimation(R.raw.position_hand_night)
        } else {
            lottie.setAnimation(R.raw.position_hand)
        }
        lottie.playAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the guide rather than keeping it for when the screen returns.
        dismiss()
    }

}
