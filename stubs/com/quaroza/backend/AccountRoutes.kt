/*
 * The back-end stand-in's routes for money movement, statements, account opening and closing, option upgrade,
 * contacts, agreements (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from
 * the request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.accountRoutes() {
}
