/*
 * Holds one address component: its name, short name and type tags.
 */
package com.quaroza.tigertradeintl.app.model

data class AddressComponent(
        val name: String,
        val shortName: String,
        val types: List<String> //eg. establishment
)
