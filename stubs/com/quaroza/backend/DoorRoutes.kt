/*
 * The back-end stand-in's routes for push, invitation links, the web bridge, Flutter pages, sharing and the
 * developer screens (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the
 * request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.doorRoutes() {
}
