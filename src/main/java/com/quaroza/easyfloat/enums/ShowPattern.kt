package com.quaroza.easyfloat.enums

/**
 * When a float window shows.
 */
enum class ShowPattern {
    /** Over every activity of the app and over other apps, until it is dismissed. */
    ALL_TIME
}
