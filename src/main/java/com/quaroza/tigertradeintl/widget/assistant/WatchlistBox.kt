/*
 * Builds a floating assistant box, right-aligned in a vertical LinearLayout, that lets the user
 * tick stock symbols in a three-column grid grouped under headers and then either add the
 * selection or put it off. Builder.build() creates the box, whose constructor lays out four
 * children (the grid panel, the add-selected button, the later button and an empty bubble) and
 * starts AriseAnimation at once. The animation only writes shared fields (time, turnAt,
 * singleAlpha, extraTopMargin) and requests a redraw; onDraw reads them and moves one child's top
 * margin and alpha per stage. A click on either button flips isComing and replays the same
 * animation in reverse, and its end removes all children and hands the chosen index and symbols to
 * OnWatchBoxListener.
 */
package com.quaroza.tigertradeintl.widget.assistant

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssistantWatchlistData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssistantWatchlistHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssistantWatchlistViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Also serves as the icon-choose listener of its own grid binder, so the binder can report
 * selection changes through updateIconState.
 */
class WatchlistBox : LinearLayout, AssistantWatchlistViewBinder.OnIconChooseListener {
    /**
     * Set from the Builder; receives the single dismiss callback.
     */
    private lateinit var listener: OnWatchBoxListener

    //Child views
    private val rootParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * The four children are added in this order and onDraw reaches them by index: 0 panel, 1
     * add-selected, 2 later, 3 empty bubble. Reordering the addView calls would animate the wrong
     * views.
     */
    private val choosePanel = LinearLayout(context)
    private val addSelectedButton = LinearLayout(context)
    private val laterButton = LinearLayout(context)
    private val emptyButton = LinearLayout(context)

    /**
     * Fixed panel size of 278 by 780 dp; the grid inside cannot scroll, so every item must fit.
     * Each params object is kept as a field because onDraw rewrites its topMargin every frame and
     * assigns it back.
     */
    private val choosePanelParams = LayoutParams(dp2px(278f), dp2px(780f))
    private val addSelectedParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val laterParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private val emptyParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    //Main animation
    private val anim = AriseAnimation()

    //True while the box is appearing, false once it is dismissing
    private var isComing = true

    /**
     * Distance each child travels while fading, on top of a resting 20dp top margin.
     */
    private val fromTopMargin = dp2px(30f)

    //Border moving parameters
    private var extraTopMargin = fromTopMargin
    /**
     * Progress within the current stage, from 0 to 1, written by AriseAnimation.
     */
    private var singleAlpha = 0f
    /**
     * Current stage index; onDraw recomputes it from time.
     */
    private var turnAt = 0
    /**
     * Raw interpolated time of the animation run in progress.
     */
    private var time = 0f
    /**
     * Number of animated stages, each 300 ms long.
     */
    private var size = 3

    //Parameters handed to the listener on dismiss
    private var index = 0
    /**
     * Rebuilt by updateIconState as a fresh copy of the chosen items, so it holds the selection as
     * of the last change.
     */
    private var symbolList: ArrayList<AssistantWatchlistData> = ArrayList()

    //Symbols adapter
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list handed to the adapter through setItems; headers are String entries and symbols
     * are AssistantWatchlistData, each routed to its registered binder.
     */
    private val dataItems = Items()

