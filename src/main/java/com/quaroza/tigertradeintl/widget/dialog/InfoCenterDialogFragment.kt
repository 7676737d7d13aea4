/*
 * Shows a modal panel that grows out of a caller-supplied rectangle into a centered square frame,
 * then shows either a 3-column grid of config items or one item's action panel. newInstance puts
 * the starting position and size in the arguments and sets the listeners and item list as fields;
 * onCreate reads the arguments back, and onViewCreated computes the centered target and lays out
 * both panels. Each animation draws a bitmap snapshot of the panel into iv_for_anim and moves,
 * resizes and dims it through setViewByProgress; the real panels appear only at the end of the
 * show animation. cancel runs the reverse animation, which dismisses the dialog, and onDismiss
 * stops both animators before calling the dismiss listener.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.getStatusBarHeight
import com.quaroza.tigertradeintl.app.utils.view2Bitmap
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterConfigItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterDialogItemViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import kotlin.math.abs

class InfoCenterDialogFragment : DialogFragment() {

    companion object {

        /**
         * Only the starting geometry goes into the arguments Bundle; the two listeners and the
         * item list are assigned straight to fields on the new instance.
         */
        fun newInstance(beginLocation: IntArray,
                        beginSize: Size,
                        configList: ArrayList<InfoCenterConfigItem>,
                        onShowListener: () -> Unit,
                        onDismissListener: () -> Unit): InfoCenterDialogFragment {
            return InfoCenterDialogFragment().apply {
                arguments = Bundle().apply {
                    putIntArray("beginLocation", beginLocation)
                    putParcelable("beginSize", beginSize)
                }
                this.onShowListener = onShowListener
                this.onDismissListener = onDismissListener
                this.configList = configList
            }
        }

    }

    private lateinit var beginLocation: IntArray
    private lateinit var beginSize: Size
    /**
     * Side length in pixels of the square frame the panel ends in; set in onViewCreated from a
     * dimension resource.
     */
    private var endSize: Int = 0
    /**
     * Target [leftMargin, topMargin] of the centered frame, shared by both real panels and the
     * last animation frame.
     */
    private lateinit var endLocation: IntArray

    internal var onShowListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    internal var configList: List<InfoCenterConfigItem>? = null
    internal val animationDuration = 230L
    /**
     * Set when the list holds exactly one item and that item has an action; the show animation
     * then snapshots the action panel and ends by opening it instead of the grid.
     */
    internal var initShowAction = false

    internal var animShow: ValueAnimator? = null
    private var animHide: ValueAnimator? = null

    /**
     * Parcelable so it can travel in the arguments Bundle; writeToParcel writes width then height,
     * and createFromParcel must read them in that same order.
     */
    data class Size(val width: Int, val height: Int) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(width)
            parcel.writeInt(height)
        }

        companion object CREATOR : Parcelable.Creator<Size> {
            override fun createFromParcel(parcel: Parcel) = Size(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<Size?> = arrayOfNulls(size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.info_center_dialog_style)
        arguments?.let {
            // Both keys are written by newInstance; an instance built without them throws here.
            beginLocation = it.getIntArray("beginLocation")!!
            beginSize = it.getParcelable<Size>("beginSize")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_info_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Outside touches and default back handling cannot dismiss directly, so every close goes
        // through cancel() and its hide animation.
        isCancelable = false
        endSize = getDimenPixelSize(R.dimen.detail_info_center_dialog_frame_size)
        // Centers the square below the status bar, e.g. screen 1080x2000, endSize 600, status bar
        // 60 gives (240, 640).
        endLocation = intArrayOf((getScreenWidthPx() - endSize) / 2, (getScreenHeightPx() - endSize) / 2 - getStatusBarHeight())
        if (beginLocation == null) {
            beginLocation = endLocation
        }
        // With nothing to show the dialog closes at once, before any animation starts.
        if (configList.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        configList?.also {
            if (it.size == 1) {
                if (it[0].action != null) {
                    initShowAction = true
                    // Fills the action panel before the show animation so its snapshot already
                    // holds the title, message and button.
                    setActionView(0)
                }
            }
        }
        initView()
        doShowAnimation()
    }

    private fun initView() {
        val dialog = dialog!!
        StatusBarUtil.setStatusBar(dialog, DayNightModel.getStatusBarColor(), !DayNightModel.isNightMode(), false)
        requireView().findViewById<FrameLayout>(R.id.fl_info_center_container)!!.setOnClickListener {
            cancel()
        }
        // Both panels sit at endLocation, so the real content appears exactly where the last
        // animation frame leaves the snapshot.
        val mainParams = requireView().findViewById<FrameLayout>(R.id.content_main)!!.layoutParams as FrameLayout.LayoutParams
        mainParams.leftMargin = endLocation[0]
        mainParams.topMargin = endLocation[1]
        requireView().findViewById<FrameLayout>(R.id.content_main).layoutParams = mainParams
        val actionParams = requireView().findViewById<RelativeLayout>(R.id.content_action)!!.layoutParams as FrameLayout.LayoutParams
        actionParams.leftMargin = endLocation[0]
        actionParams.topMargin = endLocation[1]
        requireView().findViewById<RelativeLayout>(R.id.content_action).layoutParams = actionParams

        gridAdapter.setItems(Items(configList ?: emptyList<InfoCenterConfigItem>()))
        // The binder's click callback receives the item's index into configList, which
        // showActionView uses.
        gridAdapter.register(InfoCenterConfigItem::class.java, InfoCenterDialogItemViewBinder {
            showActionView(it)
        })
        requireView().findViewById<RecyclerView>(R.id.dialog_info_center_grid)!!.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = gridAdapter
        }

        // Back presses within 500 ms of the previous one are ignored
        var keyBackTimeMillis = 0L
        // The key action is not checked, so the down and up events of one press both arrive here;
        // within 500 ms of each other only the first calls cancel(). Returning true consumes the
        // back key so the dialog's own handling never runs.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val c = System.currentTimeMillis()
                if (abs(keyBackTimeMillis - c) > 500) cancel()
                keyBackTimeMillis = c
                true
            } else {
                false
            }
        }
    }

    private var gridAdapter = MultiTypeAdapter()
    /**
     * Does nothing for items without an action; otherwise fills the panel, calls the action's
     * onShowAction and shows the panel over the grid.
     */
    private fun showActionView(idx: Int) {
        if (configList!![idx].action == null) return
        setActionView(idx)
        val action = configList!![idx].action!!
        action.onShowAction()
        requireView().findViewById<RelativeLayout>(R.id.content_action).visibility = View.VISIBLE
    }

    private fun setActionView(idx: Int) {
        if (configList!![idx].action == null) return
        // The back arrow hides the action panel and rebinds the grid so the user returns to the
        // item list.
        requireView().findViewById<ImageView>(R.id.content_action_back).setOnClickListener {
            gridAdapter.notifyDataSetChanged()
            requireView().findViewById<RelativeLayout>(R.id.content_action).visibility = View.GONE
        }
        // With a single item there is no grid to return to, so the back arrow is hidden.
        requireView().findViewById<ImageView>(R.id.content_action_back).visibility = if (configList!!.size == 1) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.content_action_title).text = configList!![idx].action!!.title
        requireView().findViewById<TextView>(R.id.content_action_message).text = configList!![idx].action!!.message
        // An empty button name hides the button altogether.
        requireView().findViewById<TextView>(R.id.content_action_button1).visibility = if (configList!![idx].action!!.btn1Name.isEmpty()) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.content_action_button1).text = configList!![idx].action!!.btn1Name
        requireView().findViewById<TextView>(R.id.content_action_button1).setOnClickListener {
            // The action gets a callback that runs cancel(), so it can close the dialog through
            // the hide animation.
            configList!![idx].action!!.btn1Onclick { cancel() }
        }
    }

    private fun doShowAnimation() {
        cancelShowAnim()
        // Posting defers the snapshot until content_main has been laid out, so view2Bitmap
        // captures a measured view.
        requireView().findViewById<FrameLayout>(R.id.content_main).post {
            requireView().findViewById<ImageView>(R.id.iv_for_anim).apply {
                setImageBitmap(view2Bitmap(if (initShowAction)
                    requireView().findViewById<RelativeLayout>(R.id.content_action)
                else
                    requireView().findViewById<FrameLayout>(R.id.content_main)))
                // Values run 0..100 and are divided by 100 below, giving a progress of 0 to 1.
                ValueAnimator.ofFloat(0F, 100F).apply {
                    duration = animationDuration
                    addUpdateListener {
                        setViewByProgress((it.animatedValue as Float) / 100F, true)
                    }
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator?) {
                            // The show listener fires when the animation starts, not when it ends.
                            onShowListener?.invoke()
                        }

                        override fun onAnimationCancel(animation: Animator?) {}

                        override fun onAnimationRepeat(animation: Animator?) {}

                        override fun onAnimationEnd(animation: Animator?) {}

                    })
                    start()
                }.also { animShow = it }
            }
        }
    }

    private fun doHideAnimation() {
        cancelHideAnim()
        requireView().findViewById<ImageView>(R.id.iv_for_anim).apply {
            // Snapshots whichever panel is currently visible, so the shrink animation shows what
            // the user was looking at.
            setImageBitmap(view2Bitmap(if (requireView().findViewById<RelativeLayout>(R.id.content_action).visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.content_action)
            } else {
                requireView().findViewById<FrameLayout>(R.id.content_main)
            }))
            ValueAnimator.ofFloat(100F, 0F).apply {
                duration = animationDuration
                addUpdateListener {
                    setViewByProgress((it.animatedValue as Float) / 100F, false)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        // Dismissal happens on normal end and on cancel, so a cancelled hide
                        // animation still closes the dialog.
                        dismissAllowingStateLoss()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        dismissAllowingStateLoss()
                    }

                    override fun onAnimationStart(animation: Animator?) {}

                })
                start()
            }.also { animHide = it }
        }
    }

    /**
     * progress 0 places the snapshot at the starting rectangle with no dimming; progress 1 places
     * it at the centered frame with full dimming.
     */
    internal fun setViewByProgress(progress: Float, inShow: Boolean) {
        if (requireView().findViewById<FrameLayout>(R.id.fl_info_center_container) != null) {
            // At full progress the snapshot is hidden; when inShow is false, only the snapshot is
            // hidden and both panels keep their visibility.
            if (progress == 1F) {
                if (requireView().findViewById<ImageView>(R.id.iv_for_anim).visibility != View.GONE) {
                    requireView().findViewById<ImageView>(R.id.iv_for_anim).visibility = View.GONE
                }
                if (inShow) {
                    // 进入时候
                    if (initShowAction) {
                        // Opens the single item's action panel, which also calls its onShowAction,
                        // and hides the grid.
                        showActionView(0)
                        requireView().findViewById<FrameLayout>(R.id.content_main).visibility = View.GONE
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.content_action).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.content_main).visibility = View.VISIBLE
                    }
                }
            } else {
                // On every frame below full progress only the snapshot is shown and both real
                // panels are hidden.
                if (requireView().findViewById<ImageView>(R.id.iv_for_anim).visibility != View.VISIBLE) {
                    requireView().findViewById<ImageView>(R.id.iv_for_anim).visibility = View.VISIBLE
                }
                if (requireView().findViewById<FrameLayout>(R.id.content_main).visibility != View.GONE) {
                    requireView().findViewById<FrameLayout>(R.id.content_main).visibility = View.GONE
                }
                if (requireView().findViewById<RelativeLayout>(R.id.content_action).visibility != View.GONE) {
                    requireView().findViewById<RelativeLayout>(R.id.content_action).visibility = View.GONE
                }
            }

            requireView().findViewById<ImageView>(R.id.iv_for_anim).apply {
                updateLayoutParams<FrameLayout.LayoutParams> {
                    // Linear interpolation, e.g. begin x 0, end x 240, progress 0.5 gives
                    // leftMargin 120.
                    leftMargin = (endLocation[0].toFloat() - beginLocation[0]).times(progress).plus(beginLocation[0]).toInt()
                    topMargin = (endLocation[1].toFloat() - beginLocation[1]).times(progress).plus(beginLocation[1]).toInt()
                    // When begin and end share the same left coordinate the snapshot keeps endSize
                    // on every frame; otherwise it grows linearly, e.g. width 60 to 600 is 330 at
                    // progress 0.5.
                    width = if (endLocation[0] == beginLocation[0]) {
                        endSize
                    } else {
                        (endSize.toFloat() - beginSize.width).times(progress).plus(beginSize.width).toInt()
                    }

                    height = if (endLocation[0] == beginLocation[0]) {
                        endSize
                    } else {
                        (endSize.toFloat() - beginSize.height).times(progress).plus(beginSize.height).toInt()
                    }
                }
            }

            requireView().findViewById<FrameLayout>(R.id.fl_info_center_container).apply {
                setBackgroundColor(Color.parseColor("#FF000000"))
                // Dim alpha scales from 0 up to 115 out of 255, e.g. progress 0.5 gives 57.
                background.alpha = 115.times(progress).toInt()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            // Stops both animators so their listeners no longer drive the view, then notifies the
            // caller.
            cancelShowAnim()
            cancelHideAnim()
            onDismissListener?.invoke()
        } catch (e: Throwable) {
        }
    }

    /**
     * Public close entry: always plays the hide animation, which dismisses the dialog when it ends
     * or is cancelled.
     */
    fun cancel() {
        doHideAnimation()
    }

    private fun cancelShowAnim() {
        animShow?.cancel()
        // Clearing the reference lets a later call skip an animator that is already stopped.
        animShow = null
    }

    private fun cancelHideAnim() {
        animHide?.cancel()
        animHide = null
    }


}
