/*
 * Marker item SampleActivity maps to its header binder for section rows.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

class SampleHeader