    /**
     * Only this constructor builds the children and starts the animation.
     */
    constructor(context: Context, builder: Builder) : super(context) {
        // ViewGroups skip onDraw by default; without this the animation values would never reach
        // the children.
        setWillNotDraw(false)
        listener = builder.listener
        init()
        // 3 stages times 300 ms gives a 900 ms run.
        anim.duration = (size * 300).toLong()
        startAnimation(anim)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun init() {
        orientation = VERTICAL
        rootParams.gravity = Gravity.END
        // Right-aligns the box within a parent that takes LinearLayout params.
        layoutParams = rootParams

        with(choosePanel) {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = choosePanelParams
            background = getDrawable(R.drawable.assistant_choose_bg)
        }

        val panelTitle = TextView(context).apply {
            text = R.string.assistant_choose_watchlist_tap_on.getCompatString()
            setTextColor(R.color.assistant_choose_text.getCompatColor())
            setPadding(dp2px(10f), dp2px(10f), dp2px(10f), 0)
        }
        RecyclerView(context).apply {
            // Three columns that never scroll, so every symbol stays inside the fixed-height
            // panel.
            val manager = object : GridLayoutManager(context, 3, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically() = false
            }
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                        when (position) {
                            // These are the positions of the four headers added below, and each
                            // takes the full width; every symbol takes one column. The first
                            // header at 0 is followed by six symbols at 1 to 6, so the next header
                            // sits at 7. Adding or removing a symbol shifts these positions, so
                            // they must change with the list.
                            0, 7, 11, 18 -> 3
                            else -> 1
                        }
            }
            layoutManager = manager
            this@WatchlistBox.adapter = MultiTypeAdapter().apply {
                setItems(dataItems)
            }
            // Passing this box lets the symbol binder call updateIconState.
            this@WatchlistBox.adapter.register(AssistantWatchlistData::class.java, AssistantWatchlistViewBinder(this@WatchlistBox))
            adapter = this@WatchlistBox.adapter
            (itemAnimator as SimpleItemAnimator).run {
                supportsChangeAnimations = false
            }
            // Headers are plain strings, so String items go to the header binder.
            this@WatchlistBox.adapter.register(String::class.java, AssistantWatchlistHeaderViewBinder())
            with(dataItems) {
                add(R.string.assistant_choose_watchlist_all_time.getCompatString())
                add(AssistantWatchlistData("AMZN", R.mipmap.ic_assistant_amzn, false))
                add(AssistantWatchlistData("NKE", R.mipmap.ic_assistant_nike, false))
                add(AssistantWatchlistData("GOOGL", R.mipmap.ic_assistant_google, false))
                add(AssistantWatchlistData("FB", R.mipmap.ic_assistant_facebook, false))
                add(AssistantWatchlistData("MSFT", R.mipmap.ic_assistant_msft, false))
                add(AssistantWatchlistData("AAPL", R.mipmap.ic_assistant_aapl, false))

                add(R.string.assistant_choose_watchlist_stream_media.getCompatString())
                add(AssistantWatchlistData("NFLX", R.mipmap.ic_assistant_nflx, false))
                add(AssistantWatchlistData("DIS", R.mipmap.ic_assistant_dis, false))
                add(AssistantWatchlistData("ROKU", R.mipmap.ic_assistant_roku, false))

                add(R.string.assistant_choose_watchlist_chinese_concept.getCompatString())
                add(AssistantWatchlistData("BABA", R.mipmap.ic_assistant_baba, false))
                add(AssistantWatchlistData("BILI", R.mipmap.ic_assistant_bilibili, false))
                add(AssistantWatchlistData("BIDU", R.mipmap.ic_assistant_baidu, false))
                add(AssistantWatchlistData("WB", R.mipmap.ic_assistant_wb, false))
                add(AssistantWatchlistData("JD", R.mipmap.ic_assistant_jd, false))
                add(AssistantWatchlistData("TIGR", R.mipmap.ic_assistant_tigr, false))


                add(R.string.assistant_choose_watchlist_traditional_industries.getCompatString())
                add(AssistantWatchlistData("GE", R.mipmap.ic_assistant_ge, false))
                add(AssistantWatchlistData("BAC", R.mipmap.ic_assistant_bac, false))
                add(AssistantWatchlistData("F", R.mipmap.ic_assistant_f, false))
                add(AssistantWatchlistData("M", R.mipmap.ic_assistant_m, false))
                add(AssistantWatchlistData("SBUX", R.mipmap.ic_assistant_sbux, false))
                add(AssistantWatchlistData("T", R.mipmap.ic_assistant_t, false))

            }
        }.also {
            // The title sits above the grid inside the panel.
            choosePanel.addView(panelTitle)
            choosePanel.addView(it)
        }

        // Child 0.
        addView(choosePanel)


        with(addSelectedButton) {
            gravity = Gravity.END
            addSelectedParams.gravity = Gravity.END
            layoutParams = addSelectedParams

            TextView(context).apply {
                text = R.string.assistant_choose_watchlist_add_selected.getCompatString()
                setTextColor(R.color.assistant_choose_text.getCompatColor())
                background = getDrawable(R.drawable.assistant_choose_bg)
                setPadding(dp2px(10f), dp2px(10f), dp2px(10f), dp2px(10f))
            }.also {
                addView(it)
            }
            // Starts disabled at half alpha until updateIconState sees a chosen symbol.
            isClickable = false
            isEnabled = false
            alpha = 0.5f

            // Only the first click counts, because isComing is cleared right away. It records the
            // choice, switches to dismissal and replays the shared animation from its start.
            setOnClickListener {
                if (isComing) {
                    index = 1
                    isComing = false
                    this@WatchlistBox.startAnimation(anim)
                }
            }

            // Hidden until onDraw fades it in; added as child 1.
            this.alpha = 0f
            this@WatchlistBox.addView(this)
        }


        with(laterButton) {
            gravity = Gravity.END
            laterParams.gravity = Gravity.END
            layoutParams = laterParams

            TextView(context).apply {
                text = R.string.assistant_choose_watchlist_later.getCompatString()
                setTextColor(R.color.assistant_choose_text.getCompatColor())
                background = getDrawable(R.drawable.assistant_choose_bg)
                setPadding(dp2px(10f), dp2px(10f), dp2px(10f), dp2px(10f))
            }.also {
                addView(it)
            }

            // Behaves like add-selected but reports index 2.
            setOnClickListener {
                if (isComing) {
                    index = 2
                    isComing = false
                    this@WatchlistBox.startAnimation(anim)
                }
            }

            // Child 2, hidden until its stage.
            this.alpha = 0f
            this@WatchlistBox.addView(this)
        }

        // Child 3: a bubble with no text, its own background and no click handler.
        with(emptyButton) {
            gravity = Gravity.END
            emptyParams.gravity = Gravity.END
            layoutParams = emptyParams

            TextView(context).apply {
                text = ""
                setTextColor(R.color.assistant_choose_text.getCompatColor())
                background = getDrawable(R.drawable.assistant_none_bg)
                setPadding(dp2px(10f), dp2px(10f), dp2px(10f), dp2px(10f))
            }.also {
                addView(it)
            }

            this.alpha = 0f
            this@WatchlistBox.addView(this)
        }


    }

