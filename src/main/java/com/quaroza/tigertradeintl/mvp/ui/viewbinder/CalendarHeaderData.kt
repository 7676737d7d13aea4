package com.quaroza.tigertradeintl.mvp.ui.viewbinder

/**
 * A date header of the calendar list.
 */
class CalendarHeaderData(val date: String)
