/*
 * Holds a page of trade ticks whose identity and sort order both come from the mutable index. Each
 * tick turns its sign into a direction and formats its volume lazily.
 */
package com.quaroza.tigertradeintl.http.data.response

import androidx.annotation.Keep
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class TradeTickResponse(
  val ret: Int,
  val serverTime: Long,
  val beginIndex: Int,
  val endIndex: Int,
  val items: List<TradeTickItem>,
) {
  @Keep
  data class TradeTickItem(
    val time: Long,
    val price: Double,
    val volume: Long,
    val type: String,
  ) {
    companion object {
      const val TYPE_PLUS = "+"
      const val TYPE_MINUS = "-"
    }

    /**
     * 成交的顺序
     */
    var index = 0

    /**
     * Returns 1 for "+", -1 for "-", and 0 for any other type.
     */
    fun getVolumeChange(): Int {
      return when (type) {
        TYPE_PLUS -> {
          1
        }
        TYPE_MINUS -> {
          -1
        }
        else -> {
          0
        }
      }
    }

    /**
     * 成交量的单位换算
     * 万、亿等换算
     */
    var volumeCache: String? = null
      get() {
        if (field == null) {
          // Computed once on first read, then reused.
          field = NumberUtil.doubleToStringWithUnit(volume.toDouble(), true)
        }
        return field
      }

    override fun equals(other: Any?): Boolean {
      return if (this === other) {
        true
      } else {
        if (other is TradeTickItem) {
          // Equality and hashCode use only index, so two ticks sharing an index collapse in sets
          // and maps.
          index == other.index
        } else {
          super.equals(other)
        }
      }
    }

    override fun hashCode(): Int {
      return index
    }
  }

  var preClose: Double = 0.0

  companion object {
    var COMPARATOR_INDEX_SORT: Comparator<TradeTickItem> =
      Comparator { o1, o2 ->  // 1.当前项  2.被比较项
        when {
          // Sorts ascending by index, e.g. 3 before 5.
          o1.index > o2.index -> 1
          o1.index < o2.index -> -1
          else -> 0
        }
      }
  }
}
