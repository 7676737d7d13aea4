/*
 * A full-screen dialog that pages through one to three notice pages built from deposit, withdrawal
 * and instant amounts and a transferring flag, with indicator dots under the pager. newInstance
 * packs these values into the arguments, onCreate unpacks them, and onCreateDialog makes a
 * match-parent window. onViewCreated then hooks the back key and calls initUI, which builds the
 * page list, hands it to FragmentAdapter and wires the dots. A back press is passed to every
 * page's onDismiss and is consumed here.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.DepositWithdrawalNoticeFragment
import kotlinx.android.synthetic.main.dialog_deposit_withdrawal_notice.*

class DepositWithdrawalNoticeDialog : DialogFragment() {

    // Holds the pages in display order. Only initUI fills it, and FragmentAdapter reads the same
    // list.
    private var fragments: MutableList<DepositWithdrawalNoticeFragment> = mutableListOf()

    private var depositAmount = 0.0
    private var withdrawAmount = 0.0
    private var instantAmount = 0.0
    // When true, an extra leading page is added ahead of the deposit and withdrawal pages.
    private var isTransfering = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        depositAmount = arguments?.getDouble("depositAmount") ?: 0.0
        withdrawAmount = arguments?.getDouble("withdrawAmount") ?: 0.0
        instantAmount = arguments?.getDouble("instantAmount") ?: 0.0
        isTransfering = arguments?.getBoolean("isTransfering") ?: false
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_deposit_withdrawal_notice, null)
        val dialog = Dialog(context!!, R.style.my_dialog_style).apply {
            setContentView(contentView)
            show()
        }
        // Both window dimensions are set to MATCH_PARENT so the dialog covers the whole screen and
        // not only its content size.
        dialog.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_deposit_withdrawal_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns true only for the ACTION_DOWN of the back key, so the dialog does not handle
        // that press itself; every other key event returns false and keeps its default handling.
        dialog?.setOnKeyListener { _, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Every page gets onDismiss, not only the one currently shown.
                        fragments.forEach { it.onDismiss() }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        initUI()
    }

    // Pages are added in a fixed order: transfer, deposit, withdrawal. For example, isTransfering
    // false with deposit 100 and withdraw 0 gives one page and hides the dots, while isTransfering
    // true with deposit 50 and withdraw 20 gives three pages and three dots.
    private fun initUI() {
        if (isTransfering) {
            // This transfer page passes true both as the first argument and as the last one, which
            // the two later pages set to false.
            fragments.add(DepositWithdrawalNoticeFragment.newInstance(true, depositAmount, withdrawAmount, instantAmount, isTransfering))
        }
        // An amount of zero or below adds no page for that side.
        if (depositAmount > 0) {
            fragments.add(DepositWithdrawalNoticeFragment.newInstance(true, depositAmount, withdrawAmount, instantAmount, false))
        }
        if (withdrawAmount > 0) {
            fragments.add(DepositWithdrawalNoticeFragment.newInstance(false, depositAmount, withdrawAmount, instantAmount, false))
        }
        vp_deposit_withdrawal_notice.adapter = FragmentAdapter(childFragmentManager, fragments)
        // Sizes 0 and 1 fall into the else branch, so a single page, or an empty pager, shows no
        // dots.
        when (fragments.size) {
            3 -> {
                ll_deposit_withdrawal_notice_guide.visibility = View.VISIBLE
                // Only the three-page case makes the third dot visible here.
                view_deposit_withdrawal_notice_guide3.visibility = View.VISIBLE
                vp_deposit_withdrawal_notice.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // ViewPager does not call onPageSelected for the page shown at start, so the
                    // dots keep their layout backgrounds until the first page change.
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            0 -> {
                                view_deposit_withdrawal_notice_guide1.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_select)
                                view_deposit_withdrawal_notice_guide2.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                                view_deposit_withdrawal_notice_guide3.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                            }
                            1 -> {
                                view_deposit_withdrawal_notice_guide1.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                                view_deposit_withdrawal_notice_guide2.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_select)
                                view_deposit_withdrawal_notice_guide3.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                            }
                            2 -> {
                                view_deposit_withdrawal_notice_guide1.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                                view_deposit_withdrawal_notice_guide2.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                                view_deposit_withdrawal_notice_guide3.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_select)
                            }
                        }
                    }
                })
            }
            2 -> {
                ll_deposit_withdrawal_notice_guide.visibility = View.VISIBLE
                vp_deposit_withdrawal_notice.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    override fun onPageSelected(position: Int) {
                        // With two pages, any position other than 0 can only be 1, so the else
                        // branch selects the second dot.
                        if (position == 0) {
                            view_deposit_withdrawal_notice_guide1.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_select)
                            view_deposit_withdrawal_notice_guide2.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                        } else {
                            view_deposit_withdrawal_notice_guide1.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_unselect)
                            view_deposit_withdrawal_notice_guide2.setBackgroundResource(R.drawable.asset_holding_deposit_notice_guide_select)
                        }
                    }
                })
            }
            else -> {
                ll_deposit_withdrawal_notice_guide.visibility = View.GONE
            }
        }
    }

    // Built on childFragmentManager, so the pages are nested under this dialog. getItem returns
    // the instances already built in initUI instead of creating new ones, and FragmentPagerAdapter
    // calls it only for a position that has no existing fragment.
    inner class FragmentAdapter(fm: FragmentManager, private val datas: List<DepositWithdrawalNoticeFragment>) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = datas.size

        override fun getItem(position: Int): DepositWithdrawalNoticeFragment = datas[position]
    }

    companion object {
        /**
         * The amounts and the flag are read back in onCreate, so this factory is the way to supply
         * them.
         */
        fun newInstance(depositAmount: Double, withdrawAmount: Double, instantAmount: Double, isTransfering: Boolean): DepositWithdrawalNoticeDialog {
            val bundle = Bundle()
            bundle.putDouble("depositAmount", depositAmount)
            bundle.putDouble("withdrawAmount", withdrawAmount)
            bundle.putDouble("instantAmount", instantAmount)
            bundle.putBoolean("isTransfering", isTransfering)
            val fragment = DepositWithdrawalNoticeDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
