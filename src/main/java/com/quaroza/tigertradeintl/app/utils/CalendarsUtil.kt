package com.quaroza.tigertradeintl.app.utils

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Writes reminders into the device calendar; needs READ_CALENDAR and WRITE_CALENDAR.
 */
object CalendarsUtil {

    private const val EVENT_DURATION = 60 * 60 * 1000L

    /**
     * Adds a one-hour event starting at time, with an alert at its start, to the first calendar
     * on the device. False when there is no calendar or the insert fails.
     */
    fun addCalendarEvent(context: Context, title: String, content: String, time: Long): Boolean {
        val resolver = context.contentResolver
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, content)
            put(CalendarContract.Events.DTSTART, time)
            put(CalendarContract.Events.DTEND, time + EVENT_DURATION)
            put(CalendarContract.Events.HAS_ALARM, 1)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }
}
