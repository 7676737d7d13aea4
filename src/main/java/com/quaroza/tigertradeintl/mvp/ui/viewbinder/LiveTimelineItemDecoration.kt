/*
 * Draws a day-grouped vertical timeline with date headers behind the rows of a MultiTypeAdapter
 * list, and reserves space for it around each row. getItemOffsets and onDrawOver both ask
 * needShowHeader whether a row starts a new day, so spacing and painting agree. onDrawOver draws,
 * for each visible LiveTimelineItem, a line segment, a dot and, at a day boundary, a header. It
 * then paints a pinned header for the first visible child over everything. Headers get their text
 * from formatTime (a relative day) and the day of month, both computed in the America/New_York
 * zone.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse

import me.drakeet.multitype.MultiTypeAdapter

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days

/**
 * 时间轴分割线
 */
internal class LiveTimelineItemDecoration : RecyclerView.ItemDecoration() {

    private val contentMarginLeft = dp2px(30f)
    private val contentMarginRight = dp2px(15f)
    /**
     * Extra top gap for a row that opens a new day; drawHeader paints the 24dp header inside this
     * space.
     */
    private val contentMarginTopWithHeader = dp2px(33f)
    private val contentMarginBottom = dp2px(20f)
    /**
     * Bottom gap used instead of contentMarginBottom when the next row starts a new day, leaving
     * room before that row's header.
     */
    private val lastContentOfSectionMarginBottom = dp2px(41f)

    /**
     * X position of the vertical line; the dots, the date icon and the day-of-month text are all
     * positioned from it.
     */
    private val timeLineLeft = dp2px(16f).toFloat()

    private val headerHeight = dp2px(24f)

