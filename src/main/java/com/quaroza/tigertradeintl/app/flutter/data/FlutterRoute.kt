/*
 * Names a route with optional parameters; night mode defaults to the setting at construction.
 */
package com.quaroza.tigertradeintl.app.flutter.data

import com.quaroza.tigertradeintl.app.model.DayNightModel

data class FlutterRoute(
    val name: String,
    val params: Map<String, Any>? = null,
    val isNightMode: Boolean = DayNightModel.isNightMode()
)
