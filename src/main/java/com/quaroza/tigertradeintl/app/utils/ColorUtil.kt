/*
 * These helpers map a price change or an up/down flag to a market colour, with a faint variant for
 * cards, and add null-tolerant collection checks. Each top-level function has a receiver-style
 * twin under its own JvmName, so Java callers see no signature clash.
 */
package com.quaroza.tigertradeintl.app.utils

import androidx.core.graphics.ColorUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * The market colours: rises green, falls red, no change grey.
 */
fun getMarketColor(change: Double): Int = NumberUtil.getColorBy(change)

@JvmName("marketColorOfChange")
fun Double.getMarketColor(): Int = getMarketColor(this)

/**
 * A Boolean has no no-change case, so false always gives red.
 */
fun getMarketColor(isUp: Boolean): Int = getCompatColor(if (isUp) R.color.base_markets_green else R.color.base_markets_red)

@JvmName("marketColorOfUp")
fun Boolean.getMarketColor(): Int = getMarketColor(this)

/**
 * A card's background: the market colour, faint.
 */
fun getMarketCardColor(change: Double): Int = ColorUtils.setAlphaComponent(getMarketColor(change), 0x1A)

/**
 * True for null as well as for an empty collection.
 */
fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

@JvmName("collectionIsEmpty")
fun Collection<*>?.isCollectionEmpty(): Boolean = isCollectionEmpty(this)

/**
 * Inclusive: a list of 3 passes moreOrEqualThan(3).
 */
fun Collection<*>.moreOrEqualThan(size: Int): Boolean = this.size >= size
