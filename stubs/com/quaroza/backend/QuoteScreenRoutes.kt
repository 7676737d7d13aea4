/*
 * The back-end stand-in's routes for the quote detail's screens: charts, ticks and Level-2, fundamentals, options
 * (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from
 * what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.quoteScreenRoutes() {
}
