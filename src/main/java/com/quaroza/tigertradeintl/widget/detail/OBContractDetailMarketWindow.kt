/*
 * Builds a full-width, fixed-height drop-down strip for a stock detail screen. The strip shows a
 * few tappable notice entries, chosen by the stock's market, margin eligibility, split status and
 * shortability. The constructor inflates the layout and runs initUI at once, which reads
 * stockDetail and contractInfo a single time and sets each slot's visibility, icon, label and
 * click handler; nothing is recomputed later, so the popup reflects the data as it stood at
 * construction. Each entry's click opens an explanatory or financing dialog and then dismisses the
 * popup. showAsDropDown lowers the host activity's window alpha while the popup is up and restores
 * it on dismissal.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.OBStockFinancingDialog

/**
 * contractInfo may be null. Every rule below treats a null contract as not margin-able, and in
 * both markets a null contract alone never brings up the not-shortable entry; only a same-day IPO
 * can show it then.
 */
class OBContractDetailMarketWindow(
    val context: Context,
    val stockDetail: StockDetail,
    val contractInfo: OmnibusContract?,
) : PopupWindow(context) {
    init {
        // Inflating with a null parent means the root's own layout params are not applied; the
        // popup's size is set explicitly on the next lines instead.
        val view = View.inflate(context, R.layout.layout_contract_detail_market_window, null)
        contentView = view
        // This is the inherited ViewGroup MATCH_PARENT constant, so the popup is as wide as its
        // container allows rather than wrapping its content.
        width = LinearLayout.LayoutParams.MATCH_PARENT
        // Height is a fixed pixel value converted from 75 dp, so the popup does not grow with its
        // content, including when the HK four-entry case makes mainLayout visible.
        height = dp2px(75f)
        // ColorDrawable reads the int as ARGB, and this literal's top byte is zero, so the
        // drawable itself is fully transparent.
        setBackgroundDrawable(ColorDrawable(0xffffff))
        // A focusable popup receives key events such as back, and a tap outside it dismisses it;
        // either way the dismiss listener from showAsDropDown then restores the activity's alpha.
        isFocusable = true
        isTouchable = true
        // Returning false means the interceptor consumes no touch, so every event reaches the
        // content views and their click listeners as usual.
        setTouchInterceptor { _, _ ->
            false
        }

        // Runs after contentView is assigned. initUI works only on the passed view, and its click
        // listeners call dismiss() on this popup.
        initUI(view)
    }

    /**
     * Only the US and HK regions are handled; for any other marketRegion no view is changed and
     * every slot keeps the visibility it has in the inflated layout. In the US branch each slot
     * has a fixed meaning: window1 financing, window2 split or reverse split, window3 not
     * shortable, with window4 and mainLayout left as inflated. In the HK branch window1 is always
     * the permission notice, and the remaining entries are packed left into window2 and window3,
     * spilling into window4 and mainLayout only when all three apply.
     */
    private fun initUI(view: View) {
        // mainLayout is changed only in the HK four-entry case, where it is made visible; every
        // other path leaves it as inflated.
        val mainLayout = view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_main2)

        // The four slot containers. Visibility and click listeners are set on these, while the
        // image and text views below only change an entry's icon and label.
        val window1Layout =
            view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window1)
        val window2Layout =
            view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window2)
        val window3Layout =
            view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window3)
        val window4Layout =
            view.findViewById<LinearLayout>(R.id.ll_contract_detail_market_window4)

        // window1's icon and label are written only in the HK branch; in the US branch window1
        // keeps whatever icon and label the layout gives it.
        val window1Image = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window1)
        val window1Text = view.findViewById<TextView>(R.id.tv_contract_detail_market_window1)

        val window2Image = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window2)
        val window2Text = view.findViewById<TextView>(R.id.tv_contract_detail_market_window2)

        val window3Image = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window3)
        val window3Text = view.findViewById<TextView>(R.id.tv_contract_detail_market_window3)

        // window4's views are written only in the HK four-entry case.
        val window4Image = view.findViewById<ImageView>(R.id.iv_contract_detail_market_window4)
        val window4Text = view.findViewById<TextView>(R.id.tv_contract_detail_market_window4)

        //美股
        if (stockDetail.marketRegion == Region.US.name) {
            // 规定条目1，所有美股，可融资标的；未退市
            val rule1 = !stockDetail.isDelisted() && (contractInfo?.isMarginAble() == true)
            // 规定条目2，所有美股，是拆分股；没拆股
            val rule2 = stockDetail.showSplit()
            // 规定条目3，所有美股，可卖空标的且非当日新股
            val rule3 = (contractInfo == null || contractInfo.isShortableInOmnibus()) && !stockDetail.isTodayIPO

            //美股的条目1
            if (rule1) {
                // US financing slot. rule1 is true only when the stock is not delisted and
                // contractInfo?.isMarginAble() returns true, which also means contractInfo was
                // non-null; the !! in the listener depends on that check.
                window1Layout.visibility = View.VISIBLE
                window1Layout.setOnClickListener {
                    // The financing dialog is shown before the popup is dismissed; both use the
                    // context captured at construction.
                    OBStockFinancingDialog(context, contractInfo!!).show()
                    dismiss()
                }
            } else {
                // The listener is cleared together with GONE, so a hidden slot never keeps a
                // handler from an earlier state.
                window1Layout.visibility = View.GONE
                window1Layout.setOnClickListener(null)
            }

            //美股的条目2
            if (rule2) {
                // showSplit (rule2) decides whether a split entry appears at all; isSplit then
                // chooses forward split or reverse split. Both dialogs use getSplitTips as their
                // body.
                if (stockDetail.isSplit()) {
                    window2Layout.visibility = View.VISIBLE
                    window2Image.setImageResource(R.mipmap.ic_detail_window_price_split)
                    window2Text.text = getCompatString(R.string.contract_detail_stock_split)
                    window2Layout.setOnClickListener {
                        BaseExplainDialog(
                            context
                        ).apply {
                            this.setTitle(getCompatString(R.string.contract_detail_stock_split))
                            this.setContent(stockDetail.getSplitTips())
                            this.setBtnText(getCompatString(R.string.me_ok))
                            show()

                        }
                        dismiss()
                    }
                } else {
                    // Reverse-split variant: only the icon, the label and the dialog title differ
                    // from the split variant.
                    window2Layout.visibility = View.VISIBLE
                    window2Image.setImageResource(R.mipmap.ic_detail_window_consolidate)
                    window2Text.text =
                        getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                    window2Layout.setOnClickListener {
                        BaseExplainDialog(
                            context
                        ).apply {
                            this.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                            this.setContent(stockDetail.getSplitTips())
                            this.setBtnText(getCompatString(R.string.me_ok))
                            show()

                        }
                        dismiss()
                    }
                }
            } else {
                window2Layout.visibility = View.GONE
                window2Layout.setOnClickListener(null)
            }

            //美股的条目3
            if (rule3) {
                // US rule3 is true when the contract is shortable, or absent, and the stock is not
                // a same-day IPO, so the not-shortable slot is hidden then and shown otherwise.
                // Example: contractInfo null with isTodayIPO false gives rule3 true and the slot
                // stays hidden; isTodayIPO true makes rule3 false and shows the slot whatever the
                // contract says.
                window3Layout.visibility = View.GONE
                window3Layout.setOnClickListener(null)
            } else {
                window3Layout.visibility = View.VISIBLE
                window3Layout.setOnClickListener {
                    BaseExplainDialog(
                        context
                    ).apply {
                        this.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                        // The alert text is a format string with the stock's symbol substituted
                        // in; String.format without a locale argument uses the default locale.
                        this.setContent(
                            String.format(
                                getCompatString(R.string.detail_short_alert_tips),
                                stockDetail.getSymbol()
                            )
                        )
                        this.setBtnText(getCompatString(R.string.me_ok))
                        // setForceLeft is applied only to the permission and not-shortable
                        // dialogs, never to the split dialogs.
                        this.setForceLeft(true)
                        show()

                    }
                    // dismiss runs right after show, so the dialog stays on screen while this
                    // popup closes.
                    dismiss()
                }
            }
        }
        //港股
        else if (stockDetail.marketRegion == Region.HK.name) {

            // 规定条目1，所有港股，未退市 & 可融资标的
            val rule1 = !stockDetail.isDelisted() && (contractInfo?.isMarginAble() == true)
            // 规定条目2，所有港股，是拆分股，没拆股
            val rule2 = stockDetail.showSplit()
            // 规定条目3，所有港股，不可卖空标的或当日新股
            val rule3 = (contractInfo != null && !contractInfo.isShortableInOmnibus()) || stockDetail.isTodayIPO

            // HK rule3 is the exact logical negation of US rule3, so both markets show the
            // not-shortable entry under the same condition; here a true rule means show. count
            // starts at 1 for the permission entry and adds one per true rule, so it ranges from 1
            // to 4. Example: margin-able, no split pending, not shortable gives 1 + 1 + 0 + 1 = 3.
            var count = 1 // 必定出现一个
            // 条目2，满足的条件话，必定出现
            if (rule1) { count++ }

            // 条目3，拆股/合股，由rule2控制
            if (rule2) { count++}

            // 条目4，独立出现，由rule3控制
            if (rule3) { count++ }

            // 无论传递进来的是什么条件，这里都需要显示
            window1Layout.visibility = View.VISIBLE
            // The permission entry is configured unconditionally, before the when, so it appears
            // for every count.
            window1Image.setImageResource(R.mipmap.ic_detail_stock_permission)
            window1Text.text = getCompatString(R.string.detail_hk_stock_permission)
            window1Layout.setOnClickListener {
                BaseExplainDialog(context).apply {
                    this.setTitle(getCompatString(R.string.detail_hk_stock_permission))
                    this.setContent(getCompatString(R.string.detail_hk_stock_manually_refresh))
                    this.setBtnText(getCompatString(R.string.me_ok))
                    this.setForceLeft(true)
                    show()
                }
                dismiss()
            }

            // count picks how many slots are filled, and the true rules go into window2, then
            // window3, then window4 in the fixed order financing, split or reverse split, not
            // shortable. Case 1 changes nothing, so window2 to window4 keep their inflated
            // visibility.
            when(count) {
                // 显示1个条目
                1 -> {
                    
                }
                // 显示2个条目，第二个条目放在条目2的位置
                2 -> {
                    // With count 2 exactly one rule is true, so exactly one of the three blocks
                    // below runs and writes window2. window3 is hidden, while window4 and
                    // mainLayout are left as inflated. Example: rule2 alone with isSplit true puts
                    // the split entry in window2.
                    window3Layout.visibility = View.GONE
                    window3Layout.setOnClickListener(null)

                    // 可融资
                    if (rule1) {
                        // The !! in this listener holds because rule1 can only be true when
                        // contractInfo is non-null.
                        window2Layout.visibility = View.VISIBLE
                        window2Image.setImageResource(R.mipmap.ic_detail_window_financing)
                        window2Text.text = getCompatString(R.string.contract_detail_margin_requirement)
                        window2Layout.setOnClickListener {
                            OBStockFinancingDialog(context, contractInfo!!).show()
                            dismiss()
                        }
                    }

                    // 拆股
                    if (rule2) {
                        if (stockDetail.isSplit()) {
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_price_split)
                            window2Text.text = getCompatString(R.string.contract_detail_stock_split)
                            window2Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        } else {
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_consolidate)
                            window2Text.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                            window2Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }
                    }

                    // 不可卖空
                    if (rule3) {
                        // Here rule3 being true means the contract is known and not shortable, or
                        // the stock is a same-day IPO.
                        window2Layout.visibility = View.VISIBLE
                        window2Image.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                        window2Text.text = getCompatString(R.string.contract_detail_not_shortable)
                        window2Layout.setOnClickListener {
                            BaseExplainDialog(context).apply {
                                this.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                this.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.getSymbol()))
                                this.setBtnText(getCompatString(R.string.me_ok))
                                this.setForceLeft(true)
                                this.show()
                            }
                            dismiss()
                        }
                    }
                }
                //显示3个条目
                3 -> {
                    // With count 3 exactly two rules are true, so exactly one of these three pair
                    // branches runs. The higher-priority entry goes to window2 and the other to
                    // window3, and window4 and mainLayout are not touched. Example: rule1 false
                    // with rule2 and rule3 true puts the split or reverse split entry in window2
                    // and not-shortable in window3.
                    if(rule1 && rule2){
                        // 显示条目2，融资
                        if (rule1) {
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_financing)
                            window2Text.text = getCompatString(R.string.contract_detail_margin_requirement)
                            window2Layout.setOnClickListener {
                                OBStockFinancingDialog(context, contractInfo!!).show()
                                dismiss()
                            }
                        }
                        //显示条目3，拆股
                        if(stockDetail.isSplit()){
                            // Split entry moves to the third slot because financing occupies
                            // window2.
                            window3Layout.visibility = View.VISIBLE
                            window3Image.setImageResource(R.mipmap.ic_detail_window_price_split)
                            window3Text.text = getCompatString(R.string.contract_detail_stock_split)
                            window3Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }else{
                           // 显示合股
                            window3Layout.visibility = View.VISIBLE
                            window3Image.setImageResource(R.mipmap.ic_detail_window_consolidate)
                            window3Text.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                            window3Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }
                    }else if(rule1 && rule3) {
                        // Financing plus not shortable: financing goes in window2 and
                        // not-shortable in window3.
                        if (rule1) {
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_financing)
                            window2Text.text = getCompatString(R.string.contract_detail_margin_requirement)
                            window2Layout.setOnClickListener {
                                OBStockFinancingDialog(context, contractInfo!!).show()
                                dismiss()
                            }
                        }

                        //显示不可卖空
                        window3Layout.visibility = View.VISIBLE
                        window3Image.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                        window3Text.text = getCompatString(R.string.contract_detail_not_shortable)
                        window3Layout.setOnClickListener {
                            BaseExplainDialog(context).apply {
                                this.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                this.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.getSymbol()))
                                this.setBtnText(getCompatString(R.string.me_ok))
                                this.setForceLeft(true)
                                this.show()
                            }
                            dismiss()
                        }
                    }
                    else if (rule2 && rule3) {
                        // Financing is absent here, so split or reverse split takes window2.
                        if(stockDetail.isSplit()){
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_price_split)
                            window2Text.text = getCompatString(R.string.contract_detail_stock_split)
                            window2Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }else{
                            // 显示合股
                            window2Layout.visibility = View.VISIBLE
                            window2Image.setImageResource(R.mipmap.ic_detail_window_consolidate)
                            window2Text.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                            window2Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }
                        //显示不可卖空
                        window3Layout.visibility = View.VISIBLE
                        window3Image.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                        window3Text.text = getCompatString(R.string.contract_detail_not_shortable)
                        window3Layout.setOnClickListener {
                            BaseExplainDialog(context).apply {
                                this.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                this.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.getSymbol()))
                                this.setBtnText(getCompatString(R.string.me_ok))
                                this.setForceLeft(true)
                                this.show()
                            }
                            dismiss()
                        }
                    }
                }

                //显示4个条目，启用第二行
                4 -> {
                    // count 4 means rule1, rule2 and rule3 are all true, so each of the three slot
                    // blocks below takes its visible branch. This is the only place mainLayout is
                    // made visible and the only case that writes window4.
                    mainLayout.visibility = View.VISIBLE
                    //港股的条目2
                    if (rule1 && contractInfo != null && contractInfo.isMarginAble()) {
                        // Financing entry in window2, opening the same financing dialog as the
                        // other cases.
                        window2Layout.visibility = View.VISIBLE
                        window2Image.setImageResource(R.mipmap.ic_detail_window_financing)
                        window2Text.text = getCompatString(R.string.contract_detail_margin_requirement)
                        window2Layout.setOnClickListener {
                            OBStockFinancingDialog(context, contractInfo!!).show()
                            dismiss()
                        }
                    } else {
                        window2Layout.visibility = View.GONE
                        window2Layout.setOnClickListener(null)
                    }

                    //港股的条目3
                    if (rule2) {
                        // Same split or reverse split choice as in the other cases, placed in
                        // window3.
                        if (stockDetail.isSplit()) {
                            window3Layout.visibility = View.VISIBLE
                            window3Image.setImageResource(R.mipmap.ic_detail_window_price_split)
                            window3Text.text = getCompatString(R.string.contract_detail_stock_split)
                            window3Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        } else {
                            window3Layout.visibility = View.VISIBLE
                            window3Image.setImageResource(R.mipmap.ic_detail_window_consolidate)
                            window3Text.text = getCompatString(R.string.contract_detail_stock_reverse_stock_split)
                            window3Layout.setOnClickListener {
                                BaseExplainDialog(context).apply {
                                    this.setTitle(getCompatString(R.string.contract_detail_stock_reverse_stock_split))
                                    this.setContent(stockDetail.getSplitTips())
                                    this.setBtnText(getCompatString(R.string.me_ok))
                                    this.show()
                                }
                                dismiss()
                            }
                        }
                    } else {
                        window3Layout.visibility = View.GONE;
                        window3Layout.setOnClickListener(null)
                    }

                    //港股的条目4
                    if (rule3) {
                        // Not-shortable entry in the fourth slot, with the symbol-formatted alert
                        // text.
                        window4Layout.visibility = View.VISIBLE
                        window4Image.setImageResource(R.mipmap.ic_detail_window_price_unshortable)
                        window4Text.text = getCompatString(R.string.contract_detail_not_shortable)
                        window4Layout.setOnClickListener {
                            BaseExplainDialog(context).apply {
                                this.setTitle(getCompatString(R.string.detail_no_shortable_shares))
                                this.setContent(String.format(getCompatString(R.string.detail_short_alert_tips), stockDetail.getSymbol()))
                                this.setBtnText(getCompatString(R.string.me_ok))
                                this.setForceLeft(true)
                                this.show()
                            }
                            dismiss()
                        }
                    } else {
                        window4Layout.visibility = View.GONE
                        window4Layout.setOnClickListener(null)
                    }
                }
            }

         }
    }

    /**
     * Only the one-argument overload is overridden, so showing the popup through showAtLocation or
     * another showAsDropDown overload skips the alpha change. The popup is shown first and the
     * window is changed afterwards.
     */
    override fun showAsDropDown(anchor: View) {
        super.showAsDropDown(anchor)
        // The lambda reads the activity window's attributes, changes alpha and assigns them back;
        // the assignment is what makes the window apply the new alpha.
        val lightness = { activity: FragmentActivity, lightness: Float ->
            val lp = activity.window.attributes
            lp.alpha = lightness
            activity.window.attributes = lp
        }
        // Current Activity
        if (context is FragmentActivity) {
            // The alpha change and its undo happen only when the context is a FragmentActivity;
            // for any other context the popup shows unchanged and no dismiss listener is installed
            // here. 0.7f makes the whole activity window partly translucent, not just the area
            // behind the popup.
            lightness.invoke(context, 0.7f)
            // PopupWindow keeps a single dismiss listener, so this replaces any listener a caller
            // set before showing. It restores alpha 1 on every dismissal, including the dismiss()
            // calls made by entry clicks.
            setOnDismissListener {
                lightness.invoke(context, 1f)
            }
        }
    }
}
