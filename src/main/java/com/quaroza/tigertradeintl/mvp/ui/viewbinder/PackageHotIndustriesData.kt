/*
 * Wraps a Gson JsonArray as is, and no row parsing happens in this type.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.google.gson.JsonArray

data class PackageHotIndustriesData(val data: JsonArray)