    /**
     * Runs through OnIconChooseListener. It scans every AssistantWatchlistData in dataItems, keeps
     * those with isChoose set, and enables the add-selected button only when at least one is
     * chosen. An empty selection brings back the disabled half-alpha look.
     */
    override fun updateIconState() {
        dataItems.filterIsInstance<AssistantWatchlistData>().filter { it.isChoose }.toMutableList().also { symbolList = ArrayList(it) }
        if (symbolList.isEmpty()) {
            addSelectedButton.run {
                isClickable = false
                isEnabled = false
                alpha = 0.5f
            }
        } else {
            addSelectedButton.run {
                isClickable = true
                isEnabled = true
                alpha = 1f
            }
        }
    }

    /**
     * Applies the latest animation values to one child per frame. While appearing, stage k moves
     * child k from a 50dp to a 20dp top margin as its alpha rises. At time 0.5, child 0 is fixed
     * at 20dp and alpha 1, while child 1 sits at 15 + 20 = 35dp with alpha 0.25. While dismissing,
     * the stages run backwards over children 2, 1 and 0, moving each from 20dp down to 50dp as it
     * fades.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            if (isComing) {
                // Capped so that time 1 stays in the last stage instead of becoming index 3.
                turnAt = minOf((time * size).toInt(), size - 1)
                // A stage change skips the earlier child's last frame, so it is set to its end
                // state here: 20dp margin and full alpha, half for a disabled add-selected.
                if (turnAt > 0) getChildAt(turnAt - 1).run {
                    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = dp2px(20f)
                    requestLayout()
                    alpha = if (this == addSelectedButton && !addSelectedButton.isClickable) 0.5f else 1f
                }
                if (singleAlpha <= 1) {
                    when (turnAt) {
                        0 -> {
                            choosePanelParams.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).run {
                                layoutParams = choosePanelParams
                                alpha = singleAlpha
                            }
                        }

                        1 -> {
                            addSelectedParams.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).run {
                                layoutParams = addSelectedParams
                                // The add-selected button fades in only to half alpha, matching
                                // its disabled look.
                                alpha = singleAlpha / 2
                            }
                        }

                        2 -> {
                            laterParams.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).run {
                                layoutParams = laterParams
                                alpha = singleAlpha
                            }
                        }

                        3 -> {
                            emptyParams.topMargin = extraTopMargin + dp2px(20f)
                            getChildAt(turnAt).run {
                                layoutParams = emptyParams
                                alpha = singleAlpha
                            }
                        }
                    }
                }
            } else {
                // Not capped: at time 1 this is 3, so size - turnAt - 1 is -1 and no case runs.
                turnAt = (time * size).toInt()
                if (singleAlpha < 1 && fromTopMargin - extraTopMargin >= 0) {
                    // Maps stage 0 to child 2, stage 1 to child 1 and stage 2 to child 0, so the
                    // bottom button leaves first. At time 0.2, stage 0 gives singleAlpha 0.6 and
                    // extraTopMargin 12dp, so the later button sits at 30 - 12 + 20 = 38dp with
                    // alpha 0.4.
                    when (size - turnAt - 1) {
                        0 -> {
                            choosePanelParams.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).run {
                                layoutParams = choosePanelParams
                                alpha = 1 - singleAlpha
                            }
                        }

                        1 -> {
                            addSelectedParams.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).run {
                                layoutParams = addSelectedParams
                                // With a selection the button fades from full alpha; without one
                                // it fades from its half alpha.
                                if (addSelectedButton.isClickable)
                                    alpha = 1 - singleAlpha
                                else
                                    alpha = (1 - singleAlpha) / 2
                            }
                        }

                        2 -> {
                            laterParams.topMargin = fromTopMargin - extraTopMargin + dp2px(20f)
                            getChildAt(size - turnAt - 1).run {
                                layoutParams = laterParams
                                alpha = 1 - singleAlpha
                            }
                        }
                    }

                }
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Receives the button index (1 add-selected, 2 later) and the chosen symbols once the
     * dismissal ends and all children are removed.
     */
    interface OnWatchBoxListener {
        fun onDismissComplete(index: Int, array: List<AssistantWatchlistData>)
    }


