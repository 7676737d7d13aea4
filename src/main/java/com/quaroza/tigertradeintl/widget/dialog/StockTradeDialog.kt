/*
 * Shows a full-screen dialog that pages between trade panels for one symbol. Each panel is a
 * StockTradeDialogFragment held in the fragments list and served to a ViewPager by
 * FragmentAdapter. newInstance packs the trade parameters into the arguments Bundle, onCreate
 * reads them back, and onViewCreated picks one of three setups: one page per contest account, a
 * single option page, or live and paper pages chosen from account state. With more than one page,
 * a row of dot images mirrors the selected page and appears after a short delay, while currentItem
 * lets onDismiss tell the listener whether page 1 was last shown.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.StockTradeDialogFragment

class StockTradeDialog : DialogFragment() {
    /**
     * Set in onCreate from the arguments, falling back to an empty string when the key is absent,
     * so it is initialised before any view setup reads it.
     */
    private lateinit var symbol: String
    private var isOption: Boolean = false
    private var expiry: Long = 0L
    private var right: String = ""
    private var strike: String = ""
    private var isHK: Boolean = false
    private var etfLeveraged: Boolean = false
    private var canTrade: Boolean = true
    private var currency = ""
    private var isTradePaperAccount = false
    /**
     * Index of the page last shown; onDismiss treats 1 as the paper page, so setup and each page
     * change in the live setup write it.
     */
    private var currentItem = 0
    private var listener: OnStockTradeDialogListener? = null

    /**
     * Filled once by one of the init methods and shared by the pager adapter and the back-key
     * handler, which walks it to call onDismiss on every page.
     */
    private var fragments: MutableList<StockTradeDialogFragment> = mutableListOf()

    fun setOnStockTradeDialogListener(listener: OnStockTradeDialogListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(
                symbol: String,
                isOption: Boolean = false,
                strike: String? = "",
                expiry: Long = 0L,
                right: String? = "",
                isHK: Boolean = false,
                etfLeveraged: Boolean = false,
                canTrade: Boolean = true,
                currency: String? = "",
                isTradePaperAccount: Boolean = false
        ): StockTradeDialog {
            // Parameters travel in the arguments Bundle so a recreated fragment gets the same
            // values; null strings are stored as given and become empty strings in onCreate.
            val args = Bundle()
            args.putString("symbol", symbol)
            args.putBoolean("isOption", isOption)
            args.putString("strike", strike)
            args.putLong("expiry", expiry)
            args.putString("right", right)
            args.putBoolean("isHK", isHK)
            args.putBoolean("etfLeveraged", etfLeveraged)
            args.putBoolean("canTrade", canTrade)
            args.putString("currency", currency)
            args.putBoolean("isTradePaperAccount", isTradePaperAccount)
            return StockTradeDialog().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symbol = arguments?.getString("symbol") ?: ""
        isOption = arguments?.getBoolean("isOption") ?: false
        strike = arguments?.getString("strike") ?: ""
        expiry = arguments?.getLong("expiry") ?: 0L
        right = arguments?.getString("right") ?: ""
        isHK = arguments?.getBoolean("isHK") ?: false
        etfLeveraged = arguments?.getBoolean("etfLeveraged") ?: false
        // getBoolean yields false for a missing key, so the true fallback applies only when
        // arguments itself is null.
        canTrade = arguments?.getBoolean("canTrade") ?: true
        currency = arguments?.getString("currency") ?: ""
        isTradePaperAccount = arguments?.getBoolean("isTradePaperAccount") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout becomes the fragment's view, which requireView() returns for every
        // lookup in onViewCreated and the init methods.
        val dialogView = inflater.inflate(R.layout.dialog_stock_trade, container, false)
        return dialogView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_stock_trade, null)
        // The dialog uses the my_dialog_style theme, and its window is set to fill the screen in
        // both directions after it is shown.
        val dialog = Dialog(context, R.style.my_dialog_style)
        dialog.setContentView(dialogView)
        dialog.show()
        dialog.window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.view_stock_trade_guide).setOnClickListener {

        }
        val dialog = dialog
        if (dialog != null) {
            // On the back key's down event every page fragment gets onDismiss and returning true
            // consumes the event; the up event and all other keys return false and go to the
            // dialog's normal handling.
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event!!.action === KeyEvent.ACTION_DOWN) {
                            for (fragment in fragments) {
                                fragment.onDismiss()
                            }
                            return true
                        }
                    }
                    return false
                }
            })
        }

        // Contest mode is checked before isOption, so an option opened in contest mode still gets
        // one page per contest account, with isOption passed to each page.
        if (PaperAccountModel.isContestMode) {
            initContestDialog()
        } else if (isOption) {
            initOptionDialog()
        } else {
            initLiveDialog()
            // Returning false removes the idle handler after its first run, so the guide notice is
            // checked once, when the main queue next goes idle after the live pages are built.
            val idleHandler = MessageQueue.IdleHandler {
                if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                    GuideHelper.showContractDetailNotice3(requireView().findViewById(R.id.view_stock_trade_guide))
                }
                false
            }
            Looper.myQueue().addIdleHandler(idleHandler)
        }
    }


    private fun initOptionDialog() {
        // An option gets a single page, so the dot row is hidden, no page listener is added and
        // currentItem stays 0.
        fragments.add(StockTradeDialogFragment.newInstance(symbol = symbol, isOption = true, strike = strike, expiry = expiry, right = right))
        val adapter = FragmentAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.vp_stock_trade).adapter = adapter
        requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).visibility = View.GONE
    }

    private fun initLiveDialog() {
        //用户开户了，并且需要展示默认的赛制账户
        if (AuthModel.isDeposit() && PaperAccountModel.isOpenDefaultPaperAccount()) {
            if (AuthModel.accountAvailable()) {
                fragments.add(StockTradeDialogFragment.newInstance(symbol = symbol, isHK = isHK, etfLeveraged = etfLeveraged, canTrade = canTrade, currency = currency))
            }
            fragments.add(StockTradeDialogFragment.newInstance(symbol, true, PaperAccountModel.defaultPaperAccount, isHK, etfLeveraged, canTrade))
        } else if (!AuthModel.isDeposit() && PaperAccountModel.isOpenDefaultPaperAccount()) {
            //没有开户，并且需要展示默认的模拟账户
            if (AuthModel.accountAvailable()) {
                fragments.add(StockTradeDialogFragment.newInstance(symbol = symbol, isHK = isHK, etfLeveraged = etfLeveraged, canTrade = canTrade, currency = currency))
            }
            fragments.add(StockTradeDialogFragment.newInstance(symbol, true, PaperAccountModel.defaultPaperAccount, isHK, etfLeveraged, canTrade))
        } else {
            //用户开户了，并且不需要展示默认的模拟账户
            if (AuthModel.isDeposit() && AuthModel.accountAvailable() && !PaperAccountModel.isOpenDefaultPaperAccount()) {
                fragments.add(StockTradeDialogFragment.newInstance(symbol = symbol, isHK = isHK, etfLeveraged = etfLeveraged, canTrade = canTrade, currency = currency))
            }
        }
        val adapter = FragmentAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.vp_stock_trade).adapter = adapter
        // With at most two pages, a limit of 2 keeps every page alive, so neither panel is torn
        // down while the other is shown.
        requireView().findViewById<ViewPager>(R.id.vp_stock_trade).offscreenPageLimit = 2
        if (fragments.size == 1) {
            if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                // The only page is the paper page.
                currentItem = 1
            }
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).visibility = View.GONE
        } else {
            // The row is cleared before two dots are added, one per page, with the selected dot
            // matching the page the pager opens on.
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).removeAllViews()
            // isTradePaperAccount comes from the caller. Example: true sets currentItem to 1,
            // opens the pager on the paper page and adds an unselected dot then a selected one.
            if (isTradePaperAccount) {
                currentItem = 1
                requireView().findViewById<ViewPager>(R.id.vp_stock_trade).currentItem = currentItem //默认展示用户最后缓存的账户
                addGuideCircle(false, requireView().findViewById(R.id.ll_stock_trade_guide))
                addGuideCircle(true, requireView().findViewById(R.id.ll_stock_trade_guide))
            } else {
                currentItem = 0
                requireView().findViewById<ViewPager>(R.id.vp_stock_trade).currentItem = currentItem //默认展示用户最后缓存的账户
                addGuideCircle(true, requireView().findViewById(R.id.ll_stock_trade_guide))
                addGuideCircle(false, requireView().findViewById(R.id.ll_stock_trade_guide))
            }
            requireView().findViewById<ViewPager>(R.id.vp_stock_trade).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Dot i stands for page i, so the row needs as many children as pages;
                    // selecting page 1 marks the second dot and records 1 for onDismiss.
                    currentItem = position
                    val llContainerChildSum = requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).childCount
                    for (i in 0 until llContainerChildSum) {
                        if (i == position) {
                            (requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).getChildAt(i) as ImageView).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                        } else {
                            (requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).getChildAt(i) as ImageView).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

            })
            // The dot row is revealed 300 ms after setup, and the runnable looks up view again
            // because the fragment's view may be gone by then.
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).postDelayed(object : Runnable {
                override fun run() {
                    if (view?.findViewById<LinearLayout>(R.id.ll_stock_trade_guide) != null) {
                        view?.findViewById<LinearLayout>(R.id.ll_stock_trade_guide)?.visibility = View.VISIBLE
                    }
                }
            }, 300)

        }

    }

    private fun initContestDialog() {
        // One page per contest account, in list order; an offscreen limit equal to the page count
        // keeps all of them alive.
        for (paperAccount in PaperAccountModel.contestAccountList) {
            fragments.add(StockTradeDialogFragment.newInstance(symbol, true, paperAccount, isHK, etfLeveraged, canTrade, isOption))
        }
        val adapter = FragmentAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.vp_stock_trade).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.vp_stock_trade).offscreenPageLimit = fragments.size
        if (fragments.size == 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).removeAllViews()
            // The pager opens on page 0, so only the first dot is added as selected.
            requireView().findViewById<ViewPager>(R.id.vp_stock_trade).currentItem = 0
            for (index in fragments.indices) {
                if (index == 0) {
                    addGuideCircle(true, requireView().findViewById(R.id.ll_stock_trade_guide))
                } else {
                    addGuideCircle(false, requireView().findViewById(R.id.ll_stock_trade_guide))
                }
            }
            requireView().findViewById<ViewPager>(R.id.vp_stock_trade).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val llContainerChildSum = requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).childCount
                    for (i in 0 until llContainerChildSum) {
                        if (i == position) {
                            (requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).getChildAt(i) as ImageView).setImageResource(R.mipmap.ic_detail_trade_guide_select)
                        } else {
                            (requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).getChildAt(i) as ImageView).setImageResource(R.mipmap.ic_detail_trade_guide_unselect)
                        }
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

            })
            requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).postDelayed(object : Runnable {
                override fun run() {
                    if (view?.findViewById<LinearLayout>(R.id.ll_stock_trade_guide) != null) {
                        view?.findViewById<LinearLayout>(R.id.ll_stock_trade_guide)?.visibility = View.VISIBLE
                    }
                }
            }, 300)

        }

    }

    private fun addGuideCircle(isSelect: Boolean, llContainer: LinearLayout) {
        // Each dot is a wrap-content ImageView with 2dp padding on the left and right, appended to
        // the end of the container, so call order sets dot order.
        val imageView = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        imageView.setPadding(dp2px(2f), 0, dp2px(2f), 0)
        imageView.setImageResource(if (isSelect) R.mipmap.ic_detail_trade_guide_select else R.mipmap.ic_detail_trade_guide_unselect)
        llContainer.addView(imageView, layoutParams)
    }


    /**
     * Hides only the dot row; the dialog itself stays open.
     */
    fun notifyDismissDialog() {
        requireView().findViewById<LinearLayout>(R.id.ll_stock_trade_guide).visibility = View.GONE
    }

    // 当DialogFragment关闭时，通知监听者
    override fun onDismiss(dialog: DialogInterface) {
        // Reports true only when the recorded page index is 1; nothing is sent when no listener
        // was set.
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.updateStockTradeState(if (currentItem == 1) true else false)
        }
    }

    /**
     * Returns the prebuilt fragments by position instead of creating new ones, so the list passed
     * in fixes page count and order.
     */
    inner class FragmentAdapter(fm: FragmentManager, private val datas: List<StockTradeDialogFragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): StockTradeDialogFragment {
            return datas[position]
        }

        override fun getCount(): Int {
            return datas.size
        }
    }

    /**
     * Receives one callback per dismissal, telling whether page 1 was the page last shown.
     */
    interface OnStockTradeDialogListener {
        fun updateStockTradeState(isTradePaperAccount: Boolean)
    }
}
