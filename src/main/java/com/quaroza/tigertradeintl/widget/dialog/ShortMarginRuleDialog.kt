/*
 * Shows a full-screen dialog that pages through short-margin rule pages in a ViewPager, with a row
 * of indicator images that follow the current page. `newInstance` puts the two flags into the
 * arguments, and `onCreate` reads them back. `onCreateDialog` builds a styled, full-screen window,
 * and `onViewCreated` wires the back key and then calls `initUI`. `initUI` fills `fragments` with
 * four pages when `isBuy` is true and two otherwise. It then attaches the adapter and a page
 * listener that matches that page count. The same `fragments` list is later used by the back-key
 * handler.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.ShortMarginRuleDialogFragment

class ShortMarginRuleDialog : DialogFragment() {
    /**
     * True when the buy-side set of four pages is shown; false gives the two-page set.
     */
    private var isBuy  = false
    /**
     * Switches the OK button to the paper background and text color.
     */
    private var isPaper = false
    /**
     * Holds the index of the page most recently selected, written by both page listeners.
     */
    private var currentItem = 0
    /**
     * Filled only inside `initUI`. It feeds the pager adapter and is iterated when the back key is
     * pressed, so both see the same fragment instances.
     */
    private var fragments: MutableList<ShortMarginRuleDialogFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or keys fall back to false.
        isBuy = arguments?.getBoolean("isBuy")?:false
        isPaper = arguments?.getBoolean("isPaper")?:false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var rootView = LayoutInflater.from(context).inflate(R.layout.dialog_short_margin_rule, null)
        // The custom dialog style is applied here because the dialog is built by hand rather than
        // by the superclass.
        var dialog =  Dialog(context!!, R.style.my_dialog_style)
        dialog.setContentView(rootView)
        dialog.show()
        var window = dialog.window
        if(window != null){
            // Width and height are both set to MATCH_PARENT after `show`, so the dialog window
            // fills the screen.
            var params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_short_margin_rule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var dialog=getDialog()
        if (dialog != null){
            // On the down press of the back key, every page's `onDismiss` is called and the event
            // is consumed, so that press does not close the dialog itself. All other keys and
            // actions return false and fall through to default handling.
            dialog.setOnKeyListener(object: DialogInterface.OnKeyListener{
                override fun onKey(di: DialogInterface, i: Int, event: KeyEvent): Boolean {
                    if(i == KeyEvent.KEYCODE_BACK){
                        var action = event.action
                        if(action == KeyEvent.ACTION_DOWN){
                            for (fragment in fragments){
                                fragment.onDismiss()
                            }
                            return true
                        }
                    }
                    return false
                }
            })
        }
        initUI()
    }

    private fun initUI(){
        // Only the OK button calls `dismiss`; the back key is routed to the pages instead.
        requireView().findViewById<Button>(R.id.btn_short_margin_rule_ok).setOnClickListener(View.OnClickListener {
            dismiss()
        })
        if (isPaper) {
            requireView().findViewById<Button>(R.id.btn_short_margin_rule_ok).background = getDrawable(R.drawable.paper_btn)
            requireView().findViewById<Button>(R.id.btn_short_margin_rule_ok).setTextColor(getCompatColor(R.color.paper_main_text))
        }
        // Each page fragment receives the side flag and its own position: 0 to 3 for buy, 0 to 1
        // otherwise. The list size (4 or 2) then chooses which listener is attached below.
        if (isBuy){
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,0))
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,1))
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,2))
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,3))

        }else{
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,0))
            fragments.add(ShortMarginRuleDialogFragment.newInstance(isBuy,1))
        }

        // `childFragmentManager` is used because the pages are nested inside this dialog fragment.
        requireView().findViewById<ViewPager>(R.id.vp_short_margin_rule).adapter = FragmentAdapter(childFragmentManager,fragments)
        // With two pages, the third and fourth indicators are hidden and only the first two
        // toggle. For example, swiping to page 1 sets guide1 to the unselected image and guide2 to
        // the selected one.
        if (fragments.size == 2) {
            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide3).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide4).visibility=View.GONE
            requireView().findViewById<ViewPager>(R.id.vp_short_margin_rule).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                }

                // Any index other than 0 highlights the second indicator, which covers the only
                // other page, 1.
                override fun onPageSelected(i: Int) {
                    currentItem=i
                    if (i == 0) {
                        requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                        requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                    } else {
                        requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                    }
                }
                override fun onPageScrollStateChanged(i: Int) {
                }
            })
        }
        // With four pages, exactly one of the four indicators shows the selected image, the one at
        // the new page index.
        if (fragments.size ==4){
            requireView().findViewById<ViewPager>(R.id.vp_short_margin_rule).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
                override fun onPageScrolled(i: Int, v: Float, i1: Int) {

                }

                override fun onPageSelected(i: Int) {
                    currentItem=i
                    when (i) {
                        0 -> {
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide3).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide4).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        }
                        1 -> {
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide3).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide4).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        }
                        2 -> {
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide3).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide4).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        }
                        3 -> {
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide1).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide2).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide3).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                            requireView().findViewById<ImageView>(R.id.iv_short_margin_rule_guide4).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                        }
                    }
                }

                override fun onPageScrollStateChanged(i: Int) {
                }
            })
        }

    }

    /**
     * Serves the fragments already built in `initUI` by position, with a count equal to the list
     * size. `FragmentPagerAdapter` asks `getItem` for a position only when the fragment manager
     * has no fragment for it yet.
     */
    inner class FragmentAdapter(fm: FragmentManager , datas: List<ShortMarginRuleDialogFragment>): FragmentPagerAdapter(fm){
        private val datas:List<ShortMarginRuleDialogFragment>
        override fun getCount(): Int {
            return datas.size
        }
        override fun getItem(position: Int): ShortMarginRuleDialogFragment {
            return  datas.get(position)
        }
        init {
            this.datas = datas
        }
    }

    companion object {
        /**
         * Both flags default to false, so a bare call opens the two-page, non-paper version. The
         * argument keys must match the ones read in `onCreate`.
         */
        fun newInstance( isBuy: Boolean = false, isPaper: Boolean= false): ShortMarginRuleDialog {
            val args = Bundle()
            args.putBoolean("isBuy",isBuy)
            args.putBoolean("isPaper",isPaper)
            val fragment = ShortMarginRuleDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
