/*
 * Carries one row as a raw JSON object, with its list of keys and a star flag.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.google.gson.JsonObject

data class HotPicksItemData(val hotPicksItem : JsonObject, val keys : List<String>, val isStar : Boolean)
