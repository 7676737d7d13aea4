/*
 * Declares a contract exposing one read-only String property, indexTag.
 */
package com.quaroza.tigertradeintl.widget.openaccount

interface ISupperInterface {
    val indexTag: String
}
