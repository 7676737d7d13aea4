/*
 * Declares a class with no fields or members, so its instances carry no data.
 */
package com.quaroza.tigertradeintl.app.config

class ZendeskEvent
