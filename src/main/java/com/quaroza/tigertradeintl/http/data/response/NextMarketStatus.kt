/*
 * Holds the next market phase tag and its begin time, and maps the tag to an English or Chinese
 * countdown template with a %s slot for a duration.
 */
package com.quaroza.tigertradeintl.http.data.response

data class NextMarketStatus (
    val tag : String,
    val beginTime: Long,
        ) {

    /**
     * The tag must match one of eight labels exactly, in English or Chinese. Any other tag,
     * including one with different casing, gives an empty string, which leaves nothing to format.
     */
    fun getTagText() : String{
       return when(tag){
               "Open" -> {
                   "Regular market trading starts in %s"
               }
               "Pre-Market Trading" -> {
                  "Pre-market trading starts in %s"
               }
               "Post-Market Trading" -> {
                   "After-hours trading starts in %s"
               }
               "Closed" -> {
                   "Markets close in %s"
               }
               "开盘" -> {
                   "还有%s进入到标准交易时段"
               }
               "盘前交易" -> {
                   "还有%s进入到盘前交易"
               }
               "盘后交易" -> {
                   "还有%s进入到盘后交易"
               }
               "收盘" -> {
                   "还有%s收盘"
               }
               else -> {""}
       }
    }

    /**
     * This variant adds lunch-break tags ("Noon Closed" and its Chinese label) and has no pre- or
     * post-market tags, so those fall to the empty string.
     */
    val HKTagText : String
        get() = when(tag){
            "Open" -> {
                "Market opens in %s"
            }
            "午间休市" -> {
                "还有%s进入到午间休市"
            }
            "Noon Closed" -> {
                "Lunch break starts in %s"
            }
            "Closed" -> {
                "Market closes in %s"
            }
            "开盘" -> {
                "还有%s开盘"
            }
            "收盘" -> {
                "还有%s收盘"
            }
            else -> {""}
        }
}
