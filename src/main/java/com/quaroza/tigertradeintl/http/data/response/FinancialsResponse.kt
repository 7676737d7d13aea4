/*
 * Models a financial earnings response as nested data classes: FinancialsResponse holds an
 * optional Earning, whose Table lists contain Items, whose data and picData hold ItemData points.
 * Each ItemData keeps rates as strings and values as doubles, meant to line up position by
 * position. isInValid reports when those two lists disagree in length. fixDataConflict repairs
 * that in place by padding the shorter or missing list, replacing the var fields with filled
 * lists.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FinancialsResponse(
    val symbol: String,
    val market: String,
    val earnings: Earning?
) {

    /**
     * Elvis binds tighter than ==, so this is true when earnings or table is null or table has no
     * entries; tableNewType is not checked.
     */
    fun isEmpty() = earnings?.table?.size ?: 0 == 0

    data class Earning(
        val table: List<Table>?,
        val tableNewType: List<Table>?
    )

    data class Table(
        val type: String?,
        val name: String?,
        val items: List<Item>?
    )

    data class Item(
        val uiType: Int,
        val keyword: String?,
        val titles: List<String>?,
        val data: List<ItemData>?,
        val picData: List<ItemData>?,
        val table: List<List<String>>?
    )

    data class ItemData(
        val date: String?,
        var rates: ArrayList<String>?,
        var values: ArrayList<Double>?
    ) {

        fun isEmpty(list: Collection<*>?) = list.isNullOrEmpty()

        fun isInValid(): Boolean {
            // Two lists that are both null or empty count as valid; otherwise any size difference
            // is invalid, e.g. rates null and values [1.0] compares null with 1.
            if ((!isEmpty(rates) || !isEmpty(values)) && rates?.size != values?.size) {
                return true
            }
            return false
        }

        /**
         * 数据可能出现各种字段不一致的情况
         * rates和values有其中一个为null或empty时，对应的字段添加默认值
         * rates和values都不为空，但两个数组大小不一致时，默认一方添加默认值
         */
        fun fixDataConflict() {
            // When both lists are null or empty, maxSize stays 0 and neither list is touched, so a
            // null list stays null.
            var maxSize = 0
            // 判断最大size
            if (!isEmpty(rates)) {
                maxSize = Math.max(maxSize, rates?.size ?: 0)
            }
            if (!isEmpty(values)) {
                maxSize = Math.max(maxSize, values?.size ?: 0)
            }
            // 将rates或values的empty置为非空
            if (isEmpty(rates) && maxSize > 0) {
                rates = arrayListOf()
                repeat(maxSize) {
                    rates?.add("0%")
                }
            }
            if (!isEmpty(rates)) {
                // 数组不一致
                if (maxSize > rates!!.size) {
                    // Only indexes at or past the current size append, so this adds exactly
                    // maxSize minus the original size, e.g. rates ["5%"] with maxSize 3 becomes
                    // ["5%","0%","0%"].
                    repeat(maxSize) {
                        if (it >= rates!!.size) {
                            rates!!.add("0%")
                        }
                    }
                }
            }
            // 将rates或values的empty置为非空
            if (isEmpty(values) && maxSize > 0) {
                values = arrayListOf()
                repeat(maxSize) {
                    values?.add(0.0)
                }
            }
            if (!isEmpty(values)) {
                // 数组不一致
                if (maxSize > values!!.size) {
                    repeat(maxSize) {
                        if (it >= values!!.size) {
                            values!!.add(0.0)
                        }
                    }
                }
            }
        }


    }

}
