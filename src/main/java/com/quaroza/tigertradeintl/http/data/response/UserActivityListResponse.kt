/*
 * Wraps a nullable activity list and returns the first item matching an account, or null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserActivityListResponse(
  val items: List<UserActivity>?
) {

  fun findUserActivity(accountId: String): UserActivity? {
    items?.apply {
      forEach {
        if (it.account == accountId) {
          return it
        }
      }
    }
    return null
  }
}
