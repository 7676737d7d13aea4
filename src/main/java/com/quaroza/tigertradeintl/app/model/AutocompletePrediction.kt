package com.quaroza.tigertradeintl.app.model

/**
 * In the examples, fullText is primaryText and secondaryText joined by a comma.
 */
data class AutocompletePrediction(
        val placeId: String,
        val fullText: String, //eg. "Insomnia Cookies, Canal Street, New York, NY, United States"
        val primaryText: String, //eg. "Insomnia Cookies"
        val secondaryText: String//eg. "Canal Street, New York, NY, United States"



)
