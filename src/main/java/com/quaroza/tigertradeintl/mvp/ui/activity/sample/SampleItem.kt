/*
 * Holds no data and serves only as the item type that SampleItemViewBinder is declared for.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

class SampleItem {
}
