/*
 * The back-end stand-in's routes for orders, positions, P&L, account analysis and day-trading rules (see Backend.kt
 * and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.orderRoutes() {
}
