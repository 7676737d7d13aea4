/*
 * Draws letter headers over an indexed RecyclerView and keeps the header of the top group pinned.
 * An option starts a group when its firstLetter differs from the one before. getItemOffsets leaves
 * headerHeight of space above such rows, and onDraw paints each visible header into that gap.
 * onDrawOver paints the pinned header over the list, slides it up as the next group arrives, and
 * tells the listener, such as IndexBar, when its letter changes. setDatas must get the list the
 * adapter shows, in the same order.
 */
package com.quaroza.tigertradeintl.widget.openaccount

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

/**
 * Letter headers of an indexed list: each group of options with one index letter gets a header
 * above it, and the header of the group at the top stays pinned, pushed away by the next one. The
 * pinned letter goes to the listener whenever it changes.
 */
class LevitationDecoration(context: Context) : RecyclerView.ItemDecoration() {

    interface OnSelectedIndexPosListener {
        fun onSelectedIndexPos(tag: String)
    }

    private val density = context.resources.displayMetrics.density
    /**
     * 28 dp in pixels, used both for the gap above each group and for the height of every header.
     */
    private val headerHeight = (28 * density).toInt()
    private val paddingStart = 16 * density
    private val backgroundPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.base_bg) }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.base_secondary_text)
        textSize = 13 * density
    }
    private var datas: List<IndexBean> = emptyList()
    private var listener: OnSelectedIndexPosListener? = null
    private var selectedTag: String? = null

    fun setDatas(datas: List<IndexBean>) {
        this.datas = datas
    }

    fun setOnSelectedIndexPosListener(listener: OnSelectedIndexPosListener) {
        this.listener = listener
    }

    /**
     * Null for positions outside datas, such as NO_POSITION (-1), so callers can stop there.
     */
    private fun tagAt(position: Int): String? = datas.getOrNull(position)?.firstLetter

    /**
     * Position 0 always starts a group; after that, only a change of letter does.
     */
    private fun startsGroup(position: Int) = position == 0 || tagAt(position) != tagAt(position - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only the first row of each group is pushed down, by one header height.
        if (position >= 0 && tagAt(position) != null && startsGroup(position)) {
            outRect.set(0, headerHeight, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // A child with no adapter position, as during removal, gets no header.
            val tag = if (position >= 0 && startsGroup(position)) tagAt(position) else null
            if (tag != null) {
                drawHeader(c, parent, child.top - headerHeight, tag)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val first = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(first)
        val tag = tagAt(position) ?: return
        // The next group's header pushes the pinned one up as it arrives.
        var top = 0
        // The header is pushed only when the first child is the last row of its group and ends
        // within a header height of the top. With a 28 px header and first.bottom at 10, top
        // becomes -18, so the pinned header ends where the next group's header begins.
        if (tagAt(position + 1) != null && tagAt(position + 1) != tag && first.bottom < headerHeight) {
            top = first.bottom - headerHeight
        }
        drawHeader(c, parent, top, tag)
        // selectedTag limits the listener to changes of letter rather than calls on every frame.
        if (tag != selectedTag) {
            selectedTag = tag
            listener?.onSelectedIndexPos(tag)
        }
    }

    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Int, tag: String) {
        c.drawRect(parent.paddingLeft.toFloat(), top.toFloat(), (parent.width - parent.paddingRight).toFloat(), (top + headerHeight).toFloat(), backgroundPaint)
        // Centres the text vertically in the header, the same way IndexBar centres its letters.
        val baseline = top + headerHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        c.drawText(tag, parent.paddingLeft + paddingStart, baseline, textPaint)
    }
}
