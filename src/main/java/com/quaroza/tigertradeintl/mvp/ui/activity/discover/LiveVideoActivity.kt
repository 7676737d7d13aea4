/*
 * Shows a vertical, snapping list of videos and plays the row that settles fully in view. The
 * presenter fetches the list once at creation. Its success callback fills the shared dataItems,
 * adds a trailing item after a non-empty result, jumps to the entry whose live_id matches the
 * incoming liveId, and starts playback after a short delay. From then on a scroll listener records
 * whether the list sits at its top, middle or bottom in rvState. Fifty milliseconds after the list
 * goes idle, it hands the first fully visible row to playVideo. A gesture detector, fed from
 * dispatchTouchEvent, reads rvState: a downward fling at the top closes the screen, and an upward
 * drag at the bottom fades in a "no more" image that fades out when the finger lifts.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.easyfloat.interfaces.OnPermissionResult
import com.quaroza.easyfloat.permission.PermissionUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showH5ShareBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.LiveVideoContract
import com.quaroza.tigertradeintl.mvp.presenter.LiveVideoPresenter
import com.quaroza.tigertradeintl.mvp.ui.openLiveVideoActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LiveVideoItemViewBinder
import com.quaroza.tigertradeintl.widget.StartSnapHelper
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.videoplayer.listener.OnFullscreenChangedListener
import com.quaroza.videoplayer.listener.OnStandardVideoViewListener
import com.quaroza.videoplayer.player.ListVideoManager
import com.quaroza.videoplayer.util.VideoUtils
import com.quaroza.videoplayer.view.StandardVideoView

import kotlinx.android.synthetic.main.activity_live_video.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class LiveVideoActivity : BaseInjectActivity<LiveVideoPresenter>(), LiveVideoContract.View,
    OnFullscreenChangedListener, OnStandardVideoViewListener {

    companion object {
        /**
         * Values for rvState. TOP means the list cannot scroll further up, BOTTOM means it cannot
         * scroll further down, and MID covers everything between.
         */
        private const val RV_STATE_TOP = 0
        private const val RV_STATE_MID = 1
        private const val RV_STATE_BOTTOM = 2
    }

    private lateinit var adapter: MultiTypeAdapter

    /**
     * The one fade animator for the "no more" image. Show and dismiss each cancel a running fade
     * before replacing it, so only one animation drives alpha at a time.
     */
    private var alphaAnimator: Animator? = null

    /**
     * Set from the "liveId" extra in initVariables. getHomePageLiveListSuccess searches the
     * fetched list for it to pick the starting row.
     */
    private lateinit var liveId: String

    private lateinit var mDetector: GestureDetectorCompat

    /**
     * Null until the first onScrolled call. Until then neither gesture rule matches, apart from
     * the empty-list close in onFling.
     */
    private var rvState: Int? = null

    /**
     * Posts to the main looper, so the delayed play check runs on the UI thread, where the list
     * and its layout manager may be read.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * One list shared by the adapter, the gesture rules and the click callbacks. Its indexes serve
     * as adapter positions and are compared with ListVideoManager.curPosition.
     */
    private val dataItems = Items()

    override fun initVariables() {
        liveId = intent.getStringExtra("liveId") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_live_video)
        // Re-applied in onFullscreenChange whenever the player leaves fullscreen.
        VideoUtils.addFullScreenFlag(this)
        VideoUtils.setNavColor(this, getCompatColor(R.color.colorBlack))
        mDetector = GestureDetectorCompat(this, MyGestureListener())
        initRecyclerView()
    }

    private fun initRecyclerView() {
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // LiveVideoItem is the only registered type, so every entry in dataItems, the appended
        // trailing one included, must be a LiveVideoItem.
        adapter.register(LiveVideoItem::class.java, LiveVideoItemViewBinder())

        rv_live_video.layoutManager = LinearLayoutManager(this)
        rv_live_video.adapter = adapter
        //去除动画闪一下闪一下
        (rv_live_video.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_live_video.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Debounced play check. It runs 50 ms after the last onScrolled and acts only if the
            // list is idle by then and the first fully visible row is not already the playing
            // position. Example: the list settles with row 2 partly visible, row 3 fully visible
            // and curPosition 2, which leads to playVideo(item 3, 2, 3).
            private val runnable = Runnable {
                if (rv_live_video == null || currentState != RecyclerView.SCROLL_STATE_IDLE) return@Runnable
                val layoutManager: LinearLayoutManager =
                    rv_live_video.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val firstCompletelyVisiblePosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                // A position of -1 means no row is fully visible, so nothing is played.
                if (firstCompletelyVisiblePosition < 0 || ListVideoManager.curPosition == firstCompletelyVisiblePosition) return@Runnable
                val item = dataItems.getOrNull(firstCompletelyVisiblePosition) as LiveVideoItem?
                    ?: return@Runnable
                playVideo(item, firstVisiblePosition, firstCompletelyVisiblePosition)
            }
            // Starts at -1, which never equals SCROLL_STATE_IDLE. So onScrolled calls that come
            // before any reported scroll state, such as those from layout, never start playback.
            private var currentState: Int = -1
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                currentState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top check comes first, so a list too short to scroll either way counts as
                // TOP. That lets a downward fling close the screen.
                rvState = when {
                    !recyclerView.canScrollVertically(-1) -> {
                        RV_STATE_TOP
                    }
                    !recyclerView.canScrollVertically(1) -> {
                        RV_STATE_BOTTOM
                    }
                    else -> {
                        RV_STATE_MID
                    }
                }

                // Each scroll step restarts the 50 ms delay, so the check runs once, after the
                // motion stops.
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 50)
            }
        })
        StartSnapHelper().attachToRecyclerView(rv_live_video)
    }

    /**
     * Asks ListVideoManager to play the item inside the container of row
     * firstCompletelyVisiblePosition and makes this activity the player's fullscreen and button
     * listener. It then marks three rows as changed so they rebind. Example: if rows 5 and 5
     * match, rows 4 to 6 rebind; at 0, rows 0 to 2 rebind; if row 4 is partly visible and row 5 is
     * fully visible, rows 4 to 6 rebind.
     */
    private fun playVideo(liveVideoItem: LiveVideoItem, firstVisiblePosition: Int, firstCompletelyVisiblePosition: Int){
        // Callers can run from delayed posts after the layout is gone, and the synthetic lookup
        // then returns null.
        if (rv_live_video == null) return
        ListVideoManager.normalPlay(
            rv_live_video,
            R.id.fl_item_live_video_container,
            firstCompletelyVisiblePosition,
            liveVideoItem.source_url,
            liveVideoItem.isLive,
            liveVideoItem.shareEnable()
        )
        (ListVideoManager.currentVideoView as? StandardVideoView)?.apply {
            setOnFullScreenChangeListener(this@LiveVideoActivity)
            onStandardVideoViewListener = this@LiveVideoActivity
        }
        if (firstVisiblePosition == firstCompletelyVisiblePosition){
            val startPos = if (firstVisiblePosition == 0) 0 else firstVisiblePosition - 1
            adapter.notifyItemRangeChanged(startPos, 3)
        }else{
            adapter.notifyItemRangeChanged(firstVisiblePosition, 3)
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // With no presenter nothing is fetched, so the list stays empty.
        presenter?.getHomePageLiveList()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // The shared player resumes and pauses with this screen and is released in onDestroy.
        ListVideoManager.normalResume()
    }

    override fun onPause() {
        super.onPause()
        ListVideoManager.normalPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        ListVideoManager.normalDestroy()
    }

    override fun finish() {
        super.finish()
        //移除点击动画  底部向下退出
        overridePendingTransition(R.anim.no_anim, R.anim.slide_bottom_out)
    }

    override fun onFullscreenChange(isFullscreen: Boolean) {
        // Leaving fullscreen restores the flags set in initViews. Entering fullscreen needs
        // nothing here.
        if (!isFullscreen) VideoUtils.addFullScreenFlag(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The player gets the back key first. The activity handles it only when the player does
        // not consume it.
        return if (keyCode == KeyEvent.KEYCODE_BACK && ListVideoManager.onBackKeyPressed()) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Every end of a gesture starts the fade-out before the detector sees the event. The
        // detector's result is ignored, so the event is always dispatched as usual.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_OUTSIDE) dismissNoMoreImageView()
        mDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(
            event1: MotionEvent,
            event2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // This is true only for downward flings longer than 200 px. It
            // closes the screen only at the top of the list or when the list is empty. In
            // landscape it is swallowed instead.
            if (event2.y - event1.y > 200) {
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return true
                if (rvState == RV_STATE_TOP || dataItems.isEmpty()) {
                    Timber.w("MyGestureListener onFling: 下滑")
                    finish()
                }
            }
            return true
        }

        override fun onScroll(
            event1: MotionEvent,
            event2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // onScroll fires again and again during a drag. Once the finger is more than 200 px
            // above its down point while the list is at its bottom, the image is shown, and later
            // calls return early in showNoMoreImageView because the image is already visible.
            if (event1.y - event2.y > 200) {
                if (rvState == RV_STATE_BOTTOM) {
                    Timber.w("MyGestureListener onScroll: 上滑")
                    showNoMoreImageView()
                }
            }
            return true
        }

    }

    /**
     * Fades the image from alpha 0 to 1 over 500 ms, making it visible as the fade starts. It
     * returns at once if the image is already visible, so repeated drag events do not restart the
     * fade.
     */
    private fun showNoMoreImageView() {
        if (iv_live_video_no_more.visibility == View.VISIBLE) return
        if (alphaAnimator?.isRunning == true) alphaAnimator?.cancel()
        alphaAnimator =
            ObjectAnimator.ofFloat(iv_live_video_no_more, "alpha", 0f, 1f).apply {
                duration = 500
                interpolator = DecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        iv_live_video_no_more?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        alphaAnimator?.start()
    }

    /**
     * Fades the image from alpha 1 to 0 over 1000 ms and sets it to GONE only in onAnimationEnd.
     * It returns at once if the image is already gone, which happens on every touch end that comes
     * without a drag.
     */
    private fun dismissNoMoreImageView() {
        if (iv_live_video_no_more.visibility == View.GONE) return
        if (alphaAnimator?.isRunning == true) alphaAnimator?.cancel()
        alphaAnimator =
            ObjectAnimator.ofFloat(iv_live_video_no_more, "alpha", 1f, 0f).apply {
                duration = 1000
                interpolator = DecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        iv_live_video_no_more?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationStart(animation: Animator) {

                    }
                })
            }
        alphaAnimator?.start()
    }

    override fun onClickShare() {
        // Looks up the playing item by ListVideoManager.curPosition. If no item of dataItems sits
        // at that index, nothing is shared.
        val item = dataItems.getOrNull(ListVideoManager.curPosition) as LiveVideoItem? ?: return
        supportFragmentManager.showH5ShareBottomDialog(
            item.share_url,
            "TradeUP Live",
            "TradeUP Live"
        )
    }

    override fun onClickFloatWindow() {
        // The work is wrapped in a lambda so it can run at once or later, after permission is
        // granted. It shows the float window with a callback that reopens this screen on the
        // item's live_id, then closes this screen.
        val action = {
            val item = dataItems.getOrNull(ListVideoManager.curPosition)
            if (item != null) {
                ListVideoManager.showFloatWindow(this) {
                    openLiveVideoActivity(this, (item as LiveVideoItem).live_id)
                }
                finish()
            }
        }

        // Without the permission, a dialog explains the request first. The request is made only on
        // confirm, and the action runs only if the result reports it as granted.
        if (!PermissionUtils.checkPermission(this)) {
            BaseExplainDialog(this).apply {
                setTitle(getCompatString(R.string.live_stream_pip_mode_title))
                setContent(getCompatString(R.string.live_stream_pip_mode_content))
                setBtnText(getCompatString(R.string.live_stream_pip_mode_allow))
                setOnConfirm {
                    PermissionUtils.requestPermission(this@LiveVideoActivity,
                        object : OnPermissionResult {
                            override fun permissionResult(isOpen: Boolean) {
                                if (isOpen) action()
                            }
                        })
                    dismiss()
                }
                show()
            }
        } else {
            action()
        }
    }

    override fun onClickClose() {
        finish()
    }

    override fun getHomePageLiveListSuccess(list: List<LiveVideoItem>) {
        // Results are appended to what dataItems already holds. The trailing item is added only
        // after a non-empty result, so an empty result leaves the list empty and shows the empty
        // text.
        dataItems.addAll(list)
        if (list.isNotEmpty()) {
            dataItems.apply {
                add(LiveVideoItem.EMPTY_LIST_VIDEO)
            }
        }
        adapter.notifyDataSetChanged()
        validateListEmpty()
        if (list.isNotEmpty()) {
            // The index within list is used as an adapter position. That holds while dataItems was
            // empty before this call, as it is on the single fetch made at creation.
            val index = list.indexOfFirst { it.live_id == liveId }
            // A later match is brought to the top, or as near it as the list's end lets it.
            if (index > 0) (rv_live_video.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
            // The delay lets the adapter lay out before playing.
            rv_live_video.postDelayed({
                // A match at index 0, or no match (-1), plays the first item in place. Otherwise
                // the match plays where it lies; the scroll listener takes over at the first scroll.
                if (index > 0) {
                    playVideo(list[index], index, index)
                } else {
                    playVideo(list.first(), 0, 0)
                }
            }, 100)
        }
    }

    override fun getHomePageLiveListFail(msg: String) {
        ToastUtil.showToast(msg)
        // On failure dataItems is left as it is. If nothing was loaded, the empty text shows and a
        // downward fling closes the screen.
        validateListEmpty()
    }

    private fun validateListEmpty(){
        // isVisible maps true to VISIBLE and false to GONE.
        tv_live_video_empty.isVisible = dataItems.isEmpty()
    }

    override fun isFullMode(): Boolean {
        return true
    }
}
