/*
 * Carries one contact's name, phone, home address, email and relationship as a plain value, with
 * an error description alongside.
 */
package com.quaroza.tigertradeintl.http.data.response

import java.io.Serializable

/**
 * Serializable, so instances can go through java.io serialization.
 */
data class Contact(
    val id: Int,
    val first_name: String,
    val middle_initial: String,
    val last_name: String,
    val phone: String,
    val tel_code: String,
    val country: String,
    val home_address: String,
    val home_address2: String,
    val home_city: String,
    val home_state_code: String,
    val home_postal: String,
    val email: String,
    val relationship: String,
    val error_description: String
) : Serializable
