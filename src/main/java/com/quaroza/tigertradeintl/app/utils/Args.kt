/*
 * Holds an id, an optional tag and the flags isHide and isAddStack; the three-argument constructor
 * sets tag to null.
 */
package com.quaroza.tigertradeintl.app.utils

internal class Args  {
    internal val id: Int
    internal val tag: String?
    internal val isHide: Boolean
    internal val isAddStack: Boolean

    constructor(id: Int, tag: String?, isHide: Boolean, isAddStack: Boolean) {
        this.id = id
        this.tag = tag
        this.isHide = isHide
        this.isAddStack = isAddStack
    }

    constructor(id: Int, isHide: Boolean, isAddStack: Boolean) : this(id, null, isHide, isAddStack)

}
