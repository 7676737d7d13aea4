/*
 * Models a market plate as blocks, each read from a positional JSON array.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class MarketPlate(val id: String, val name: String, val items: List<Block>){
    class Block{
        var id: String? = null
        var name: String? = null
        var changePercent: String? = null
        fun getChangePercentNumber(): Double {
            // A null percent parses as "0.0", so missing data reads as zero change.
            return NumberUtil.parseDouble(changePercent?: "0.0")
        }

        companion object {
            /**
             * Reads indexes 0, 1 and 2 in order; if one fails, the earlier fields stay set, so a
             * two-element array leaves only changePercent null.
             */
            fun fromJson(jsonArray: JsonArray?): Block {
                val block = Block()
                try {
                    if (jsonArray != null) {
                        block.id = jsonArray.get(0).asString
                        block.name = jsonArray.get(1).asString
                        block.changePercent = jsonArray.get(2).asString
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return block
            }
        }
    }
}
