/*
 * The back-end stand-in's routes for the Me tab: account and security, two-step verification, fingerprint, settings,
 * feedback, upgrade, favourites (see Backend.kt and Routes.kt, whose helpers and envelopes these use): answers
 * computed from the request and from what Data keeps.
 */
package com.quaroza.backend

internal fun Routes.meRoutes() {
}
