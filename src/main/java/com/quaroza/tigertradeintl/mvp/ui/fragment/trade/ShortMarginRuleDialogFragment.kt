/*
 * Shows one page of an illustrated rule guide for buy or sell orders, choosing the title, picture,
 * body text and two positioned labels from two arguments. newInstance stores isBuy and position in
 * a Bundle, and initUI reads them back under the same keys before filling the views. Tapping the
 * root layout, or calling onDismiss, closes the enclosing ShortMarginRuleDialog, but only when
 * that dialog is this fragment's parent. Buy pages are numbered 0 to 3 and sell pages 0 to 1.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.dialog.ShortMarginRuleDialog
import kotlinx.android.synthetic.main.fragment_short_margin_rule_dialog.*

class ShortMarginRuleDialogFragment : BaseInjectFragment<IPresenter>() {
    // Default matches the fallback in initUI, so the fragment shows a buy page when no arguments
    // are given.
    private var isBuy: Boolean = true
    private var position: Int = 0

    override fun initUI() {
        // The true fallback applies only when arguments is null; a Bundle that lacks the key
        // returns false from getBoolean, so the sell pages are shown.
        isBuy = arguments?.getBoolean("isBuy") ?: true
        position = arguments?.getInt("position") ?: 0

        // The whole root area acts as a tap-to-close surface.
        fl_short_margin_rule_root.setOnClickListener {
            dismissDialog()
        }
        // Each case sets two positioned labels to VISIBLE and never hides any view, so labels
        // outside the chosen case keep whatever visibility the layout gives them. A position with
        // no matching case, such as 5, changes nothing and leaves the layout as inflated.
        if (isBuy) {
            //买入
            when (position) {
                // For example, isBuy true with position 0 shows the centre-top and bottom-right
                // labels over the first buy picture, together with the introduction title.
                0 -> {
                    tv_short_margin_rule_on_center.visibility = View.VISIBLE
                    tv_short_margin_rule_down_right.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_introduction)
                    tv_short_margin_rule_on_center.text = getCompatString(R.string.basic_order_rule_position_marker)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_buy_0)
                    tv_short_margin_rule_down_right.text = getCompatString(R.string.basic_order_rule_scale_bar)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_introduction_content)
                }
                1 -> {
                    tv_short_margin_rule_on_center.visibility = View.VISIBLE
                    // The bottom empty label is made visible but gets no text here, so it shows
                    // whatever the layout defines.
                    tv_short_margin_rule_down_empty.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_understanding)
                    tv_short_margin_rule_on_center.text = getCompatString(R.string.basic_order_rule_cash_available)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_buy_1)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_understanding_content_1)
                }
                2 -> {
                    tv_short_margin_rule_down_center.visibility = View.VISIBLE
                    // The same pattern applies here: the top empty label becomes visible without
                    // any text being set.
                    tv_short_margin_rule_on_empty.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_understanding)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_buy_2)
                    tv_short_margin_rule_down_center.text = getCompatString(R.string.basic_order_rule_no_available)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_understanding_content_2)
                }
                3 -> {
                    tv_short_margin_rule_on_left.visibility = View.VISIBLE
                    tv_short_margin_rule_down_right_right.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_understanding)
                    tv_short_margin_rule_on_left.text = getCompatString(R.string.basic_order_rule_maximum_cash_value)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_buy_3)
                    tv_short_margin_rule_down_right_right.text = getCompatString(R.string.basic_order_rule_maximum_buying_power)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_understanding_content_3)
                }
            }

        } else {
            //卖出
            when (position) {
                0 -> {
                    tv_short_margin_rule_on_center.visibility = View.VISIBLE
                    tv_short_margin_rule_down_right.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_introduction)
                    tv_short_margin_rule_on_center.text = getCompatString(R.string.basic_order_rule_position_marker)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_sell_0)
                    tv_short_margin_rule_down_right.text = getCompatString(R.string.basic_order_rule_scale_bar)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_introduction_sell)
                }
                1 -> {
                    tv_short_margin_rule_on_right.visibility = View.VISIBLE
                    tv_short_margin_rule_down_left.visibility = View.VISIBLE
                    tv_short_margin_rule_title.text = getCompatString(R.string.basic_order_rule_understanding)
                    tv_short_margin_rule_on_right.text = getCompatString(R.string.basic_order_rule_total_position)
                    iv_short_margin_rule_show_rule.setImageResource(R.mipmap.ic_rule_sell_1)
                    tv_short_margin_rule_down_left.text = getCompatString(R.string.basic_order_rule_holding_a_position)
                    tv_short_margin_rule_content.text = getCompatString(R.string.basic_order_rule_understanding_content_sell)
                }
            }
        }
    }

    private fun dismissDialog() {
        // The type check protects the cast: when the parent is null or of another type, nothing is
        // dismissed and the tap has no effect.
        if (parentFragment is ShortMarginRuleDialog) {
            (parentFragment as ShortMarginRuleDialog).dismiss()
        }
    }

    // Public entry point, so an owner can close the surrounding dialog through this fragment.
    fun onDismiss() {
        dismissDialog()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_short_margin_rule_dialog
    }

    companion object {
        /**
         * The keys "isBuy" and "position" must match the keys read in initUI; a mismatch would
         * silently fall back to false and 0.
         */
        fun newInstance(isBuy: Boolean, position: Int): ShortMarginRuleDialogFragment {
            val args = Bundle()
            args.putBoolean("isBuy", isBuy)
            args.putInt("position", position)
            val fragment = ShortMarginRuleDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
