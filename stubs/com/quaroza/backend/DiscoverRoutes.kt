/*
 * The back-end stand-in's routes for the Discover tab, news, live video, messages and the IPO centre (see Backend.kt
 * and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.discoverRoutes() {
}
