/*
 * Draws a column of index letters and scrolls a bound RecyclerView to the first option of the
 * touched letter. updateLetters rebuilds the letter list whenever its inputs change: either A to
 * Z, or the letters that IndexDataHelper.getIndex collects from the options, sorted and optionally
 * reversed. onDraw gives each letter an equal share of the height and colours the one equal to
 * selected, which onSelectedIndexPos sets from the list's pinned header. Touches scroll only after
 * bindRecyclerView and setSourceDatas have been called.
 */
package com.quaroza.tigertradeintl.widget.openaccount

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * The column of index letters beside an indexed list: touching a letter scrolls the bound list to
 * its first option, and the letter of the group at the top of the list is highlighted.
 */
class IndexBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), LevitationDecoration.OnSelectedIndexPosListener {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.density
    }
    private val normalColor = ContextCompat.getColor(context, R.color.base_secondary_text)
    private val selectedColor = ContextCompat.getColor(context, R.color.base_brand_color)
    /**
     * Once setUseDatasIndex sets this it stays true, so the bar never returns to the full
     * alphabet.
     */
    private var useDatasIndex = false
    private var orderly = true
    private var datas: List<IndexBean> = emptyList()
    /**
     * Starts as A to Z so the bar can draw before any setter runs.
     */
    private var letters: List<String> = ('A'..'Z').map { it.toString() }
    private var selected: String? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Show only the letters the options use, instead of A to Z.
     */
    fun setUseDatasIndex() {
        useDatasIndex = true
        updateLetters()
    }

    /**
     * Letters top-down from A when true, from Z when false.
     */
    fun setOrderly(orderly: Boolean) {
        this.orderly = orderly
        updateLetters()
    }

    fun bindRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setSourceDatas(datas: List<IndexBean>) {
        this.datas = datas
        updateLetters()
    }

    override fun onSelectedIndexPos(tag: String) {
        selected = tag
        invalidate()
    }

    private fun updateLetters() {
        val source = if (useDatasIndex) {
            ArrayList<String>().also { IndexDataHelper.getIndex(datas, it) }
        } else {
            ('A'..'Z').map { it.toString() }
        }
        // Sorting comes before the orderly check, so the order getIndex returns doesn't matter;
        // reversing puts Z at the top.
        val sorted = source.sorted()
        letters = if (orderly) sorted else sorted.reversed()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val cell = height.toFloat() / letters.size
        letters.forEachIndexed { i, letter ->
            paint.color = if (letter == selected) selectedColor else normalColor
            // Centres the text in cell i, because ascent is negative and subtracting half of
            // descent plus ascent lowers the baseline by half the text height; in a 10 px cell,
            // letter 0 centres at 5.
            val baseline = cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, width / 2f, baseline, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The finger's share of the height picks a cell, so 26 letters over 260 px with y
                // = 95 gives index 9. coerceIn holds MOVE events above or below the view on the
                // first or last letter.
                val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                // Letters with no option give -1 and are skipped; positions in datas are used as
                // adapter positions, so datas has to match what the bound adapter shows.
                val position = datas.indexOfFirst { it.firstLetter == letters[index] }
                if (position >= 0) {
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
                }
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }
}
