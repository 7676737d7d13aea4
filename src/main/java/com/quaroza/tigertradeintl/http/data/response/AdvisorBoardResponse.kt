/*
 * Response model for an advisor board. The outer object holds a return code, a success flag and
 * one board. The board carries its name, id, type and a list of stock items. Each item derives a
 * display string for its price change.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import java.lang.reflect.Type
import kotlin.math.abs

data class AdvisorBoardResponse(
    val ret: Int,
    val is_succ: Boolean,
    val data: AdvisorBoardData
){
    data class AdvisorBoardData(
        val name: String,
        val id: String,
        val type: String,
        val items: List<AdvisorBoardItem>
    ){
        data class AdvisorBoardItem(
            val stock_id: String, //代码
            val name: String, //中文名
            val latestPrice: Double, //这次价格
            val symbol: String,
            val changePercent: String, //百分比
            val label: List<String>,
            val market: String,
            val change: Double
        ){
            /**
             * The sign comes only from NumberUtil.getSign, which is given the raw change and
             * 5e-05. formatPrice gets the absolute value, so the number part never carries its own
             * minus. For example, a change of -1.2 becomes getSign(-1.2, 5e-05) followed by
             * formatPrice(1.2).
             */
            val changeText get() = NumberUtil.getSign(change, 5e-05) + NumberUtil.formatPrice(abs(change))

            companion object {
                private val TYPE: Type = object : TypeToken<List<AdvisorBoardItem?>?>() {}.type
            }
        }

    }


}
