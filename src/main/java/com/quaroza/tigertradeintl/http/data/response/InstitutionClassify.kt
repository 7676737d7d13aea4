/*
 * Holds one institution-type holding row, keeping the held percentage both as text and as a
 * Double.
 */
package com.quaroza.tigertradeintl.http.data.response

data class InstitutionClassify (val institutionTypeId: Long, val institutionTypeName: String, val held: String, val heldPercentNumber: Double,val heldPercent: String, val periodEndDate: Long) {
}
