/*
 * Builds a popup strip of tappable info cards for a contract detail page, filled in from a
 * StockDetail and an optional BaseContractInfo. The cards shown depend on the market region and on
 * four flags: margin eligibility, a share split or consolidation, shortability or same-day IPO,
 * and, for HK, an always-present quote-permission card. Each card click opens an explain dialog or
 * a financing dialog and then dismisses the popup. Showing it through the one-argument
 * showAsDropDown dims the host activity window, and dismissing it restores full opacity.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.StockFinancingDialog

/**
 * A popup built entirely in init from the constructor values, so each StockDetail/contract
 * combination needs a new instance. contractInfo may be null, and every card rule below treats
 * null as "not marginable" and "not known to be unshortable".
 */
class ContractDetailMarketWindow(val context: Context, val stockDetail: StockDetail, val contractInfo: BaseContractInfo?) : PopupWindow(context) {

    /**
     * Inflates the layout, sizes the popup, then wires the cards. initUI must run after
     * contentView is set because dismiss() inside the card listeners acts on this popup.
     */
    init {
        val view = View.inflate(context, R.layout.layout_contract_detail_market_window, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Fixed height in device pixels, converted from 75 dp. The width stretches to the anchor's
        // parent.
        height = dp2px(75f)
        // 全透明背景
        setBackgroundDrawable(ColorDrawable(0xFFFFFF))
        // Focusable, together with the background drawable set above, lets the popup take key and
        // outside-touch events, so Back or a tap outside closes it.
        isFocusable = true
        isTouchable = true
        // Returning false means the interceptor consumes nothing, so touches reach the popup's
        // normal handling.
        setTouchInterceptor { _, _ -> false }
        initUI(view)
    }

    /**
     * Looks up the four card containers and their icon/text views, then sets visibility, content
     * and click actions per region. Only US and HK regions are handled; for any other marketRegion
     * string, no card is changed from its inflated state.
     */
    private fun initUI(view: View) {
        // Second container, made visible only in the HK case where all four cards are needed.
        val llContractDetailMarketMain2 = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_main2)

        // Card slots 1 to 4. In the US branch each slot has a fixed meaning. In the HK branch a
        // slot's meaning depends on how many cards are needed.
        val llContractDetailMarketWindow1 = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window1)
        val llContractDetailMarketWindow2 = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window2)
        val llContractDetailMarketWindow3 = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window3)
        val llContractDetailMarketWindow4 = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window4)

        val ivContractDetailMarketWindow1 = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window1)
        val tvContractDetailMarketWindow1 = view.findViewById<TextView>(R.id.tv_contract_detail_market_window1)
        val ivContractDetailMarketWindow2 = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window2)
        val tvContractDetailMarketWindow2 = view.findViewById<TextView>(R.id.tv_contract_detail_market_window2)
        val ivContractDetailMarketWindow3 = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window3)
        val tvContractDetailMarketWindow3 = view.findViewById<TextView>(R.id.tv_contract_detail_market_window3)
        val ivContractDetailMarketWindow4 = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window4)
        val tvContractDetailMarketWindow4 = view.findViewById<TextView>(R.id.tv_contract_detail_market_window4)

        // marketRegion is compared with the enum constant names, so the match is on exact strings
        // such as the name of Region.US.
        when (stockDetail.marketRegion) {
            Region.US.name -> {
                //只有不为退市股且可融资时，显示融资按钮
                if (!stockDetail.isDelisted() && contractInfo != null && contractInfo.isMarginAble()) {
                    // In the US layout, slot 1 is the financing card. Its icon and text are not
                    // set here, so they come from the layout.
                    llContractDetailMarketWindow1.visibility = View.VISIBLE
                    // Opens the margin dialog for this contract. Dismissing right after showing it
                    // also triggers the dismiss listener that restores the window alpha.
                    llContractDetailMarketWindow1.setOnClickListener {
                        StockFinancingDialog(context, contractInfo).show()
                        dismiss()
                    }
                } else {
                    llContractDetailMarketWindow1.visibility = View.GONE
                    // Clearing the listener as well as hiding the card keeps a hidden card from
                    // acting on stale data.
                    llContractDetailMarketWindow1.setOnClickListener(null)
                }
                //只有拆股股票，显示拆股按钮
                if (!stockDetail.showSplit()) {
                    llContractDetailMarketWindow2.visibility = View.GONE
                    llContractDetailMarketWindow2.setOnClickListener(null)
                } else if (stockDetail.isSplit()) {
                    llContractDetailMarketWindow2.visibility = View.VISIBLE
                    ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_price_split)
                    tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_split)
                    llContractDetailMarketWindow2.setOnClickListener {
                        val dialog = BaseExplainDialog(context)
                        dialog.setTitle(getCompatString(R.string.contract_detail_stock_split))
                        dialog.setContent(stockDetail.getSplitTips())
                        dialog.setBtnText(getCompatString(R.string.me_ok))
                        dialog.show()
                        dismiss()
                    }
                } else {
                    llContractDetailMarketWindow2.visibility = View.VISIBLE
                    ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_consolidate)
                    tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                    llContractDetailMarketWindow2.setOnClickListener {
                        val dialog = BaseExplainDialog(context)
                        dialog.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                        dialog.setContent(stockDetail.getSplitTips())
                        dialog.setBtnText(getCompatString(R.string.me_ok))
                        dialog.show()
                        dismiss()
                    }
                }
                //不可沽空或当日IPO时，显示不可沽空按钮
                if ((contractInfo != null && !contractInfo.isShortableInIB()) || stockDetail.isTodayIPO) {
                    // US slot 3 is the not-shortable card. Unlike HK, its icon and text are not
                    // set here.
                    llContractDetailMarketWindow3.visibility = View.VISIBLE
                    llContractDetailMarketWindow3.setOnClickListener {
                        val dialog = BaseExplainDialog(context)
                        dialog.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                        // The tip string is a format pattern filled with the display symbol
                        // through String.format, so its placeholders must match one string
                        // argument.
                        dialog.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.showSymbol))
                        dialog.setBtnText(getCompatString(R.string.me_ok))
                        dialog.setForceLeft(true)
                        dialog.show()
                        dismiss()
                    }
                } else {
                    llContractDetailMarketWindow3.visibility = View.GONE
                    llContractDetailMarketWindow3.setOnClickListener(null)
                }
            }
            // For HK, slot 1 is always the permission card, and the remaining slots are packed
            // left depending on how many optional cards apply.
            Region.HK.name -> {
                // 港股卡片数量：行情权限、融资、拆股、不可沽空
                // 港股总是显示行情权限卡片
                val num = when {
                    // The value works out to 1 plus one for each true flag among margin, split and
                    // unshortable. Example: margin true, split false, unshortable true gives 2
                    // from this when, then 3 after the let.
                    stockDetail.isDelisted() || contractInfo == null || !contractInfo.isMarginAble() -> {
                        if (stockDetail.showSplit()) 2 else 1
                    }
                    stockDetail.showSplit() -> 3
                    else -> 2
                }.let {
                    // Same unshortable test as the US branch: the contract is known and not
                    // shortable, or it is an IPO today. A null contractInfo alone does not add a
                    // card.
                    if ((contractInfo != null && !contractInfo.isShortableInIB()) || stockDetail.isTodayIPO) it + 1 else it
                }

                // The permission card shows the manual-refresh explanation with setForceLeft set,
                // the same as the not-shortable dialogs.
                llContractDetailMarketWindow1.visibility = View.VISIBLE
                ivContractDetailMarketWindow1.setImageResource(R.mipmap.ic_detail_stock_permission)
                tvContractDetailMarketWindow1.text = getCompatString(R.string.detail_hk_stock_permission)
                llContractDetailMarketWindow1.setOnClickListener {
                    val dialog = BaseExplainDialog(context)
                    dialog.setTitle(getCompatString(R.string.detail_hk_stock_permission))
                    dialog.setContent(getCompatString(R.string.detail_hk_stock_manually_refresh))
                    dialog.setBtnText(getCompatString(R.string.me_ok))
                    dialog.setForceLeft(true)
                    dialog.show()
                    dismiss()
                }

                // num can only be 1 to 4. With 1, only the permission card is configured and slots
                // 2 to 4 keep their inflated state.
                when (num) {
                    // num 2 means exactly one optional flag is true, so exactly one of the three
                    // blocks below fills slot 2, and slot 3 is hidden.
                    2 -> {
                        llContractDetailMarketWindow3.visibility = View.GONE
                        llContractDetailMarketWindow3.setOnClickListener(null)
                        // With num 2, this block runs only when margin is the single true flag.
                        // Slot 2 then gets the financing icon and title.
                        if (!stockDetail.isDelisted() && contractInfo != null && contractInfo.isMarginAble()) {
                            llContractDetailMarketWindow2.visibility = View.VISIBLE
                            ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_financing)
                            tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_margin_requirement)
                            llContractDetailMarketWindow2.setOnClickListener {
                                StockFinancingDialog(context, contractInfo).show()
                                dismiss()
                            }
                        }
                        // This block runs when split is the single true flag. It uses the same
                        // forward/reverse choice as the US branch, but in slot 2.
                        if (stockDetail.showSplit()) {
                            if (stockDetail.isSplit()) {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_price_split)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_split)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            } else {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_consolidate)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            }
                        }
                        // This block runs when unshortable is the single true flag, and slot 2
                        // becomes the not-shortable card.
                        if ((contractInfo != null && !contractInfo.isShortableInIB()) || stockDetail.isTodayIPO) {
                            llContractDetailMarketWindow2.visibility = View.VISIBLE
                            ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                            tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_not_shortable)
                            llContractDetailMarketWindow2.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                dialog.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.showSymbol))
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.setForceLeft(true)
                                dialog.show()
                                dismiss()
                            }
                        }
                    }
                    // num 3 means exactly two flags are true, so exactly one of the three pair
                    // blocks below runs. Slot 2 takes the first card of the pair and slot 3 the
                    // second.
                    3 -> {
                        // These are the same three tests used to compute num, kept as locals so
                        // the pair checks below read directly.
                        var marginShow = !stockDetail.isDelisted() && contractInfo != null && contractInfo.isMarginAble()
                        var splitShow = stockDetail.showSplit()
                        var unShortableShow = (contractInfo != null && !contractInfo.isShortableInIB()) || stockDetail.isTodayIPO

                        if (marginShow && splitShow) {
                            // Re-testing delisting and contractInfo here lets contractInfo be used
                            // as non-null inside the listener, because the Boolean marginShow does
                            // not narrow it.
                            if (!stockDetail.isDelisted() && contractInfo != null) {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_financing)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_margin_requirement)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    StockFinancingDialog(context, contractInfo).show()
                                    dismiss()
                                }
                            }
                            if (stockDetail.isSplit()) {
                                llContractDetailMarketWindow3.visibility = View.VISIBLE
                                ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_price_split)
                                tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_stock_split)
                                llContractDetailMarketWindow3.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            } else {
                                llContractDetailMarketWindow3.visibility = View.VISIBLE
                                ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_consolidate)
                                tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                                llContractDetailMarketWindow3.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            }
                        }
                        // Margin plus unshortable: financing in slot 2, not-shortable in slot 3.
                        if (marginShow && unShortableShow) {
                            if (!stockDetail.isDelisted() && contractInfo != null) {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_financing)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_margin_requirement)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    StockFinancingDialog(context, contractInfo).show()
                                    dismiss()
                                }
                            }
                            llContractDetailMarketWindow3.visibility = View.VISIBLE
                            ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                            tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_not_shortable)
                            llContractDetailMarketWindow3.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                dialog.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.showSymbol))
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.setForceLeft(true)
                                dialog.show()
                                dismiss()
                            }
                        }
                        // Split plus unshortable: the split or consolidate card goes in slot 2,
                        // and not-shortable moves to slot 3.
                        if (splitShow && unShortableShow) {
                            if (stockDetail.isSplit()) {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_price_split)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_split)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            } else {
                                llContractDetailMarketWindow2.visibility = View.VISIBLE
                                ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_consolidate)
                                tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                                llContractDetailMarketWindow2.setOnClickListener {
                                    val dialog = BaseExplainDialog(context)
                                    dialog.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    dialog.setContent(stockDetail.getSplitTips())
                                    dialog.setBtnText(getCompatString(R.string.me_ok))
                                    dialog.show()
                                    dismiss()
                                }
                            }
                            llContractDetailMarketWindow3.visibility = View.VISIBLE
                            ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                            tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_not_shortable)
                            llContractDetailMarketWindow3.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                dialog.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.showSymbol))
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.setForceLeft(true)
                                dialog.show()
                                dismiss()
                            }
                        }
                    }
                    // num 4 means all three flags are true. The second container is revealed and
                    // the three optional cards take slots 2, 3 and 4 in a fixed order.
                    4 -> {
                        llContractDetailMarketMain2.visibility = View.VISIBLE
                        // All three flags are already true here, so the else branches below cannot
                        // be reached with num 4. They only mirror the US hide-and-clear pattern.
                        if (!stockDetail.isDelisted() && contractInfo != null && contractInfo.isMarginAble()) {
                            llContractDetailMarketWindow2.visibility = View.VISIBLE
                            ivContractDetailMarketWindow2.setImageResource(R.mipmap.ic_detail_window_financing)
                            tvContractDetailMarketWindow2.text = getCompatString(R.string.contract_detail_margin_requirement)
                            llContractDetailMarketWindow2.setOnClickListener {
                                StockFinancingDialog(context, contractInfo).show()
                                dismiss()
                            }
                        } else {
                            llContractDetailMarketWindow2.visibility = View.GONE
                            llContractDetailMarketWindow2.setOnClickListener(null)
                        }
                        if (!stockDetail.showSplit()) {
                            llContractDetailMarketWindow3.visibility = View.GONE
                            llContractDetailMarketWindow3.setOnClickListener(null)
                        } else if (stockDetail.isSplit()) {
                            llContractDetailMarketWindow3.visibility = View.VISIBLE
                            ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_price_split)
                            tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_stock_split)
                            llContractDetailMarketWindow3.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                dialog.setContent(stockDetail.getSplitTips())
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.show()
                                dismiss()
                            }
                        } else {
                            llContractDetailMarketWindow3.visibility = View.VISIBLE
                            ivContractDetailMarketWindow3.setImageResource(R.mipmap.ic_detail_window_consolidate)
                            tvContractDetailMarketWindow3.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                            llContractDetailMarketWindow3.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                dialog.setContent(stockDetail.getSplitTips())
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.show()
                                dismiss()
                            }
                        }
                        // Slot 4 appears only in this case. It is the not-shortable card with an
                        // explicit icon and title.
                        if ((contractInfo != null && !contractInfo.isShortableInIB()) || stockDetail.isTodayIPO) {
                            llContractDetailMarketWindow4.visibility = View.VISIBLE
                            ivContractDetailMarketWindow4.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                            tvContractDetailMarketWindow4.text = getCompatString(R.string.contract_detail_not_shortable)
                            llContractDetailMarketWindow4.setOnClickListener {
                                val dialog = BaseExplainDialog(context)
                                dialog.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                dialog.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.showSymbol))
                                dialog.setBtnText(getCompatString(R.string.me_ok))
                                dialog.setForceLeft(true)
                                dialog.show()
                                dismiss()
                            }
                        } else {
                            llContractDetailMarketWindow4.visibility = View.GONE
                            llContractDetailMarketWindow4.setOnClickListener(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only this one-argument overload dims the background. Other show methods inherited from
     * PopupWindow show the popup without changing the window alpha.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        // Writes the alpha into the activity window's layout attributes. Reassigning the
        // attributes is what applies the change.
        fun backgroundAlpha(act: FragmentActivity, alpha: Float) {
            val lp = act.window.attributes
            lp.alpha = alpha
            act.window.attributes = lp
        }
        // Dimming only happens when the popup was created with a FragmentActivity. With any other
        // Context, the popup shows without dimming.
        if (context is FragmentActivity) {
            backgroundAlpha(context, 0.7f)
            // Each show installs a fresh dismiss listener that replaces any earlier one, so every
            // dismissal, including those from card clicks, restores alpha 1.0.
            setOnDismissListener {
                backgroundAlpha(context, 1.0f)
            }
        }
    }
}
