package base.stock.chart.interfaces

import base.stock.chart.utils.IndexType

/**
 * One chart indicator setting: its type, a parameter string, and the deleted, weight and main
 * flags, all settable.
 */
interface IChartIndex {
    var indexType: IndexType

    var param: String

    var isDeleted: Boolean

    var weight: Int

    var isMain: Boolean
}
