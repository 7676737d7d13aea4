/*
 * A marker annotation kept in source only, for fields, parameters and types. It is dropped at
 * compile time and has no members.
 */
package com.quaroza.tigertradeintl.app.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class OrderBookType
