/*
 * Holds a raw Gson JsonArray rather than typed item objects.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.google.gson.JsonArray

data class MarketsTopETFItemData(val itemsData: JsonArray)
