package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * CountryRegionHeaderData,
 *
 * 国家或地区header数据
 *
 */

data class CountryRegionHeaderData(
        val header: String
)
