/*
 * Shows three tabs of alert lists, each a NotificationsManageFragment in a ViewPager, with an edit
 * toggle in the title bar and a bottom bar for select-all and delete. The activity holds the
 * editing, select-all and deletable flags and mirrors them into icons, texts and visibility. The
 * fragment at currentFrgIndex receives the editingStatus, selectAll, deleteAlerts and changPage
 * calls, and the page listener keeps that index in step with the pager. showOptionsBar is public
 * and lets other code show or hide the bottom bar and edit button.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openSearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.NotificationsManageFragment
import com.quaroza.tigertradeintl.widget.base.BaseDialog

class PriceAlertListActivity: BaseInjectActivity<IPresenter>() {

    /**
     * Resolved once when the activity is constructed; its size sets how many fragments are built,
     * and each position becomes that fragment's newInstance index and tab title.
     */
    private val tabArray = arrayOf(getCompatString(R.string.detail_stock_alert), getCompatString(R.string.detail_market_alert), getCompatString(R.string.detail_price_movement))
    /**
     * Filled in tabArray order, so a list index equals a pager position; the casts below hold
     * because initUI adds only NotificationsManageFragment instances.
     */
    val fragments = arrayListOf<Fragment>()
    /**
     * Starts at 0 to match the first page and changes only in onPageSelected.
     */
    var currentFrgIndex = 0

    var isEditing = false
    var isSelectAll = false
    /**
     * Within this file it turns true only when select-all is switched on.
     */
    var canDelete = false
    override fun initVariables() {}
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_price_alert_list)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_price_alert_list_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_price_alert_list_edit).setOnClickListener {
            // The flag flips first so setEditStatus and the fragment both see the new mode.
            isEditing = !isEditing
            setEditStatus()
            (fragments[currentFrgIndex] as NotificationsManageFragment).editingStatus()
            if (!isEditing){
                // Leaving edit mode clears the selection
                isSelectAll = false
                canDelete = false
                updateSelectAll()
                setDeleteStatus()
                (fragments[currentFrgIndex] as NotificationsManageFragment).selectAll()
            }
        }

        findViewById<LinearLayout>(R.id.ll_price_alert_list_add).setOnClickListener {
            openSearchContentActivity(this, true)
        }
        findViewById<LinearLayout>(R.id.ll_price_alert_list_select_all).setOnClickListener {
            // canDelete copies isSelectAll, so the first tap enables delete and the second tap
            // disables it again.
            isSelectAll = !isSelectAll
            updateSelectAll()
            canDelete = isSelectAll
            setDeleteStatus()
            (fragments[currentFrgIndex] as NotificationsManageFragment).selectAll()
        }
        findViewById<LinearLayout>(R.id.ll_price_alert_list_delete).setOnClickListener {
            // Taps are ignored while canDelete is false; deletion runs only from the dialog's
            // success callback, which then dismisses the dialog.
            if (canDelete) {
                val dialog = BaseDialog(this)
                dialog.setContent(getString(R.string.detail_alert_delete_tips))
                dialog.setBtnLeftText(getString(R.string.detail_cancel))
                dialog.setBtnRightText(getString(R.string.edit_watchlist_delete))
                dialog.setOnSuccess {
                    (fragments[currentFrgIndex] as NotificationsManageFragment).deleteAlerts()
                    dialog.safeDismiss()
                }
                dialog.safeShow(this)
            }
        }

        // Builds one fragment per tab, with indices 0, 1 and 2.
        tabArray.forEachIndexed { index, _ ->
            fragments.add(NotificationsManageFragment.newInstance(index))
        }
        findViewById<ViewPager>(R.id.vp_price_alert_list).adapter = PagesAdapter(supportFragmentManager, fragments, tabArray)
        // With three tabs the limit is 3, so the pager keeps every page's fragment rather than
        // destroying pages that scroll off.
        findViewById<ViewPager>(R.id.vp_price_alert_list).offscreenPageLimit = tabArray.size
        // The tab titles come from the adapter, which was given tabArray.
        findViewById<TabLayout>(R.id.tablayout_price_alert_list).setupWithViewPager(findViewById<ViewPager>(R.id.vp_price_alert_list))
        findViewById<ViewPager>(R.id.vp_price_alert_list).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The activity's editing and selection flags are not reset here, so a page change
            // keeps the current mode.
            override fun onPageSelected(position: Int) {
                currentFrgIndex = position
                (fragments[currentFrgIndex] as NotificationsManageFragment).changPage()
            }
        })
    }

    /**
     * INVISIBLE is used instead of GONE, so the hidden buttons keep their space and the bar layout
     * does not shift when the mode changes.
     */
    fun setEditStatus(){
        if (isEditing){

            findViewById<TextView>(R.id.tv_price_alert_list_edit).text = getCompatString(R.string.detail_done)
            findViewById<LinearLayout>(R.id.ll_price_alert_list_select_all).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_price_alert_list_add).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_price_alert_list_delete).visibility = View.VISIBLE

        }else{
            findViewById<TextView>(R.id.tv_price_alert_list_edit).text = getCompatString(R.string.detail_edit)
            findViewById<LinearLayout>(R.id.ll_price_alert_list_select_all).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_price_alert_list_add).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_price_alert_list_delete).visibility = View.INVISIBLE
        }
    }
    /**
     * Only the icon and text colour change here; whether a tap acts is decided by canDelete in the
     * click listener.
     */
    fun setDeleteStatus(){
        if (canDelete){
            findViewById<ImageView>(R.id.iv_price_alert_list_delete).setImageResource(R.mipmap.ic_watchlist_delete)
            findViewById<TextView>(R.id.tv_price_alert_list_delete).setTextColor(getCompatColor(R.color.base_main_text))
        }else{
            findViewById<ImageView>(R.id.iv_price_alert_list_delete).setImageResource(R.mipmap.ic_alertlist_delete_empty)
            findViewById<TextView>(R.id.tv_price_alert_list_delete).setTextColor(getCompatColor(R.color.detail_notifications_manage_tab_txt))
        }
    }

    fun updateSelectAll(){
        if (isSelectAll){
            findViewById<ImageView>(R.id.iv_price_alert_list_select_all).setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
        }else{
            findViewById<ImageView>(R.id.iv_price_alert_list_select_all).setImageResource(R.mipmap.ic_edit_watchlist_circle)

        }
    }
    /**
     * GONE removes the bar and edit button from the layout entirely, and because isShowEdit
     * defaults to false, a one-argument call also hides the edit button.
     */
    fun showOptionsBar(isShowBottomBar: Boolean, isShowEdit: Boolean = false) {
        val state = if (isShowBottomBar) View.VISIBLE else View.GONE
        val editState = if (!isShowEdit) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_price_alert_list_bottom_bar).visibility = state
        findViewById<TextView>(R.id.tv_price_alert_list_edit).visibility = editState
    }

}
