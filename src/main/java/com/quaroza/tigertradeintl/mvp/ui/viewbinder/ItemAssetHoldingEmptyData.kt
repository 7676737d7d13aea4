/*
 * Stateless marker item that makes a multi-type list show the empty-holdings row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class ItemAssetHoldingEmptyData
