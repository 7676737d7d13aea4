/*
 * Holds an error's message and detail as two read-only strings.
 */
package com.quaroza.tigertradeintl.app.model

class CustomFlutterError(
        val message:String,
        val detail:String
)
