/*
 * Shows one page of a financial table as two parallel lists, one of values and one of
 * year-over-year figures, built from a page item passed in through the fragment arguments.
 * newInstance packs the page item, its page index and the page total into a Bundle, and onCreate
 * reads them back. onActivityCreated then wires the views and both adapters before calling
 * setData, which fills the two lists in lockstep. The toggle's click handler only flips a flag and
 * reports it to the host activity, while setYoySelected changes the icon and the visibility of the
 * year-over-year list.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsTableResponse
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.StockDetailFinTableActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableColumnHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableInfoData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableInfoViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableYoyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.FinTableYoyViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class StockDetailFinTableInfoFragment : Fragment() {
    /**
     * Local copy of the toggle state. A click flips it before passing it to the activity, and
     * setYoySelected overwrites it.
     */
    private var isSelectYoy = false
    private var pageId = 0
    /**
     * Compared with pageId for equality to pick the right-arrow state, so it works as the last
     * page index: with pageId 2 and pages 2, the right arrow is swapped for its disabled form.
     */
    private var pages = 0
    /**
     * Stays null when no arguments were set, and setData then leaves both lists empty.
     */
    private var data: FinancialsTableResponse.PageItem? = null
    private lateinit var adapterYoy: MultiTypeAdapter
    private lateinit var adapterInfo: MultiTypeAdapter
    /**
     * The adapters hold these same lists, so setData mutates them in place and then notifies.
     */
    private val dataItemsYoy: Items = Items()
    private val dataItemsInfo: Items = Items()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            pageId = arguments!!.getInt(PAGE_ID)
            pages = arguments!!.getInt(PAGES)
            data = arguments!!.getParcelable(DATA)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stock_detail_fin_table_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener returns false, so it never consumes touches and the scroll view handles
        // them as usual.
        requireView().findViewById<NestedScrollView>(R.id.nsl_fin_table_info).setOnTouchListener { _, _ -> false }
        requireView().findViewById<ImageView>(R.id.iv_yoy_select).setOnClickListener {
            isSelectYoy = !isSelectYoy
            // With any other host, the flag still flips but nothing else reacts to the click.
            if (activity is StockDetailFinTableActivity) {
                val activity1 = activity as StockDetailFinTableActivity
                activity1.checkedYoy(isSelectYoy)
            }
        }
        // These blocks only swap in the disabled arrows. When neither condition holds, the
        // layout's own visibility applies.
        if (pageId == 0) {
            requireView().findViewById<ImageView>(R.id.iv_type_arrow_left_none).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_type_arrow_left).visibility = View.GONE
        }
        if (pageId == pages) {
            requireView().findViewById<ImageView>(R.id.iv_type_arrow_right_none).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_type_arrow_right).visibility = View.GONE
        }
        // Both adapters register the column header binder, so a header row appears at the same
        // position in each list.
        adapterYoy = MultiTypeAdapter().apply {
            items = dataItemsYoy
            register(FinTableColumnHeaderData::class.java, FinTableColumnHeaderViewBinder())
            register(FinTableYoyData::class.java, FinTableYoyViewBinder())
        }
        adapterInfo = MultiTypeAdapter().apply {
            items = dataItemsInfo
            register(FinTableColumnHeaderData::class.java, FinTableColumnHeaderViewBinder())
            register(FinTableInfoData::class.java, FinTableInfoViewBinder())
        }
        // This cast is unchecked, unlike the one in the click handler, so a different host
        // activity throws ClassCastException here.
        requireView().findViewById<RecyclerView>(R.id.rv_yoy_content).layoutManager = LinearLayoutManager(activity as StockDetailFinTableActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_yoy_content).adapter = adapterYoy
        (requireView().findViewById<RecyclerView>(R.id.rv_yoy_content).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        requireView().findViewById<RecyclerView>(R.id.rv_info_content).layoutManager = LinearLayoutManager(activity as StockDetailFinTableActivity)
        requireView().findViewById<RecyclerView>(R.id.rv_info_content).adapter = adapterInfo
        (requireView().findViewById<RecyclerView>(R.id.rv_info_content).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Runs only after both adapters are assigned, because setData notifies those lateinit
        // fields.
        setData()
    }

    private fun setData() {
        // Clearing first means a repeat call rebuilds the lists instead of appending to them.
        dataItemsYoy.clear()
        dataItemsInfo.clear()
        data?.run {
            requireView().findViewById<TextView>(R.id.tv_stock_detail_fin_table_type).text = if (TextUtils.isEmpty(type)) {
                "--"
            } else {
                type
            }
            // Four fixed rows (start date, date, filing date, currency) each get a null
            // year-over-year placeholder, which keeps row indexes aligned: cell entry k lands at
            // index 4 + k in both lists.
            dataItemsYoy.add(FinTableYoyData(null))
            dataItemsInfo.add(FinTableInfoData(TimeUtil.convertDateLocalToEnglish(startDate)))
            dataItemsYoy.add(FinTableYoyData(null))
            dataItemsInfo.add(FinTableInfoData(TimeUtil.convertDateLocalToEnglish(date)))
            dataItemsYoy.add(FinTableYoyData(null))
            dataItemsInfo.add(FinTableInfoData(TimeUtil.convertDateLocalToEnglish(filingDate)))
            dataItemsYoy.add(FinTableYoyData(null))
            dataItemsInfo.add(FinTableInfoData(currency))
            for (item in cell) {
                // A column marker adds a header to both lists, so the alignment holds across
                // sections.
                if (item.column) {
                    dataItemsYoy.add(FinTableColumnHeaderData(null))
                    dataItemsInfo.add(FinTableColumnHeaderData(null))
                } else {
                    dataItemsYoy.add(FinTableYoyData(item.yoy))
                    dataItemsInfo.add(FinTableInfoData(item.value))
                }
            }
        }
        // Both lists are rebuilt wholesale, so a full refresh is used rather than ranged updates.
        adapterYoy.notifyDataSetChanged()
        adapterInfo.notifyDataSetChanged()
    }

    companion object {
        private const val PAGE_ID = "pageId"
        private const val PAGES = "pages"
        private const val DATA = "data"

        /**
         * Packs the page item as a Parcelable along with its position, and onCreate reads it back
         * with the same keys.
         */
        fun newInstance(data: FinancialsTableResponse.PageItem, pageId: Int, pages: Int): StockDetailFinTableInfoFragment {
            val fragment = StockDetailFinTableInfoFragment()
            val args = Bundle()
            args.putInt(PAGE_ID, pageId)
            args.putInt(PAGES, pages)
            args.putParcelable(DATA, data)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Throws if called before the view exists or after it is destroyed, because requireView is
     * used. Unselecting makes the list INVISIBLE rather than GONE, so it keeps its space and the
     * layout does not shift.
     */
    fun setYoySelected(isSelected: Boolean) {
        isSelectYoy = isSelected
        if (isSelected) {
            requireView().findViewById<ImageView>(R.id.iv_yoy_select)?.setImageResource(R.mipmap.ic_detail_fin_table_yoy_select)
            requireView().findViewById<RecyclerView>(R.id.rv_yoy_content)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_yoy_select)?.setImageResource(R.mipmap.ic_detail_fin_table_yoy_unselect)
            requireView().findViewById<RecyclerView>(R.id.rv_yoy_content)?.visibility = View.INVISIBLE
        }
    }
}
