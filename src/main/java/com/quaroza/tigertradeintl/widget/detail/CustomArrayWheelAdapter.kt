/*
 * Serves wheel items whose text comes from texts and whose drawable comes from imgs at the same
 * index. The drawable is set on the item's text view with 5dp padding. The item count comes only
 * from texts.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

internal class CustomArrayWheelAdapter(
    context: Context,
    private val texts: Array<String>,
    private val imgs: Array<Int>
) : AbstractWheelTextAdapter(context) {

    /**
     * Builds the base text item, then adds imgs[index] to its text view. imgs must therefore hold
     * an entry for every index below texts.size.
     */
    override fun getItem(index: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getItem(index, convertView, parent)
        view?.apply {
            findViewById<TextView>(R.id.tv_item_advanced_market_window)?.setTextViewDrawable(
                imgs[index],
                0,
                5f.dp2px()
            )
        }
        return view
    }

    /**
     * Indices outside texts return null rather than throwing.
     */
    override fun getItemText(index: Int): CharSequence? {
        return if (index in texts.indices) {
            texts[index]
        } else null
    }

    override fun getItemsCount(): Int {
        return texts.size
    }
}