    private val timeLinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.discover_short_news_timeline_bg)
        strokeWidth = dp2px(0.5f).toFloat()
    }

    private val dotHighlightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.timeline_highlight_color)
    }

    /**
     * Stroke-only paint, so non-highlighted dots show as hollow rings.
     */
    private val dotNormalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.base_third_text)
        strokeWidth = dp2px(1f).toFloat()
        style = Paint.Style.STROKE
    }

    private val headerTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.base_main_text)
        textSize = getDimenPixelSize(R.dimen.public_text_size_medium).toFloat()
        typeface = FontUtil.getMediumTypeface()
    }
    /**
     * Font metrics are read once here; drawHeader subtracts their top value from a header's top so
     * the text ascent lines up with that top.
     */
    private val headerTitlePaintFontMetric = headerTitlePaint.fontMetrics
    private val headerDayOfMonthPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.discover_short_news_header_day_of_month)
        textSize = getDimenPixelSize(R.dimen.public_text_size_tiny_9).toFloat()
        typeface = FontUtil.getSemiboldTypeface()
    }
    private val headerDayOfMonthPaintFontMetric = headerDayOfMonthPaint.fontMetrics
    private val headerBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = getCompatColor(R.color.base_bg)
    }

    private val datePicSize = dp2px(18f)
    /**
     * Centers the date icon on the line: 16dp minus half of 18dp gives a left edge at 7dp.
     */
    private val datePicLeft = timeLineLeft - datePicSize / 2

    /**
     * The day number's x depends on its length, so "15" starts at 4dp and "5" at 7dp into the
     * icon.
     */
    private val dayOfMonthTxtLeftTwoChar = datePicLeft + dp2px(4f)
    private val dayOfMonthTxtLeftOneChar = datePicLeft + dp2px(7f)
    private val dayOfMonthTxtTopMargin = dp2px(4f).toFloat()

    private val dotHighlightTopMargin = dp2px(8f).toFloat()

    private val timelineDotRadius = dp2px(2f).toFloat()

    private val datePic: Drawable?
    init {
        // Bounds start at the origin because drawHeader translates the canvas to the icon's
        // position before drawing it.
        datePic = getDrawable(R.mipmap.ic_discover_short_news_date)?.also {
            it.bounds = Rect(0, 0, datePicSize, datePicSize)
        }

    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        if (adapter is MultiTypeAdapter) {
            val items = adapter.items
            val pos = parent.getChildAdapterPosition(view)
            // Rows with no adapter position and LoadMoreData rows keep the default offsets set by
            // the super call.
            if (pos == RecyclerView.NO_POSITION || items[pos] is LoadMoreData) {
                return
            }
            outRect.left = contentMarginLeft
            outRect.right = contentMarginRight
            outRect.top = getContentMarginTop(pos, items)
            // The last row always gets the normal gap; any other row gets the larger gap when the
            // row after it starts a new day.
            outRect.bottom = if (pos == items.size - 1) {
                contentMarginBottom
            } else if (needShowHeader(pos + 1, items)) {
                lastContentOfSectionMarginBottom
            } else {
                contentMarginBottom
            }
        }
    }

    private fun getContentMarginTop(pos: Int, items: List<*>): Int {
        return if (needShowHeader(pos, items)) {
            contentMarginTopWithHeader
        } else {
            0
        }
    }

    /**
     * The first child's header is pinned at the top. When the second child opens a new day and its
     * header is within headerHeight of the top, the pinned header shifts up by the overlap, so the
     * incoming header pushes it off screen.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        var curTitle = ""
        var curDayOfMonth = ""
        var drawCurHeader = 0f
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val adapter = parent.adapter
            if (adapter !is MultiTypeAdapter) {
                continue
            }

            val items = adapter.items
            val pos = parent.getChildAdapterPosition(child)
            // Only LiveTimelineItem rows are drawn, so other row types get no line, dot or header.
            if (pos == RecyclerView.NO_POSITION || items[pos] !is LiveTimelineResponse.LiveTimelineItem) {
                continue
            }
            val top = child.top.toFloat()
            val bottom = child.bottom.toFloat()
            val data = items[pos] as LiveTimelineResponse.LiveTimelineItem

            val marginTop = getContentMarginTop(pos, items)
            val marginBottom = getContentMarginBottom(pos, items)

            val curItemTitle = getHeaderTitle(data)
            val curItemDayOfMonth = getHeaderDayOfMonth(data)

            val shouldShowHeader = needShowHeader(pos, items)

            // draw timeline
            c.drawLine(timeLineLeft, top - marginTop, timeLineLeft, bottom + marginBottom, timeLinePaint)
            // draw timeline dot
            if (data.isHighlight == 1) {
                // A highlighted row (isHighlight == 1) gets a filled dot centered 8dp below the
                // row's top.
                c.drawCircle(timeLineLeft, top + dotHighlightTopMargin, timelineDotRadius, dotHighlightPaint)
            } else {
                // The background-colored fill hides the timeline line inside the ring. A round
                // rect whose corner radius equals half its side is then drawn as a circle outline.
                c.drawOval(timeLineLeft - timelineDotRadius, top + dotHighlightTopMargin - timelineDotRadius, timeLineLeft + timelineDotRadius, top + dotHighlightTopMargin + timelineDotRadius, headerBgPaint)
                c.drawRoundRect(timeLineLeft - timelineDotRadius, top + dotHighlightTopMargin - timelineDotRadius, timeLineLeft + timelineDotRadius, top + dotHighlightTopMargin + timelineDotRadius, timelineDotRadius, timelineDotRadius, dotNormalPaint)
            }

            if (shouldShowHeader) {
                // A header sits at the top of the row's own top margin, which is where
                // contentMarginTopWithHeader leaves room for it.
                drawHeader(c, parent, top - marginTop, curItemTitle, curItemDayOfMonth)
            }

            // The child at index 0 supplies the text for the pinned header drawn after the loop.
            if (i == 0) {
                curTitle = curItemTitle
                curDayOfMonth = curItemDayOfMonth
            }
            if (i == 1 && shouldShowHeader) {
                drawCurHeader = top - marginTop
            }
        }
        // Example with a 24dp headerHeight: if the second child's header top is at 10dp, the
        // pinned header is drawn from -14dp to 10dp and ends where the new header begins. At 0 or
        // above 24dp it stays at 0.
        if ((drawCurHeader <= headerHeight) && (drawCurHeader > 0)) {
            drawHeader(c, parent, drawCurHeader - headerHeight, curTitle, curDayOfMonth)
        } else {
            drawHeader(c, parent, 0f, curTitle, curDayOfMonth)
        }
    }

    /**
     * The header background starts at contentMarginLeft, which leaves the timeline line visible to
     * its left.
     */
    private fun drawHeader(c: Canvas, parent: RecyclerView, top: Float, itemTitle: String, itemDayOfMonth: String) {
        // draw top bg
        c.drawRect(
            contentMarginLeft.toFloat(),
            top,
            parent.width.toFloat(),
            top + headerHeight,
            headerBgPaint
        )
        // A 3px strip left of the content margin, drawn in the background color across the line at
        // the header's top edge.
        c.drawRect(
            0f,
            top,
            contentMarginLeft.toFloat(),
            top + 3,
            headerBgPaint
        )

        c.drawText(
            itemTitle,
            contentMarginLeft.toFloat(),
            top - headerTitlePaintFontMetric.top,
            headerTitlePaint
        )
        // The date icon is drawn only when there is a title; items without pubTime give empty
        // strings.
        if (itemTitle.isNotEmpty()) {
            c.save()
            c.translate(datePicLeft, top)
            datePic?.draw(c)
            c.restore()
        }
        c.drawText(
            itemDayOfMonth, if (itemDayOfMonth.length == 1) dayOfMonthTxtLeftOneChar else dayOfMonthTxtLeftTwoChar,
            top - headerDayOfMonthPaintFontMetric.top + dayOfMonthTxtTopMargin,
            headerDayOfMonthPaint
        )
    }

    /**
     * Gives the same bottom gap that getItemOffsets reserves, so each line segment reaches the
     * next row's segment through the gap.
     */
    private fun getContentMarginBottom(pos: Int, items: List<*>): Int {
        return if (pos == items.size - 1) {
            contentMarginBottom
        } else if (needShowHeader(pos + 1, items)) {
            lastContentOfSectionMarginBottom
        } else {
            contentMarginBottom
        }
    }

    private fun getHeaderTitle(data: LiveTimelineResponse.LiveTimelineItem): String {
        return data.pubTime?.let {
            formatTime(it)
        } ?: ""
    }

    private fun getHeaderDayOfMonth(data: LiveTimelineResponse.LiveTimelineItem): String {
        return data.pubTime?.let {
            // Takes the day of month in New York time, for example "7" or "23".
            val dt = DateTime(it, DateTimeZone.forID("America/New_York"))
            dt.dayOfMonth().get().toString()
        } ?: ""
    }

    /**
     * Position 0 always opens a section. A row after LoadMoreData, or any pair in which either row
     * is not a LiveTimelineItem, gets no header. Otherwise a header is shown unless both pubTime
     * values are non-null and TimeUtil.isSameDay treats them as the same day, so a null time
     * always starts a new section.
     */
    private fun needShowHeader(pos: Int, items: List<*>): Boolean {
        if (pos == 0) {
            return true
        }

        if (items[pos - 1] is LoadMoreData) {
            return false
        }
        if (items[pos - 1] !is LiveTimelineResponse.LiveTimelineItem || items[pos] !is LiveTimelineResponse.LiveTimelineItem) {
            return false
        }

        val curTime = (items[pos] as LiveTimelineResponse.LiveTimelineItem).pubTime
        val preTime = (items[pos - 1] as LiveTimelineResponse.LiveTimelineItem).pubTime
        return !(curTime != null && preTime != null && TimeUtil.isSameDay(curTime, preTime))
    }

    private fun formatTime(time: Long): String {
        val now = System.currentTimeMillis()
        val dtStart = DateTime(time, DateTimeZone.forID("America/New_York"))
        val dtEnd = DateTime(now, DateTimeZone.forID("America/New_York"))
        // Counts calendar days between the publish date and today in the same zone. For example, a
        // post from last night gives 1 and shows the "yesterday" string.
        val period = Days.daysBetween(dtStart.toLocalDate(), dtEnd.toLocalDate())
        return when {
            // A negative count means the publish date is after today, so a full date and time
            // string is shown instead of a relative label.
            period.days < 0 -> {
                TimeUtil.toString(time, "MMM dd, yyyy hh:mm a z")
            }
            period.days == 0 -> {
                getCompatString(R.string.short_news_today)
            }
            period.days == 1 -> {
                getCompatString(R.string.short_news_yesterday)
            }
            else -> String.format(
                getCompatString(R.string.short_news_days_ago),
                period.days
            )
        }
    }
}
