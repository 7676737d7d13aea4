/*
 * Wraps rewards center red dot data with a success flag.
 */
package com.quaroza.tigertradeintl.http.data.response

class RewardsCenterRedDotResponse (
   val is_succ: Boolean,
   val data: RewardsCenterRedDotData
)
