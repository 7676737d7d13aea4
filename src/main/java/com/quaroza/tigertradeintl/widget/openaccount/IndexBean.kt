/*
 * Holds content text and exposes its first letter as the index tag.
 */
package com.quaroza.tigertradeintl.widget.openaccount

class IndexBean constructor(
        var content: String) : ISupperInterface {
    var firstLetter: String? = null

    /**
     * Throws until firstLetter has been assigned.
     */
    override val indexTag: String
        get() = firstLetter!!
}
