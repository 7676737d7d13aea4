package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.CountryCode

/**
 * CountryRegionItemData,
 *
 * 国家或地区item数据
 *
 */

data class CountryRegionItemData(
        val countryCode: CountryCode,
        val selectCountryCode: CountryCode?
)
