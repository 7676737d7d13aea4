/*
 * Carries the message text that the list's error row displays.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DiscoverUpcomingEventsErrorData(val error :String)
