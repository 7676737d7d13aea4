/*
 * The back-end stand-in's routes for watchlist editing, search, the market pages and their lists (see Backend.kt and
 * Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.marketListRoutes() {
}
