/*
 * Keeps the catalogue of chart indicators for the quote chart: each indicator type has a display
 * weight, a comma-separated parameter string, and a flag that says whether it draws on the main
 * chart or on a sub chart. One in-memory list is built lazily by init, and each entry's parameter
 * string is read from DBUtil under a per-type key, falling back to hard-coded defaults. The
 * getters for the selected main and sub indicators parse comma-joined type names stored in DBUtil,
 * and the update methods write those names back in the same format. Parameter writes go to DBUtil
 * and to the cached list entry together, so storage and cache stay in step. Lookup tables give
 * each type its localized full name, per-parameter labels, help text and an allowed numeric range
 * for each parameter.
 */
package com.quaroza.tigertradeintl.widget.quote

import base.stock.chart.interfaces.IChartIndex
import base.stock.chart.utils.IndexType
import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import java.lang.reflect.Type

/**
 * One configurable indicator entry implementing IChartIndex. All fields are mutable, so the shared
 * cached instances can be edited in place: param is changed by setOriginalIndexParam, and
 * indexType and isDeleted are changed for EMPTY_CHARTINDEX.
 */
class ChartIndex(
        override var indexType: IndexType,
        override var weight: Int,
        override var param: String,
        override var isDeleted: Boolean,
        override var isMain: Boolean
) : IChartIndex {

    /**
     * All state and helpers live in the companion, so the indicator list and the lookups are
     * process-wide. TYPE_TOKEN_LIST carries the full generic type ArrayList<ChartIndex> because
     * Gson cannot recover the element type from an erased class at runtime.
     */
    companion object {

        // ChartIndex 列表的 Gson 类型
        val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<ChartIndex>>() {}.type

        /**
         * Default parameter strings, one comma-separated number per parameter slot.
         * getDefaultParam maps a type to one of these, and getOriginalIndexParam uses it when
         * DBUtil has no stored value. For MACD, the three values in "12,26,9" line up with the
         * three ranges (5,60), (10,100) and (2,60) in indexParamRange and with three labels in
         * getIndexParamName.
         */
        private const val MA_PARAM = "5,10,20,30,500"
        private const val EMA_PARAM = "5,10,20"
        private const val BOLL_PARAM = "20,2"
        private const val MACD_PARAM = "12,26,9"
        private const val KDJ_PARAM = "9,3,3"
        private const val DMI_PARAM = "14,6"
        private const val RSI_PARAM = "6,12,24"
        private const val OBV_PARAM = ""
        private const val WR_PARAM = "10,6"
        private const val EMV_PARAM = "14,9"
        private const val DMA_PARAM = "10,50"
        private const val ARBR_PARAM = "26"
        private const val XS_PARAM = "13"
        private const val VR_PARAM = "24"
        private const val CCI_PARAM = "14"
        private const val MFI_PARAM = "14,20,80"
        private const val ATR_PARAM = "20"
        private const val TRIX_PARAM = "12,20"
        private const val BBI_PARAM = "3,6,12,24"
        private const val PBX_PARAM = "4,6,9,13,18,24"
        private const val ALLIGAT_PARAM = ""
        private const val HMA_PARAM = "6,12,30,72,144"
        private const val VMA_PARAM = "6,12,30,72,144"
        private const val LMA_PARAM = "6,12,30,72,144"
        private const val BBIBOLL_PARAM = "11,6"
        private const val MIKE_PARAM = "10"
        private const val ENE_PARAM = "25,6,6"
        private const val BIAS_PARAM = "6,12,24"
        private const val PCNT_PARAM = "5"
        private const val DKX_PARAM = "10"
        private const val UDL_PARAM = "3,5,10,20,6"
        private const val VRSI_PARAM = "6,12,24"
        private const val SKDJ_PARAM = "9,3"
        private const val TPXH_PARAM = "19"

        // 各指标参数范围区间
        private val indexParamRange = mapOf(
                IndexType.MA to arrayListOf(Pair(1, 500), Pair(1, 500), Pair(1, 500), Pair(1, 500), Pair(1, 500)),
                IndexType.EMA to arrayListOf(Pair(1, 300), Pair(1, 300), Pair(1, 300)),
                IndexType.BOLL to arrayListOf(Pair(5, 100), Pair(1, 10)),

                IndexType.MACD to arrayListOf(Pair(5, 60), Pair(10, 100), Pair(2, 60)),
                IndexType.KDJ to arrayListOf(Pair(1, 100), Pair(2, 40), Pair(2, 40)),
                IndexType.DMI to arrayListOf(Pair(1, 100), Pair(1, 100)),
                IndexType.RSI to arrayListOf(Pair(2, 100), Pair(2, 100), Pair(2, 100)),
                IndexType.OBV to arrayListOf<Pair<Int, Int>>(),
                IndexType.WR to arrayListOf<Pair<Int, Int>>(Pair(2, 100), Pair(2, 100)),
                IndexType.EMV to arrayListOf<Pair<Int, Int>>(Pair(1, 60), Pair(1, 60)),
                IndexType.DMA to arrayListOf<Pair<Int, Int>>(Pair(1, 60), Pair(1, 250)),
                IndexType.ARBR to arrayListOf(Pair(1, 100)),
                IndexType.CCI to arrayListOf(Pair(2, 100)),
                IndexType.MFI to arrayListOf(Pair(2, 120), Pair(0, 100), Pair(0, 100)),
                IndexType.TRIX to arrayListOf<Pair<Int, Int>>(Pair(2, 120), Pair(0, 100), Pair(0, 100)),
                IndexType.ATR to arrayListOf(Pair(2, 120)),

                IndexType.BBI to arrayListOf(Pair(2, 100), Pair(2, 100), Pair(2, 100), Pair(2, 100)),
                IndexType.PBX to arrayListOf(Pair(3, 10), Pair(3, 20), Pair(3, 30), Pair(3, 40), Pair(3, 50), Pair(3, 60)),
                IndexType.ALLIGAT to arrayListOf<Pair<Int, Int>>(),
                IndexType.VMA to arrayListOf(Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500)),
                IndexType.HMA to arrayListOf<Pair<Int, Int>>(Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500)),
                IndexType.LMA to arrayListOf<Pair<Int, Int>>(Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500), Pair(2, 500)),
                IndexType.BBIBOLL to arrayListOf<Pair<Int, Int>>(Pair(2, 100), Pair(2, 100)),
                IndexType.MIKE to arrayListOf<Pair<Int, Int>>(Pair(2, 120)),
                IndexType.ENE to arrayListOf<Pair<Int, Int>>(Pair(2, 120), Pair(2, 120), Pair(2, 120)),
                IndexType.BIAS to arrayListOf<Pair<Int, Int>>(Pair(2, 250), Pair(2, 250), Pair(2, 250)),
                IndexType.PCNT to arrayListOf<Pair<Int, Int>>(Pair(2, 250)),
                IndexType.DKX to arrayListOf<Pair<Int, Int>>(Pair<Int, Int>(2, 250)),
                IndexType.UDL to arrayListOf(Pair<Int, Int>(2, 20), Pair<Int, Int>(2, 30), Pair<Int, Int>(2, 60), Pair<Int, Int>(2, 120), Pair<Int, Int>(2, 10)),
                IndexType.VRSI to arrayListOf(Pair(2, 120), Pair(2, 100), Pair(2, 100)),
                IndexType.SKDJ to arrayListOf(Pair(2, 90), Pair(2, 30)),
                IndexType.XS to arrayListOf(Pair(2, 120))
        )

        // 找不到对应指标时返回的空指标
        private val EMPTY_CHARTINDEX = ChartIndex(IndexType.MA, 0, MA_PARAM, false, true).apply {
            // The object is built as an MA entry and then retyped to NONE and marked deleted, so
            // getChartIndex can return a non-null object when nothing matches. It keeps weight 0,
            // isMain true and the MA default parameter string.
            indexType = IndexType.NONE
            isDeleted = true
        }

        /**
         * Shared cache that init fills and getAllChartIndex returns directly. The getters treat an
         * empty list as the signal to build it on first use.
         */
        private val allChartIndexList = ArrayList<ChartIndex>()

        /**
         * Rebuilds the cache from scratch. Clearing first means a second call does not double the
         * entries. Each new entry reads its parameters from DBUtil at call time, so stored values
         * are picked up and in-memory edits that were never stored are lost. After the call there
         * are 32 entries: 12 main and 20 sub.
         */
        fun init() {
            allChartIndexList.clear()
            // Weights are 0-2 for the first main group, 5-17 for the first sub group, 19-27 for
            // the second main group and 28-34 for the last sub group; 3, 4 and 18 are not used.
            // The isMain flags here must agree with isMain(IndexType), which lists the same 12
            // main types.
            allChartIndexList.add(ChartIndex(indexType = IndexType.MA, weight = 0, param = getOriginalIndexParam(IndexType.MA), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.EMA, weight = 1, param = getOriginalIndexParam(IndexType.EMA), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.BOLL, weight = 2, param = getOriginalIndexParam(IndexType.BOLL), isDeleted = false, isMain = true))

            // Sub-chart entries start here with isMain false, so getAllSubChartIndex and
            // getSubChartIndex pick them up. MACD is the first sub entry, which makes it the
            // fallback in getSubChartIndex.
            allChartIndexList.add(ChartIndex(indexType = IndexType.MACD, weight = 5, param = getOriginalIndexParam(IndexType.MACD), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.KDJ, weight = 6, param = getOriginalIndexParam(IndexType.KDJ), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.DMI, weight = 7, param = getOriginalIndexParam(IndexType.DMI), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.RSI, weight = 8, param = getOriginalIndexParam(IndexType.RSI), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.OBV, weight = 9, param = getOriginalIndexParam(IndexType.OBV), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.WR, weight = 10, param = getOriginalIndexParam(IndexType.WR), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.EMV, weight = 11, param = getOriginalIndexParam(IndexType.EMV), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.DMA, weight = 12, param = getOriginalIndexParam(IndexType.DMA), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.ARBR, weight = 13, param = getOriginalIndexParam(IndexType.ARBR), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.CCI, weight = 14, param = getOriginalIndexParam(IndexType.CCI), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.MFI, weight = 15, param = getOriginalIndexParam(IndexType.MFI), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.TRIX, weight = 16, param = getOriginalIndexParam(IndexType.TRIX), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.ATR, weight = 17, param = getOriginalIndexParam(IndexType.ATR), isDeleted = false, isMain = false))


            // Second block of main-chart types. They come after MA in the list, so none of them
            // can become the fallback in getMainChartIndex.
            allChartIndexList.add(ChartIndex(indexType = IndexType.BBI, weight = 19, param = getOriginalIndexParam(IndexType.BBI), isDeleted = false, isMain = true))

            allChartIndexList.add(ChartIndex(indexType = IndexType.PBX, weight = 20, param = getOriginalIndexParam(IndexType.PBX), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.ALLIGAT, weight = 21, param = getOriginalIndexParam(IndexType.ALLIGAT), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.VMA, weight = 22, param = getOriginalIndexParam(IndexType.VMA), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.HMA, weight = 23, param = getOriginalIndexParam(IndexType.HMA), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.LMA, weight = 24, param = getOriginalIndexParam(IndexType.LMA), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.BBIBOLL, weight = 25, param = getOriginalIndexParam(IndexType.BBIBOLL), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.MIKE, weight = 26, param = getOriginalIndexParam(IndexType.MIKE), isDeleted = false, isMain = true))
            allChartIndexList.add(ChartIndex(indexType = IndexType.ENE, weight = 27, param = getOriginalIndexParam(IndexType.ENE), isDeleted = false, isMain = true))

            // The last block goes back to sub-chart entries. The filtered getters return entries
            // in this list order, whatever the weights say.
            allChartIndexList.add(ChartIndex(indexType = IndexType.BIAS, weight = 28, param = getOriginalIndexParam(IndexType.BIAS), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.PCNT, weight = 29, param = getOriginalIndexParam(IndexType.PCNT), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.DKX, weight = 30, param = getOriginalIndexParam(IndexType.DKX), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.UDL, weight = 31, param = getOriginalIndexParam(IndexType.UDL), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.VRSI, weight = 32, param = getOriginalIndexParam(IndexType.VRSI), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.SKDJ, weight = 33, param = getOriginalIndexParam(IndexType.SKDJ), isDeleted = false, isMain = false))
            allChartIndexList.add(ChartIndex(indexType = IndexType.XS, weight = 34, param = getOriginalIndexParam(IndexType.XS), isDeleted = false, isMain = false))
        }

        /**
         * Answers from a fixed set without looking at the cache. It returns true for exactly the
         * 12 types that init flags as isMain, and false for every other type, including NONE, VR
         * and TPXH.
         */
        fun isMain(indexType: IndexType): Boolean {
            return (indexType == IndexType.MA
                    || indexType == IndexType.EMA
                    || indexType == IndexType.BOLL
                    || indexType == IndexType.BBI
                    || indexType == IndexType.PBX
                    || indexType == IndexType.ALLIGAT
                    || indexType == IndexType.VMA
                    || indexType == IndexType.HMA
                    || indexType == IndexType.LMA
                    || indexType == IndexType.BBIBOLL
                    || indexType == IndexType.MIKE
                    || indexType == IndexType.ENE)
        }

        /**
         * 获得全部指标类型--list模型
         */
        fun getAllChartIndex(): ArrayList<ChartIndex> {
            // Lazy build on first use; other getters repeat the same check.
            if (allChartIndexList.isEmpty()) {
                // init reads every parameter string from DBUtil, so the first call makes 32
                // getString reads.
                init()
            }
            // The cache object itself is returned, so adding, removing or editing entries through
            // the result changes what every other getter sees.
            return allChartIndexList
        }

        /**
         * 获得全部主图指标类型--list模型
         */
        fun getAllMainChartIndex(): MutableList<ChartIndex> {
            if (allChartIndexList.isEmpty()) {
                init()
            }
            // filter builds a new list on each call, but the ChartIndex objects inside are the
            // shared cached ones, so changing a field on one of them is seen everywhere.
            return allChartIndexList.filter { it.isMain }.toMutableList()
        }

        /**
         * 获得全部副图指标类型--list模型
         */
        fun getAllSubChartIndex(): MutableList<ChartIndex> {
            if (allChartIndexList.isEmpty()) {
                init()
            }
            // Same sharing as the main getter. The sub set is every entry with isMain false, which
            // is 20 entries after init.
            return allChartIndexList.filter { !it.isMain }.toMutableList()
        }


        /**
         * 获得已选的主图指标类型--list模型
         */

        fun getMainChartIndex(): MutableList<ChartIndex> {
            if (allChartIndexList.isEmpty()) {
                init()
            }

            val all = allChartIndexList.filter { it.isMain }.toMutableList()
            // The selection is stored as comma-joined enum names. When the key has never been
            // written, the default "MA,EMA,BOLL" is used.
            val indexes = DBUtil.getString("CHART_INDEX_MAIN_INDEX", "MA,EMA,BOLL").split(",")
            // Each stored name maps to the first main entry whose enum name matches. An unknown
            // name falls back to all.first(), which is MA in the init order, so stored
            // "MA,XYZ,BOLL" gives [MA, MA, BOLL]. Stored order and duplicates are kept, and the
            // result holds the shared objects.
            return indexes.map { name -> all.firstOrNull { itd -> itd.indexType.name == name } ?: all.first() }.toMutableList()
        }

        /**
         * 获得已选的副图指标类型--list模型
         */
        fun getSubChartIndex(): MutableList<ChartIndex> {
            if (allChartIndexList.isEmpty()) {
                init()
            }

            val all = allChartIndexList.filter { !it.isMain }.toMutableList()
            // When nothing is stored, five sub indicators are selected by default.
            val indexes = DBUtil.getString("CHART_INDEX_SUB_INDEX", "MACD,KDJ,DMI,RSI,OBV").split(",")
            // Same mapping as the main getter, but unknown names become MACD, the first sub entry.
            // For example, "KDJ,ABC" gives [KDJ, MACD].
            return indexes.map { name -> all.firstOrNull { itd -> itd.indexType.name == name } ?: all.first() }.toMutableList()
        }

        /**
         * 更新主图指标
         */
        fun updateMainChartIndex(list: List<IndexType>) {
            // Joins getName() of each type with commas and no trailing separator, so three types
            // give "a,b,c". The getters match stored text against the enum's name, so a stored
            // item is found only when getName() returns that same text.
            val indexName = StringBuilder()
            for ((index, indexType) in list.withIndex()) {
                indexName.append(indexType.getName())
                if (index != list.size - 1) {
                    indexName.append(",")
                }
            }
            // Overwrites the whole selection. The cache is not touched, because the selection
            // getters re-read this key on every call.
            DBUtil.put("CHART_INDEX_MAIN_INDEX", indexName.toString())
        }

        /**
         * 更新副图指标
         */
        fun updateSubChartIndex(list: List<IndexType>) {
            // Joins the names the same way as updateMainChartIndex, but writes them under the
            // sub-chart key that getSubChartIndex reads.
            val indexName = StringBuilder()
            for ((index, indexType) in list.withIndex()) {
                indexName.append(indexType.getName())
                if (index != list.size - 1) {
                    indexName.append(",")
                }
            }
            DBUtil.put("CHART_INDEX_SUB_INDEX", indexName.toString())
        }


        /**
         * 获得 指标全称
         */
        fun getIndexFullName(indexType: IndexType): String {
            // Maps each listed type to its localized full name. Any type not listed, such as NONE,
            // VR or TPXH, gets an empty string and no exception; the string templates only wrap
            // the resource text.
            return when (indexType) {
                IndexType.MA -> {
                    "${getCompatString(R.string.advanced_market_ma_fullname)}"
                }
                IndexType.EMA -> {
                    "${getCompatString(R.string.advanced_market_ema_fullname)}"
                }
                IndexType.BOLL -> {
                    "${getCompatString(R.string.advanced_market_boll_fullname)}"
                }
                IndexType.MACD -> {
                    "${getCompatString(R.string.advanced_market_macd_fullname)}"
                }
                IndexType.KDJ -> {
                    "${getCompatString(R.string.advanced_market_kdj_fullname)}"
                }
                IndexType.DMI -> {
                    "${getCompatString(R.string.advanced_market_dmi_fullname)}"
                }
                IndexType.RSI -> {
                    "${getCompatString(R.string.advanced_market_rsi_fullname)}"
                }
                IndexType.OBV -> {
                    "${getCompatString(R.string.advanced_market_obv_fullname)}"
                }
                IndexType.WR -> {
                    "${getCompatString(R.string.advanced_market_wr_fullname)}"
                }
                IndexType.EMV -> {
                    "${getCompatString(R.string.advanced_market_emv_fullname)}"
                }
                IndexType.DMA -> {
                    "${getCompatString(R.string.advanced_market_dma_fullname)}"
                }
                IndexType.ARBR -> {
                    "${getCompatString(R.string.advanced_market_arbr_fullname)}"
                }
                IndexType.CCI -> {
                    "${getCompatString(R.string.advanced_market_cci_fullname)}"
                }
                IndexType.MFI -> {
                    "${getCompatString(R.string.advanced_market_mfi_fullname)}"
                }
                IndexType.TRIX -> {
                    "${getCompatString(R.string.advanced_market_trix_fullname)}"
                }
                IndexType.ATR -> {
                    "${getCompatString(R.string.advanced_market_atr_fullname)}"
                }
                IndexType.BBI -> {
                    "${getCompatString(R.string.advanced_market_bbi_fullname)}"
                }
                IndexType.PBX -> {
                    "${getCompatString(R.string.advanced_market_pbx_fullname)}"
                }
                IndexType.ALLIGAT -> {
                    "${getCompatString(R.string.advanced_market_alligat_fullname)}"
                }
                IndexType.VMA -> {
                    "${getCompatString(R.string.advanced_market_vma_fullname)}"
                }
                IndexType.HMA -> {
                    "${getCompatString(R.string.advanced_market_hma_fullname)}"
                }
                IndexType.LMA -> {
                    "${getCompatString(R.string.advanced_market_lma_fullname)}"
                }
                IndexType.BBIBOLL -> {
                    "${getCompatString(R.string.advanced_market_bbiboll_fullname)}"
                }
                IndexType.MIKE -> {
                    "${getCompatString(R.string.advanced_market_mike_fullname)}"
                }
                IndexType.ENE -> {
                    "${getCompatString(R.string.advanced_market_ene_fullname)}"
                }
                IndexType.BIAS -> {
                    "${getCompatString(R.string.advanced_market_bias_fullname)}"
                }
                IndexType.PCNT -> {
                    "${getCompatString(R.string.advanced_market_pcnt_fullname)}"
                }
                IndexType.DKX -> {
                    "${getCompatString(R.string.advanced_market_dkx_fullname)}"
                }
                IndexType.UDL -> "${getCompatString(R.string.advanced_market_udl_fullname)}"
                IndexType.VRSI -> "${getCompatString(R.string.advanced_market_vrsi_fullname)}"
                IndexType.SKDJ -> "${getCompatString(R.string.advanced_market_skdj_fullname)}"
                IndexType.XS -> "${getCompatString(R.string.advanced_market_xs_fullname)}"
                else -> {
                    ""
                }
            }
        }

        /**
         * 获得 指标参数名称
         */
        fun getIndexParamName(indexType: IndexType): Array<String> {
            // Returns one label per parameter slot, shown next to the matching value. OBV and
            // ALLIGAT take no parameters and get empty arrays, as does any unlisted type; the
            // resource strings are resolved on each call.
            return when (indexType) {
                IndexType.MA -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.EMA -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.BOLL -> arrayOf(getCompatString(R.string.CP), getCompatString(R.string.SCP))
                IndexType.MACD -> arrayOf(getCompatString(R.string.SP), getCompatString(R.string.LP), getCompatString(R.string.MVP))
                IndexType.KDJ -> arrayOf(getCompatString(R.string.CP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.DMI -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.SCP))
                IndexType.RSI -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.OBV -> arrayOf()
                IndexType.WR -> arrayOf(getCompatString(R.string.CP), getCompatString(R.string.MVP))
                IndexType.EMV -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.DMA -> arrayOf(getCompatString(R.string.SP), getCompatString(R.string.LP), getCompatString(R.string.MVP))
                IndexType.ARBR -> arrayOf(getCompatString(R.string.CP))
                IndexType.CCI -> arrayOf(getCompatString(R.string.CP))
                IndexType.MFI -> arrayOf(getCompatString(R.string.CP), getCompatString(R.string.upper_auxiliary_line), getCompatString(R.string.lower_auxiliary_line))
                IndexType.TRIX -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.ATR -> arrayOf(getCompatString(R.string.MVP))
                IndexType.BBI -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.PBX -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.ALLIGAT -> arrayOf()
                IndexType.VMA -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.HMA -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.LMA -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.BBIBOLL -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.MIKE -> arrayOf(getCompatString(R.string.MVP))
                IndexType.ENE -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.BIAS -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.PCNT -> arrayOf(getCompatString(R.string.MVP))
                IndexType.DKX -> arrayOf(getCompatString(R.string.MVP))
                IndexType.UDL -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.VRSI -> arrayOf(getCompatString(R.string.MVP), getCompatString(R.string.MVP), getCompatString(R.string.MVP))
                IndexType.SKDJ -> arrayOf(getCompatString(R.string.SP), getCompatString(R.string.LP))
                IndexType.XS -> arrayOf(getCompatString(R.string.CP))
                else -> {
                    arrayOf()
                }
            }
        }

        /**
         * 获得 指标说明（标题，内容）
         */
        fun getIndexDefinitions(indexType: IndexType): Pair<String, String> {
            // Returns the title and body of the help text for a type. An unlisted type, such as
            // NONE, VR or TPXH, gets a pair of empty strings.
            return when (indexType) {
                IndexType.MA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_ma_title)}",
                            "${getCompatString(R.string.text_index_explain_ma)}"
                    )
                }
                IndexType.EMA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_ema_title)}",
                            "${getCompatString(R.string.text_index_explain_ema)}"
                    )
                }
                IndexType.BOLL -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_boll_title)}",
                            "${getCompatString(R.string.text_index_explain_boll)}"
                    )
                }
                IndexType.MACD -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_macd_title)}",
                            "${getCompatString(R.string.text_index_explain_macd)}"
                    )
                }
                IndexType.KDJ -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_kdj_title)}",
                            "${getCompatString(R.string.text_index_explain_kdj)}"
                    )
                }
                IndexType.DMI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_dmi_title)}",
                            "${getCompatString(R.string.text_index_explain_dmi)}"
                    )
                }
                IndexType.RSI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_rsi_title)}",
                            "${getCompatString(R.string.text_index_explain_rsi)}"
                    )
                }
                IndexType.OBV -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_obv_title)}",
                            "${getCompatString(R.string.text_index_explain_obv)}"
                    )
                }
                IndexType.WR -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_wr_title)}",
                            "${getCompatString(R.string.text_index_explain_wr)}"
                    )
                }
                IndexType.EMV -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_emv_title)}",
                            "${getCompatString(R.string.text_index_explain_emv)}"
                    )
                }
                IndexType.DMA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_dma_title)}",
                            "${getCompatString(R.string.text_index_explain_dma)}"
                    )
                }
                IndexType.ARBR -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_arbr_title)}",
                            "${getCompatString(R.string.text_index_explain_arbr)}"
                    )
                }
                IndexType.CCI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_cci_title)}",
                            "${getCompatString(R.string.text_index_explain_cci)}"
                    )
                }
                IndexType.MFI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_mfi_title)}",
                            "${getCompatString(R.string.text_index_explain_mfi)}"
                    )
                }
                IndexType.TRIX -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_trix_title)}",
                            "${getCompatString(R.string.text_index_explain_trix)}"
                    )
                }
                IndexType.ATR -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_atr_title)}",
                            "${getCompatString(R.string.text_index_explain_atr)}"
                    )
                }
                IndexType.BBI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_bbi_title)}",
                            "${getCompatString(R.string.text_index_explain_bbi)}"
                    )
                }
                IndexType.PBX -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_pbx_title)}",
                            "${getCompatString(R.string.text_index_explain_pbx)}"
                    )
                }
                IndexType.ALLIGAT -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_alligat_title)}",
                            "${getCompatString(R.string.text_index_explain_alligat)}"
                    )
                }
                IndexType.VMA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_vma_title)}",
                            "${getCompatString(R.string.text_index_explain_vma)}"
                    )
                }
                IndexType.HMA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_hma_title)}",
                            "${getCompatString(R.string.text_index_explain_hma)}"
                    )
                }
                IndexType.LMA -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_lma_title)}",
                            "${getCompatString(R.string.text_index_explain_lma)}"
                    )
                }
                IndexType.BBIBOLL -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_bbiboll_title)}",
                            "${getCompatString(R.string.text_index_explain_bbiboll)}"
                    )
                }
                IndexType.MIKE -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_mike_title)}",
                            "${getCompatString(R.string.text_index_explain_mike)}"
                    )
                }
                IndexType.ENE -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_ene_title)}",
                            "${getCompatString(R.string.text_index_explain_ene)}"
                    )
                }
                IndexType.BIAS -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_bias_title)}",
                            "${getCompatString(R.string.text_index_explain_bias)}"
                    )
                }
                IndexType.PCNT -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_pcnt_title)}",
                            "${getCompatString(R.string.text_index_explain_pcnt)}"
                    )
                }
                IndexType.DKX -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_dkx_title)}",
                            "${getCompatString(R.string.text_index_explain_dkx)}"
                    )
                }
                IndexType.UDL -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_udl_title)}",
                            "${getCompatString(R.string.text_index_explain_udl)}"
                    )
                }
                IndexType.VRSI -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_vrsi_title)}",
                            "${getCompatString(R.string.text_index_explain_vrsi)}"
                    )
                }
                IndexType.SKDJ -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_skdj_title)}",
                            "${getCompatString(R.string.text_index_explain_skdj)}"
                    )
                }
                IndexType.XS -> {
                    Pair(
                            "${getCompatString(R.string.text_index_explain_xs_title)}",
                            "${getCompatString(R.string.text_index_explain_xs)}"
                    )
                }
                else -> {
                    Pair("", "")
                }
            }
        }

        /**
         * 获得 指标参数 范围区间
         */
        fun getIndexParamRange(indexType: IndexType): ArrayList<Pair<Int, Int>>? {
            // Each pair is (min, max) for one parameter slot, in order; for BOLL the first value
            // takes (5,100) and the second (1,10). Types with no key (NONE, VR, TPXH) give null,
            // and OBV and ALLIGAT give an empty list. The returned ArrayList is the map's own
            // instance, so changing it changes later results.
            return indexParamRange[indexType]
        }

        /**
         * 获得 指标参数 如 MA(5,10,20,30,500)（参数被存在数据库）
         */
        fun getIndexParam(indexType: IndexType): IntArray {
            // Reads the stored string from DBUtil (or the default) rather than the cached entry.
            // The two agree after setOriginalIndexParam, because that method writes to both.
            return StringUtil.getIntsByString(getOriginalIndexParam(indexType), ",")
        }

        /**
         * 获得 指定指标对象的参数
         */
        fun getIndexParam(chartIndex: IChartIndex): IntArray {
            // Uses whatever string the object holds, so it reflects in-memory edits to that entry
            // even before they are stored.
            return StringUtil.getIntsByString(chartIndex.param, ",")
        }

        /**
         * 获得 指标参数 (默认参数)
         */
        fun getDefaultIndexParam(indexType: IndexType): IntArray {
            // Ignores storage entirely; for MACD the input is always "12,26,9".
            return StringUtil.getIntsByString(getDefaultParam(indexType), ",")
        }

        /**
         * 获得 指标参数字符串 如 5,10,20,30,500（参数被存在数据库）
         */
        private fun getOriginalIndexParam(indexType: IndexType): String {
            // The key is "CHART_INDEX_PARAM_" followed by getName() of the type. If the key is
            // unset, the value from getDefaultParam is returned. init calls this once for each
            // entry.
            return DBUtil.getString("CHART_INDEX_PARAM_" + indexType.getName(), getDefaultParam(indexType))
        }

        /**
         * 把 某个指标的参数 存入数据库
         */
        fun setOriginalIndexParam(indexType: IndexType, param: String) {
            // Stores the text exactly as given.
            DBUtil.put("CHART_INDEX_PARAM_" + indexType.getName(), param)
            // Copies the value into the cached entry so that readers working from the list, such
            // as getIndexParam(IChartIndex), see it at once without a new init.
            getChartIndex(indexType).param = param
        }

        /**
         * 把 某个指标的参数 存入数据库
         */
        fun setIndexParam(indexType: IndexType, params: IntArray) {
            // An empty array returns before anything is written, so any existing stored value
            // stays.
            if (params.isEmpty()) {
                return
            }
            // Joins the values with commas and no trailing separator, so [12, 26, 9] becomes
            // "12,26,9". It then stores them through setOriginalIndexParam, which also updates the
            // cache.
            val param = StringBuilder()
            for (i in params.indices) {
                if (i > 0) {
                    param.append(",")
                }
                param.append(params[i])
            }
            setOriginalIndexParam(indexType, param.toString())
        }

        /**
         * Searches the cache linearly by type. It does not call init, so it returns the shared
         * EMPTY_CHARTINDEX before the list is built and for types that init never adds, such as VR
         * or TPXH.
         */
        fun getChartIndex(type: IndexType): ChartIndex {
            return allChartIndexList.firstOrNull { it.indexType == type } ?: EMPTY_CHARTINDEX
        }

        /**
         * Parses the stored MA selection state, or the default "0,1,2" when the key is unset.
         */
        fun getMAStateSelected(): IntArray {
            return StringUtil.getIntsByString(getOriginalMAStateSelected(), ",")
        }

        /**
         * Joins with commas the same way as setIndexParam, so [0, 2] stores "0,2". Unlike
         * setIndexParam, it has no empty check, so an empty array is still written.
         */
        fun setMAStateSelected(state: IntArray) {
            val param = StringBuilder()
            for (i in state.indices) {
                if (i > 0) {
                    param.append(",")
                }
                param.append(state[i])
            }
            setOriginalMAStateSelected(param.toString())
        }

        /**
         * Returns the raw stored text under CHART_INDEX_MA_STATE_SELECTED, or the result of
         * getDefaultOriginalMAStateSelected when the key is unset.
         */
        fun getOriginalMAStateSelected(): String {
            return DBUtil.getString("CHART_INDEX_MA_STATE_SELECTED", getDefaultOriginalMAStateSelected())
        }

        /**
         * Private writer; setMAStateSelected is its only caller in this class.
         */
        private fun setOriginalMAStateSelected(maSelected: String) {
            DBUtil.put("CHART_INDEX_MA_STATE_SELECTED", maSelected)
        }

        /**
         * Always parses the fixed default "0,1,2" and ignores storage.
         */
        fun getDefaultMAStateSelected(): IntArray {
            return StringUtil.getIntsByString(getDefaultOriginalMAStateSelected(), ",")
        }

        /**
         * 根据指标类型 获取 对应的 指标默认参数
         */
        fun getDefaultParam(type: IndexType): String {
            // Covers TPXH and VR even though init creates no entries for them. OBV, ALLIGAT, NONE
            // and any other type not listed fall to the else branch.
            return when (type) {
                IndexType.MA -> MA_PARAM
                IndexType.BOLL -> BOLL_PARAM
                IndexType.EMA -> EMA_PARAM
                IndexType.MACD -> MACD_PARAM
                IndexType.DMI -> DMI_PARAM
                IndexType.RSI -> RSI_PARAM
                IndexType.KDJ -> KDJ_PARAM
                IndexType.WR -> WR_PARAM
                IndexType.EMV -> EMV_PARAM
                IndexType.DMA -> DMA_PARAM
                IndexType.ARBR -> ARBR_PARAM
                IndexType.TPXH -> TPXH_PARAM
                IndexType.VR -> VR_PARAM
                IndexType.CCI -> CCI_PARAM
                IndexType.MFI -> MFI_PARAM
                IndexType.ATR -> ATR_PARAM
                IndexType.TRIX -> TRIX_PARAM
                IndexType.BBI -> BBI_PARAM
                IndexType.PBX -> PBX_PARAM
                IndexType.HMA -> HMA_PARAM
                IndexType.VMA -> VMA_PARAM
                IndexType.LMA -> LMA_PARAM
                IndexType.BBIBOLL -> BBIBOLL_PARAM
                IndexType.MIKE -> MIKE_PARAM
                IndexType.ENE -> ENE_PARAM
                IndexType.BIAS -> BIAS_PARAM
                IndexType.PCNT -> PCNT_PARAM
                IndexType.DKX -> DKX_PARAM
                IndexType.UDL -> UDL_PARAM
                IndexType.VRSI -> VRSI_PARAM
                IndexType.SKDJ -> SKDJ_PARAM
                IndexType.XS -> XS_PARAM
                else -> ""
            }
        }

        /**
         * Fixed default for the MA selection state, shared by getOriginalMAStateSelected and
         * getDefaultMAStateSelected.
         */
        private fun getDefaultOriginalMAStateSelected() = "0,1,2"
    }

}
