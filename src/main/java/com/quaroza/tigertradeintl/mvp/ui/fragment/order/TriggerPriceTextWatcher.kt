package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.text.Editable
import android.text.TextWatcher

/**
 * Watcher of a trigger price field that needs no reaction to typing: the estimate follows the limit
 * price, and the HK tick is tracked by the fragment's own watcher.
 */
internal class TriggerPriceTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
