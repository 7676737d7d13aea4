/*
 * Builds a rounded panel that shows a grid of icons and then fades and slides into place. The
 * Builder collects the icon ids and a listener, and init wraps each icon in a ChooseWatchlistData
 * item for a MultiTypeAdapter. The icon count sets the grid's column count and the panel's size.
 * During AriseAnimation, each frame updates alpha and extraTopMargin and calls postInvalidate.
 * onDraw then writes that margin into the shared lp, and the listener fires once when the
 * animation reaches its end.
 */
package com.quaroza.tigertradeintl.widget.assistant

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ChooseWatchlistData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ChooseWatchlistViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ChooseWatchlistBox : LinearLayout {

    /**
     * Pixel distance the panel starts below its resting spot. As AriseAnimation runs,
     * extraTopMargin falls from this value to 0, and onDraw adds it to the fixed 20dp margin.
     */
    private val fromTopMargin = dp2px(30f)
    private var extraTopMargin = fromTopMargin
    /**
     * init replaces this with a sized instance and assigns it as the view's layoutParams. onDraw
     * then edits that same object on every frame.
     */
    var lp = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private val anim = AriseAnimation()
    private lateinit var iconList: ArrayList<Int>
    private lateinit var listener: OnChooseWatchlistBoxListener
    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context, builder: Builder) : super(context) {
        // ViewGroups skip onDraw by default. Enabling drawing is what lets onDraw apply the
        // animated margin on each frame.
        this.setWillNotDraw(false)
        iconList = builder.icons
        listener = builder.listener
        // Must run after iconList and listener are assigned, because init reads iconList and the
        // animation later calls listener.
        init()
        anim.duration = 300L
        startAnimation(anim)
    }

    private fun init() {
        val recyclerView = RecyclerView(context)
        recyclerView.setPadding(0, 0, 0, dp2px(15f))
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        recyclerView.adapter = adapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapter.register(
            ChooseWatchlistData::class.java, ChooseWatchlistViewBinder()
        )
        // One icon gives a 100x100dp single cell, and two icons give a 170x100dp box with two
        // columns. Three or more icons, and also an empty list, give three columns at 278dp wide,
        // with the height wrapping the rows.
        if (iconList.size == 1) {
            recyclerView.layoutManager =
                object : GridLayoutManager(context, 1, RecyclerView.VERTICAL, false) {
                    // With scrolling disabled, the grid never scrolls; its rows are laid out in
                    // full inside the panel.
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            lp = LinearLayout.LayoutParams(
                dp2px(100f),
                dp2px(100f)
            )
        } else if (iconList.size == 2) {
            recyclerView.layoutManager =
                object : GridLayoutManager(context, 2, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            lp = LinearLayout.LayoutParams(
                dp2px(170f),
                dp2px(100f)
            )
        } else {
            recyclerView.layoutManager =
                object : GridLayoutManager(context, 3, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            lp = LinearLayout.LayoutParams(
                dp2px(278f),
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        this.orientation = HORIZONTAL
        lp.gravity = Gravity.RIGHT
        lp.topMargin = dp2px(20f)
        this.gravity = Gravity.CENTER_HORIZONTAL
        this.background = getDrawable(R.drawable.assistant_client_bg)
        this.layoutParams = lp
        val datas = ArrayList<ChooseWatchlistData>()
        for (icon in iconList) {
            datas.add(ChooseWatchlistData(icon))
        }
        // dataItems is the adapter's backing list, so these items are in place before the
        // RecyclerView is first laid out.
        dataItems.addAll(datas)
        this.addView(recyclerView)

    }

    inner class AriseAnimation : Animation() {
        private var isCompleted: Boolean = false

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            this@ChooseWatchlistBox.alpha = interpolatedTime
            // The margin shrinks linearly: for a fromTopMargin of 90 px, time 0.5 gives 45, time 1
            // gives 0, and toInt drops any fraction.
            extraTopMargin = (fromTopMargin * (1 - interpolatedTime)).toInt()
            // This schedules onDraw, which is where the new margin reaches the layout params.
            this@ChooseWatchlistBox.postInvalidate()
            // The flag lets the listener fire only once, even if the final frame is applied more
            // than once.
            if (interpolatedTime == 1f && !isCompleted) {
                isCompleted = true
                this@ChooseWatchlistBox.listener.onDismissComplete()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Reassigning layoutParams requests a new layout, which is how each frame moves the panel.
        lp.topMargin = extraTopMargin + dp2px(20f)
        this.layoutParams = lp
    }

    interface OnChooseWatchlistBoxListener {
        /**
         * The default body makes overriding the callback optional.
         */
        fun onDismissComplete() {}
    }

    /**
     * Both setIcons() and setListener() must be called before build().
     */
    class Builder(val context: Context) {
        lateinit var icons: ArrayList<Int>
        lateinit var listener: OnChooseWatchlistBoxListener

        fun setIcons(icons: ArrayList<Int>): Builder {
            this.icons = icons
            return this
        }

        fun setListener(listener: OnChooseWatchlistBoxListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): ChooseWatchlistBox {
            return ChooseWatchlistBox(context, this)
        }
    }
}