    /**
     * Applies no transformation of its own and only writes the box's shared progress fields for
     * onDraw. The same instance runs both the appearing and the dismissing pass.
     */
    inner class AriseAnimation : Animation() {
        /**
         * Makes the callback fire once, even if applyTransformation runs again at time 1.
         */
        private var isCompleted = false
        /**
         * Each third of the run is one stage. turnAt is the stage index, capped at the last stage, and
         * singleAlpha is the progress within that stage. extraTopMargin falls from fromTopMargin
         * to 0 over the stage. For example, at interpolatedTime 0.5 with turnAt 1, singleAlpha is
         * 0.5 and extraTopMargin is 15dp.
         */
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            super.applyTransformation(interpolatedTime, t)
            time = interpolatedTime
            turnAt = minOf((interpolatedTime * size).toInt(), size - 1)
            singleAlpha = size * interpolatedTime - turnAt
            extraTopMargin = (fromTopMargin * (1 - size * interpolatedTime + turnAt)).toInt()
            // Only the end of a dismissal run finishes the box; the end of the appearing run
            // leaves the children in place.
            if (interpolatedTime == 1f && !isComing && !isCompleted) {
                isCompleted = true
                // Children are removed before the callback, so the listener sees an empty box.
                removeAllViews()
                listener.onDismissComplete(index, symbolList)
            }
            // The animation changes no view property itself, so it requests a redraw for onDraw to
            // apply the new values.
            postInvalidate()
        }
    }


    /**
     * Collects the listener before construction; build() returns a box that starts appearing at
     * once.
     */
    class Builder(val context: Context) {
        /**
         * build() fails with UninitializedPropertyAccessException if setListener was not called
         * first.
         */
        lateinit var listener: OnWatchBoxListener

        /**
         * Returns the builder so that calls can be chained.
         */
        fun setListener(listener: OnWatchBoxListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): WatchlistBox {
            return WatchlistBox(context, this)
        }
    }
}
