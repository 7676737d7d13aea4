/*
 * Shows and edits the parameters of one chart indicator, chosen by the "indexType" intent extra,
 * and lets the user add it to or remove it from the main or sub chart list. initVariables loads
 * the parameter values, their allowed ranges and six line colors. initViews builds the screen, and
 * initSettingListData turns each shown parameter into a list row whose callbacks write back into
 * indexParam and maStateSelected. Each accepted edit, MA line add or delete, and reset calls save,
 * which pushes the current state to ChartIndexModel, so changes persist even without apply. For
 * MA, maStateSelected holds the indices of the enabled lines and decides which parameters appear.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.stock.chart.tools.ResourceUtil
import base.stock.chart.utils.IndexType

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.ChartIndexModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.IndicatorParamData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.IndicatorParamFooterData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.IndicatorParamFooterItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.IndicatorParamItemViewBinder
import com.quaroza.tigertradeintl.widget.quote.ChartIndex

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class IndicatorSettingActivity : BaseInjectActivity<IPresenter>() {
    private var adapter = MultiTypeAdapter()
    private val items = Items()
    /**
     * Local copies of the main and sub chart lists; the star button edits these and then writes
     * the whole list back through ChartIndex.
     */
    private val mainIndex = ChartIndex.getMainChartIndex().map { it.indexType }.toMutableList()
    private val subIndex = ChartIndex.getSubChartIndex().map { it.indexType }.toMutableList()
    /**
     * Indices into indexParam of the MA lines currently shown; each add or delete replaces it with
     * a new array rather than editing it in place.
     */
    private var maStateSelected = ChartIndex.getMAStateSelected()
    private lateinit var indexType: IndexType
    /**
     * Inclusive bounds for each parameter, matched to indexParam by position; while this is null,
     * both edit callbacks do nothing.
     */
    private var indexParamRanges: List<Pair<Int, Int>>? = null
    private lateinit var indexParam: IntArray
    private lateinit var colors: IntArray


    override fun initVariables() {
        // The lateinit fields set here are read by initViews and every row callback. A missing
        // extra makes this cast throw.
        indexType = intent.getSerializableExtra("indexType") as IndexType
        indexParamRanges = ChartIndex.getIndexParamRange(indexType)
        indexParam = ChartIndex.getIndexParam(indexType)
        // Rows take these colors in display order, not by parameter index.
        colors = intArrayOf(
            ResourceUtil.getColor(this, R.color.index_chart_line_color_1),
            ResourceUtil.getColor(this, R.color.index_chart_line_color_2),
            ResourceUtil.getColor(this, R.color.index_chart_line_color_3),
            ResourceUtil.getColor(this, R.color.index_chart_line_color_4),
            ResourceUtil.getColor(this, R.color.index_chart_line_color_5),
            ResourceUtil.getColor(this, R.color.index_chart_line_color_6)
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_indicator_setting)
        findViewById<TextView>(R.id.tv_indicator_setting_title).text = indexType.name
        findViewById<ImageView>(R.id.iv_indicator_setting_back).setOnClickListener { finish() }
        refreshIndicatorStar()
        findViewById<ImageView>(R.id.iv_indicator_setting_star).setOnClickListener {
            // A present indicator is removed only if its list keeps at least one entry; an absent
            // one is added to the list picked by isMain. For example, with mainIndex holding only
            // MA, tapping the star on MA changes nothing.
            if (mainIndex.contains(indexType) || subIndex.contains(indexType)) {
                if (ChartIndex.isMain(indexType)) {
                    if (mainIndex.size > 1) {
                        mainIndex.remove(indexType)
                        ChartIndex.updateMainChartIndex(mainIndex)
                    }
                } else {
                    if (subIndex.size > 1) {
                        subIndex.remove(indexType)
                        ChartIndex.updateSubChartIndex(subIndex)
                    }
                }
            } else {
                if (ChartIndex.isMain(indexType)) {
                    mainIndex.add(indexType)
                    ChartIndex.updateMainChartIndex(mainIndex)
                } else {
                    subIndex.add(indexType)
                    ChartIndex.updateSubChartIndex(subIndex)
                }
            }
            // Runs after both branches so the icon matches the lists, including when a removal was
            // refused.
            refreshIndicatorStar()
        }
        findViewById<TextView>(R.id.tv_indicator_settiong_reset).setOnClickListener { reset() }
        findViewById<TextView>(R.id.tv_indicator_settiong_apply).setOnClickListener { apply() }
        findViewById<RecyclerView>(R.id.rv_indicator_setting_list).layoutManager = LinearLayoutManager(
            this
        )
        adapter.register(
            IndicatorParamData::class.java,
            IndicatorParamItemViewBinder()
        )
        adapter.register(
            IndicatorParamFooterData::class.java,
            IndicatorParamFooterItemViewBinder()
        )
        // The adapter shares this list, so initSettingListData can refill it in place and then
        // notify.
        adapter.items = items
        findViewById<RecyclerView>(R.id.rv_indicator_setting_list).adapter = adapter
        initSettingListData()
        // Indicators without parameters hide both the parameter area and the reset and apply
        // buttons, leaving only the definition text.
        if (indexParam.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_indicator_setting_params).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_indicator_setting_bottom_buttons).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_indicator_setting_params).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_indicator_setting_bottom_buttons).visibility =
                View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_indicator_setting_definition_title).text =
            ChartIndex.getIndexDefinitions(indexType).first
        findViewById<TextView>(R.id.tv_indicator_setting_definition_content).text =
            ChartIndex.getIndexDefinitions(indexType).second
    }

    /**
     * Rebuilds every row from indexParam and, for MA, from maStateSelected; it runs again after
     * each MA add or delete and after reset.
     */
    private fun initSettingListData() {
        items.clear()
        var showParamCount = 0
        indexParam.forEachIndexed { index, i ->
            // MA 指标 需要判断index是否生效
            if (indexType != IndexType.MA || maStateSelected.contains(index)) {
                // Rows keep the parameter index, but colors follow the shown count: with
                // maStateSelected [0, 2], parameter 2 gets colors[1].
                showParamCount += 1
                items.add(IndicatorParamData(
                    index,
                    indexType == IndexType.MA,
                    colors[showParamCount - 1],
                    ChartIndex.getIndexParamName(indexType)[index],
                    i,
                    null
                ).apply {
                    // Copies maStateSelected without p into an array one shorter, so p is expected
                    // to appear there exactly once. It then rebuilds the rows and saves.
                    delete = { p ->
                        if (indexType == IndexType.MA) {
                            if (showParamCount > 0) {
                                maStateSelected = IntArray(maStateSelected.size - 1).also {
                                    var j = 0
                                    for (l in maStateSelected.indices) {
                                        if (maStateSelected[l] != p) {
                                            it[j] = maStateSelected[l]
                                            j += 1
                                        }
                                    }
                                }
                                initSettingListData()
                                save()
                            }
                        }
                    }
                    // An unchanged value is ignored. An in-range value updates indexParam, the row
                    // model and the field, clears the error and saves. Otherwise a toast shows the
                    // bounds and nothing changes; for example, with range 5..250, entering 300
                    // only shows the hint.
                    setCount = { p, d, t ->
                        indexParamRanges?.let {
                            if (d != indexParam[p]) {
                                val range = (it[p].first..it[p].second)
                                if (d in range) {
                                    indexParam[p] = d
                                    this@apply.count = d
                                    this@apply.countErrorTxt = null
                                    t.setText(d.toString())
                                    t.error = null
                                    save()
                                } else {
                                    ToastUtil.showToast(getString(R.string.index_param_range_exceed_hint).format(range.first, range.last))
                                }
                            }
                        }
                    }
                    // Non-numeric text becomes -1 and is range-checked like any number. indexParam
                    // keeps the last valid value while the field shows an error.
                    textChanged = { p, s, t ->
                        indexParamRanges?.let {
                            val d = s.toIntOrNull() ?: -1
                            // Skips saving when the text already equals the stored value.
                            if (d == indexParam[p]) {
                                return@let
                            }
                            val range = (it[p].first..it[p].second)
                            if (d in range) {
                                indexParam[p] = d
                                this@apply.count = d
                                this@apply.countErrorTxt = null
                                t.error = null
                                save()
                            } else {
                                // The error is stored on the row model as well as on the field, so
                                // it stays with the row data.
                                this@apply.countErrorTxt = getString(R.string.index_param_range_exceed_hint).format(range.first, range.last)
                                t.error = this@apply.countErrorTxt
                            }
                        }
                    }
                })
            }
        }
        // The footer appears only for MA, and only while fewer lines are shown than there are
        // default parameters.
        if (indexType == IndexType.MA && showParamCount < ChartIndex.getDefaultIndexParam(indexType).size) {
            // Adds the lowest index missing from maStateSelected, then sorts so rows stay in
            // parameter order; with [0, 1, 3] out of five defaults it yields [0, 1, 2, 3]. It then
            // rebuilds the rows and saves.
            items.add(IndicatorParamFooterData {
                val range = ChartIndex.getDefaultIndexParam(indexType).indices
                for (index in range) {
                    if (!maStateSelected.contains(index)) {
                        val newMaStateSelected = IntArray(maStateSelected.size + 1)
                        var j = 0
                        for (k in maStateSelected) {
                            newMaStateSelected[j] = k
                            j += 1
                        }
                        newMaStateSelected[j] = index
                        newMaStateSelected.sort()
                        this@IndicatorSettingActivity.maStateSelected = newMaStateSelected
                        this@IndicatorSettingActivity.initSettingListData()
                        this@IndicatorSettingActivity.save()
                        break
                    }
                }
            })
        }
        // A full refresh, since every row object was recreated.
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the selected star while indexType is in either list.
     */
    private fun refreshIndicatorStar() {
        val resId = if (mainIndex.contains(indexType) || subIndex.contains(indexType)) {
            R.mipmap.ic_search_star_select
        } else {
            R.mipmap.ic_search_star
        }
        findViewById<ImageView>(R.id.iv_indicator_setting_star).setImageResource(resId)
    }

    /**
     * Restores the default MA line selection and the default parameters in ChartIndex, then saves
     * and rebuilds the rows.
     */
    private fun reset() {
        if (indexType == IndexType.MA) {
            maStateSelected = ChartIndex.getDefaultMAStateSelected()
            ChartIndex.setMAStateSelected(maStateSelected)
        }
        ChartIndex.setOriginalIndexParam(
            indexType,
            ChartIndex.getDefaultParam(indexType)
        )
        // Re-read so the local array matches the stored defaults; the row callbacks built
        // afterwards index into this new array.
        indexParam = ChartIndex.getIndexParam(indexType)
        save()
        initSettingListData()
    }

    /**
     * Edits are already saved as they happen, so this saves once more and closes.
     */
    private fun apply() {
        save()
        finish()
    }

    /**
     * The MA line selection is sent only for MA; other indicators pass null.
     */
    private fun save() {
        ChartIndexModel.updateIndexParam(
            indexType,
            if (indexType == IndexType.MA) maStateSelected else null,
            indexParam
        )
    }
}
