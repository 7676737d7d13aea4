package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextWatcher

/**
 * Watcher of the child order's limit price: like the bracket order's price fields it reacts to no
 * typing; the HK tick is tracked by the fragment's own watcher.
 */
internal class PriceInputWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
