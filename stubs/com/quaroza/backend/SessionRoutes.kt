/*
 * The back-end stand-in's routes for sign-in, sign-up, verification codes, sessions and saved accounts (see
 * Backend.kt and Routes.kt, whose helpers and envelopes these use): answers computed from the request and from what
 * Data keeps.
 */
package com.quaroza.backend

internal fun Routes.sessionRoutes() {
}
