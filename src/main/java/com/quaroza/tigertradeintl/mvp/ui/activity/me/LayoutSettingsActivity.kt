/*
 * Lets the user adjust how stock charts are drawn and previews each choice on sample candle charts
 * in a horizontal pager. Every setting is read from and written to DBUtil under a string key. Each
 * switch stores its flag, calls DeviceConfigModel.syncLangSetting(false) and rebinds the adapter
 * so the previews are rebuilt. The seek bar maps progress 0..100 linearly onto
 * MIN_CHART_HEIGHT..MAX_CHART_HEIGHT dp, resizing the previews while dragging and saving only when
 * the drag ends. Selecting a page stores its chart type, and the dot indicator reads that stored
 * type, so onPageSelected must write before updateChartPageIndicator runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import kotlin.math.roundToInt

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.detail.SampleCandleChart

class LayoutSettingsActivity : BaseInjectActivity<IPresenter>(), View.OnTouchListener {

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout must be inflated before initUI, because every findViewById call there depends
        // on it.
        setContentView(R.layout.activity_layout_setting)
        initUI()
    }


    private fun initUI() {
        findViewById<ImageView>(R.id.iv_layout_setting_back).setOnClickListener {
            finish()
        }

        // map the stored chart height (dp) to a seek bar progress of 0..100
        var oldHeight = DBUtil.getInt("SETTING_STOCK_CHART_PORT_HEIGHT", DEFAULT_CHART_HEIGHT)
        // Worked example: the default 320 dp gives (320 - 275) * 100 / 192 = 23.4, rounded to
        // 23. Reading 23 back gives 23 / 100 * 192 + 275 = 319.16, which becomes 319, so touching
        // the bar without moving it saves 319. A stored value outside 275..467 gives a progress
        // outside 0..100.
        findViewById<AppCompatSeekBar>(R.id.seekbar_layout_setting).progress =
            (((oldHeight - MIN_CHART_HEIGHT) * 100f) / (MAX_CHART_HEIGHT - MIN_CHART_HEIGHT)).roundToInt()

        findViewById<AppCompatSeekBar>(R.id.seekbar_layout_setting).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Uses toInt, which truncates, while onStopTrackingTouch rounds. For progress 1
                // that is 276.92, so the preview shows 276 dp but 277 is saved.
                val height = ((seekBar.progress / 100f) * (MAX_CHART_HEIGHT - MIN_CHART_HEIGHT) + MIN_CHART_HEIGHT).toInt()
                sampleChartsAdapter.setStockChartHeight(height.dp2px())
            }

            // Applies the current height as soon as a touch starts, before the thumb has moved.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                val height = ((seekBar.progress / 100f) * (MAX_CHART_HEIGHT - MIN_CHART_HEIGHT) + MIN_CHART_HEIGHT).toInt()
                sampleChartsAdapter.setStockChartHeight(height.dp2px())
            }

            // Storage is written once per drag rather than on every progress step. The height is
            // rounded to the nearest dp.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val height = ((seekBar.progress / 100f) * (MAX_CHART_HEIGHT - MIN_CHART_HEIGHT) + MIN_CHART_HEIGHT).roundToInt()
                DBUtil.put("SETTING_STOCK_CHART_PORT_HEIGHT", height)
            }

        })
        // Any touch on the whole height row goes to onTouch, which passes it on to the seek bar.
        findViewById<LinearLayout>(R.id.ll_layout_setting_height).setOnTouchListener(this)

        // Each switch starts from its stored flag, which is off when no value has been stored.
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_show_price_gap).initState(
            DBUtil.getBoolean(
                "SETTING_SHOW_PRICE_GAP",
                false
            )
        )
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_show_price_gap).setOnSwitchStateChangeListener(
            object :
                BaseSwitchView.OnSwitchStateChangeListener {
                // When price gap is turned on while the current page shows chart type 0, the pager
                // jumps to the page for type 1. That page change goes through onPageSelected,
                // which stores type 1 as the chart type.
                override fun onStateSwitched(isOn: Boolean) {
                    DBUtil.put("SETTING_SHOW_PRICE_GAP", isOn)
                    DeviceConfigModel.syncLangSetting(false)
                    // Rebinds every page, so each SampleCandleChart runs init and
                    // updateCandleChartSetting again after the flag has been stored.
                    sampleChartsAdapter.notifyDataSetChanged()
                    if (isOn && sampleChartsAdapter.getChartType(findViewById<ViewPager2>(R.id.vp_layout_setting_sample_charts).currentItem) == 0) {
                        findViewById<ViewPager2>(R.id.vp_layout_setting_sample_charts).currentItem = sampleChartsAdapter.getPageByChartType(1)
                    }
                }

            })
        // Tapping the label only opens an explanation dialog and leaves the switch unchanged.
        findViewById<TextView>(R.id.tv_layout_setting_show_price_gap).setOnClickListener {
            val dialog = BaseExplainDialog(this)
            dialog.setTitle(getCompatString(R.string.me_function_preview))
            dialog.setContent(getCompatString(R.string.me_price_gap_desc))
            dialog.show()
        }

        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_show_average_cost_line).initState(
            DBUtil.getBoolean(
                "SETTING_AVERAGE_COST_LINE",
                false
            )
        )
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_show_average_cost_line).setOnSwitchStateChangeListener(
            object :
                BaseSwitchView.OnSwitchStateChangeListener {
                override fun onStateSwitched(isOn: Boolean) {
                    DBUtil.put("SETTING_AVERAGE_COST_LINE", isOn)
                    DeviceConfigModel.syncLangSetting(false)
                    sampleChartsAdapter.notifyDataSetChanged()
                }

            })
        findViewById<TextView>(R.id.tv_layout_setting_show_average_cost_line).setOnClickListener {
            val dialog = BaseExplainDialog(this)
            dialog.setTitle(getCompatString(R.string.me_function_preview))
            dialog.setContent(getCompatString(R.string.me_average_cost_line_desc))
            dialog.show()
        }

        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_corporate_actions).initState(
            DBUtil.getBoolean(
                "SETTING_CORPORATE_ACTIONS",
                false
            )
        )
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_corporate_actions).setOnSwitchStateChangeListener(
            object :
                BaseSwitchView.OnSwitchStateChangeListener {
                override fun onStateSwitched(isOn: Boolean) {
                    DBUtil.put("SETTING_CORPORATE_ACTIONS", isOn)
                    DeviceConfigModel.syncLangSetting(false)
                    sampleChartsAdapter.notifyDataSetChanged()
                }

            })
        findViewById<TextView>(R.id.tv_layout_setting_corporate_actions).setOnClickListener {
            val dialog = BaseExplainDialog(this)
            dialog.setTitle(getCompatString(R.string.me_function_preview))
            dialog.setContent(getCompatString(R.string.me_corporate_actions_desc))
            dialog.show()
        }

        // This switch is stored under SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS and, unlike the
        // other three, has no explanation dialog.
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_moving_averages).initState(
            DBUtil.getBoolean(
                "SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS",
                false
            )
        )
        findViewById<BaseSwitchView>(R.id.switch_view_layout_setting_moving_averages).setOnSwitchStateChangeListener(
            object :
                BaseSwitchView.OnSwitchStateChangeListener {
                override fun onStateSwitched(isOn: Boolean) {
                    DBUtil.put("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", isOn)
                    DeviceConfigModel.syncLangSetting(false)
                    sampleChartsAdapter.notifyDataSetChanged()
                }

            })

        findViewById<ViewPager2>(R.id.vp_layout_setting_sample_charts).adapter = sampleChartsAdapter
        findViewById<ViewPager2>(R.id.vp_layout_setting_sample_charts).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Stores the chart type rather than the page index, so the choice keeps its
                // meaning if chartTypes is reordered.
                DBUtil.put("SETTING_STOCK_CHART_TYPE", sampleChartsAdapter.getChartType(position))
                updateChartPageIndicator()
            }
        })
        // Restores the stored chart type without animation; a stored type that is not in
        // chartTypes maps to page 0.
        findViewById<ViewPager2>(R.id.vp_layout_setting_sample_charts).setCurrentItem(
            sampleChartsAdapter.getPageByChartType(
                DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0)
            ), false
        )
        // Called directly so the dots are drawn even if restoring the page reports no page change.
        updateChartPageIndicator()
    }

    /**
     * Rebuilds the dots from scratch on each call. The work is posted to the container's queue, so
     * it runs after the current code has finished. The selected dot comes from the stored chart
     * type, not from the pager.
     */
    private fun updateChartPageIndicator() {
        findViewById<LinearLayout>(R.id.ll_layout_setting_sample_charts_indicators).post(Runnable {
            findViewById<LinearLayout>(R.id.ll_layout_setting_sample_charts_indicators).removeAllViews()
            val selectedPage = sampleChartsAdapter.getPageByChartType(DBUtil.getInt("SETTING_STOCK_CHART_TYPE", 0))
            val pageCount = sampleChartsAdapter.itemCount
            // Leaves the posted block after clearing the row, so a single page shows no dots at
            // all.
            if (pageCount <= 1) return@Runnable
            for (i in 0 until pageCount) {
                val indicatorDot = View(this@LayoutSettingsActivity)
                findViewById<LinearLayout>(R.id.ll_layout_setting_sample_charts_indicators).addView(indicatorDot)
                val layoutParams = LinearLayout.LayoutParams(6f.dp2px(), 6f.dp2px())
                // Only dots after the first get a left margin, so three pages give a row 6+6+6+6+6
                // = 30 dp wide.
                if (i != 0) {
                    layoutParams.leftMargin = 6f.dp2px()
                }
                indicatorDot.layoutParams = layoutParams
                indicatorDot.setBackgroundResource(if (i == selectedPage) R.drawable.chart_setting_indicator_dot_selected else R.drawable.chart_setting_indicator_dot_normal)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every page each time the screen resumes, which reruns the chart setup in
        // onBindViewHolder.
        sampleChartsAdapter.notifyDataSetChanged()
    }

    // forward touches on the whole height row to the seek bar, shifted into its coordinates
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Stops the row's parent from intercepting the rest of this gesture, so a drag across the
        // row stays with the seek bar.
        v.parent.requestDisallowInterceptTouchEvent(true)
        val parentRect = Rect()
        v.getGlobalVisibleRect(parentRect)
        val childRect = Rect()
        findViewById<AppCompatSeekBar>(R.id.seekbar_layout_setting).getGlobalVisibleRect(childRect)
        // Moves the event from row coordinates into seek bar coordinates using the gap between
        // their on-screen corners. For example, a row at x 0 and a bar at x 40 give dx -40, so a
        // touch at x 100 lands at x 60 on the bar. dy also adds half the bar's height.
        val dx = parentRect.left - childRect.left
        val dy = parentRect.top - childRect.top + childRect.height() / 2
        event.offsetLocation(dx.toFloat(), dy.toFloat())
        // The event is shifted in place. The seek bar's result becomes the row's answer to whether
        // the touch was consumed.
        return findViewById<AppCompatSeekBar>(R.id.seekbar_layout_setting).dispatchTouchEvent(event)
    }

    /**
     * Heights are in dp. The span of 192 dp between the limits is the divisor in the progress
     * mapping, and the default of 320 lies inside it.
     */
    companion object {
        const val MIN_CHART_HEIGHT = 275
        const val DEFAULT_CHART_HEIGHT = 320
        const val MAX_CHART_HEIGHT = 467

    }

    /**
     * Created when the activity is constructed, so the adapter reads the stored height before
     * initViews runs.
     */
    private val sampleChartsAdapter = SampleChartsAdapter()

    inner class SampleChartsAdapter : RecyclerView.Adapter<SampleChartsAdapter.SampleChartsViewHolder>() {

        // Maps each page index to a chart type; getPageByChartType is the reverse lookup.
        private val chartTypes: Array<Int> = arrayOf(0, 1, 2)
        // Held in px and converted once at creation. The fallback 320 matches
        // DEFAULT_CHART_HEIGHT.
        private var stockChartHeight: Int = DBUtil.getInt("SETTING_STOCK_CHART_PORT_HEIGHT", 320).dp2px()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SampleChartsViewHolder {
            // Every page is a new SampleCandleChart that fills the pager, with 15 dp side margins;
            // viewType is not used.
            val view = SampleCandleChart(this@LayoutSettingsActivity)
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            ).apply {
                leftMargin = 15f.dp2px()
                rightMargin = 15f.dp2px()
            }
            return SampleChartsViewHolder(view)
        }

        override fun getItemCount(): Int {
            return chartTypes.size
        }

        // Each bind sets the type and height first, then calls init and updateCandleChartSetting.
        // The type check always passes for views made in onCreateViewHolder.
        override fun onBindViewHolder(holder: SampleChartsViewHolder, position: Int) {
            val itemView = holder.itemView
            if (itemView is SampleCandleChart) {
                itemView.updateChartType(chartTypes[position])
                itemView.setStockChartHeight(stockChartHeight)
                itemView.init()
                itemView.updateCandleChartSetting()
            }
        }

        // Indexes the array directly, so a page outside 0..2 throws.
        fun getChartType(page: Int): Int {
            return chartTypes[page]
        }

        // Returns the first matching index. An unknown type, such as 5, falls back to page 0.
        fun getPageByChartType(chartType: Int): Int {
            chartTypes.forEachIndexed { index, type ->
                if (type == chartType) return index
            }
            return 0
        }

        // Takes px, not dp, and rebinds every page, which happens on each seek bar progress step.
        fun setStockChartHeight(stockChartHeight: Int) {
            this.stockChartHeight = stockChartHeight
            notifyDataSetChanged()
        }

        inner class SampleChartsViewHolder(view: SampleCandleChart) : RecyclerView.ViewHolder(view)
    }

}
