/*
 * Keeps one shared video view, held only through a weak reference, and moves it between
 * RecyclerView rows and a floating window. The view's type string marks its mode. "simple" and
 * "normal" attach the view to a container inside the row at a given adapter position, while
 * "float" places it in an EasyFloat app window. Each play call either releases and detaches the
 * current view and reuses it, or builds a new one, then attaches, configures and starts it. Pause,
 * resume and destroy act only when the current view is in their own mode, so a call for one mode
 * leaves a view owned by another mode alone.
 */
package com.quaroza.videoplayer.player

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.easyfloat.EasyFloat
import com.quaroza.easyfloat.enums.ShowPattern
import com.quaroza.easyfloat.enums.SidePattern
import com.quaroza.easyfloat.interfaces.OnInvokeView
import com.quaroza.videoplayer.R
import com.quaroza.videoplayer.base.BaseVideoView
import com.quaroza.videoplayer.base.PlayerConfig
import com.quaroza.videoplayer.util.VideoUtils
import com.quaroza.videoplayer.view.StandardVideoView
import java.lang.ref.WeakReference

object ListVideoManager {
    const val FLOAT_WINDOW_TAG = "LIVE_VIDEO_WINDOW"
    /**
     * Weak reference, so the manager does not keep the view alive by itself; once nothing else
     * holds it, currentVideoView reads null and the next play call builds a new view.
     */
    private var videoViewWeakReference: WeakReference<BaseVideoView>? = null

    val currentVideoView: BaseVideoView?
        get() = videoViewWeakReference?.get()

    /**
     * Adapter position of the last normalPlay request. It is set before the url check, so it
     * changes even when that call ends in a pause. normalDestroy resets it to -1.
     */
    var curPosition: Int = -1
        private set

    val isPlaying: Boolean
        get() = currentVideoView?.isPlaying ?: false

    val isInPrepareState: Boolean
        get() = currentVideoView?.isInPrepareState ?: false

    val videoUrlPath: String?
        get() = currentVideoView?.videoUrlPath

    val videoViewType: String?
        get() = currentVideoView?.videoViewType

    val isFullScreen: Boolean
        get() = currentVideoView?.isFullScreen() ?: false

    /**
     * Volume saved by simplePause and applied by the next simplePlay that attaches a view. It
     * starts at 0f, so simple views start muted until a pause records another level.
     */
    private var simpleVideoAudioVolume: Float = 0f

    fun onBackKeyPressed(): Boolean {
        return currentVideoView?.onBackKeyPressed() ?: false
    }

    // ==========================  Simple List Video ==================================
    // 单独播放直播流
    fun simplePlay(recyclerView: RecyclerView, containerId: Int,
                   position: Int, url: String, isLive: Boolean) {
        Log.w("ListVideoManager", "simplePlay")
        // Only a non-empty live url is played; otherwise the call does nothing, whereas normalPlay
        // pauses in that case.
        if (!TextUtils.isEmpty(url) && isLive) {
            // A floating view that is playing is not taken over by a simple play request.
            if (videoViewType == "float") {
                if (isPlaying) {
                    return
                }
            } else if (videoViewType == "simple") {
                // In simple mode with the same url, a play call while playing or preparing is a
                // no-op. A paused view still in this row's container is resumed in place.
                if (videoUrlPath == url) {
                    if (isPlaying || isInPrepareState) {
                        return
                    }
                    // Compares this row's container with the view's current parent. If the row is
                    // not laid out, the lookup yields null and the code falls through to a full
                    // reattach.
                    if (getChildViewAt(recyclerView, position)?.findViewById<View>(containerId)?.let { it == currentVideoView?.parent } == true) {
                        currentVideoView?.start()
                        return
                    }
                }
            }

            // An existing view, whatever its mode, is released and detached, then reused; a new
            // one is built and stored only when none is held.
            var videoView: BaseVideoView? = currentVideoView
            if (videoView != null) {
                videoView.release()
                removePlayerFromParent()
            } else {
                videoView = newVideoViewInstance(recyclerView.context)
                videoViewWeakReference = WeakReference(videoView)
            }

            val itemView: View? = this.getChildViewAt(recyclerView, position)
            // If the row is not laid out, the view stays released and detached and nothing is
            // started.
            if (itemView != null ) {
                // containerId must name a ViewGroup in the row layout for this cast to succeed.
                val itemViewAttachedContainer = itemView.findViewById<View>(containerId) as ViewGroup
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Clearing the container first leaves the video view as its only child.
                itemViewAttachedContainer.removeAllViews()
                itemViewAttachedContainer.addView(videoView, params)

                videoView.videoUrlPath = url
                videoView.setAudioVolume(simpleVideoAudioVolume)
                videoView.updateVideoViewType("simple", false)
                videoView.invalidate()
                videoView.start()
            }
        }
    }

    fun simplePause() {
        Log.w("ListVideoManager", "simplePause")
        if (videoViewType == "simple") {
            // Saves the volume before pausing so the next simplePlay restores it. 0f is the
            // fallback passed to the view's getter.
            this.simpleVideoAudioVolume = currentVideoView?.getAudioVolume(0f) ?: 0f
            currentVideoView?.pause()
        }
    }

    fun simpleDestroy() {
        Log.w("ListVideoManager", "simpleDestroy")
        if (videoViewType == "simple") {
            currentVideoView?.destroy()
            // Clearing the reference makes the next play call build a fresh view instead of
            // reusing the destroyed one.
            videoViewWeakReference?.clear()
        }
    }

    // ==========================  Normal List Video ==================================
    // 播放直播视频
    fun normalPlay(recyclerView: RecyclerView, containerId: Int,
                   position: Int, url: String, isLive: Boolean, shareEnable: Boolean) {
        Log.w("ListVideoManager", "normalPlay")
        curPosition = position
        if (!TextUtils.isEmpty(url) && isLive) {
            var oldVideoView: BaseVideoView? = currentVideoView
            // A simple-mode view is not carried over. Setting oldVideoView to null sends the flow
            // into the creation branch below, and the volume stays 1.0f. For example, a simple
            // view at volume 0 is replaced by a new normal view at 1.0f.
            if (videoViewType == "simple" && oldVideoView != null) {
                oldVideoView.release()
                removePlayerFromParent()
                oldVideoView = null
            }

            // Volume for a freshly created view. A reused normal or float view keeps the level
            // read from it just below.
            var oldVolume = 1.0f
            if (oldVideoView != null) {
                oldVolume = oldVideoView.getAudioVolume(1.0f)
                oldVideoView.release()
                removePlayerFromParent()
            } else {
                oldVideoView = newVideoViewInstance(recyclerView.context)
                videoViewWeakReference = WeakReference(oldVideoView)
            }

            val itemView: View? = this.getChildViewAt(recyclerView, position)
            if (itemView != null) {
                val itemViewAttachedContainer = itemView.findViewById<View>(containerId) as ViewGroup
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                itemViewAttachedContainer.removeAllViews()
                itemViewAttachedContainer.addView(oldVideoView, params)

                oldVideoView.videoUrlPath = url
                oldVideoView.setAudioVolume(oldVolume)
                oldVideoView.updateVideoViewType("normal", shareEnable)
                oldVideoView.invalidate()
                oldVideoView.start()
            }
        } else {
            // An empty url or a non-live item pauses a view already in normal mode instead of
            // starting anything.
            this.normalPause()
        }
    }

    fun normalResume() {
        Log.w("ListVideoManager", "normalResume")
        if (videoViewType == "normal") {
            currentVideoView?.start()
        }
    }

    fun normalPause() {
        Log.w("ListVideoManager", "normalPause")
        if (videoViewType == "normal") {
            currentVideoView?.pause()
        }
    }

    fun normalDestroy() {
        Log.w("ListVideoManager", "normalDestroy")
        curPosition = -1
        if (videoViewType == "normal") {
            currentVideoView?.destroy()
            videoViewWeakReference?.clear()
        }
    }

    /**
     * Detaches the view from whichever parent holds it, a row container or the float layout, so
     * that it can be added elsewhere, since a view can have only one parent.
     */
    internal fun removePlayerFromParent() {
        currentVideoView?.run {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
        }
    }

    private fun getChildViewAt(recyclerView: RecyclerView, position: Int): View? {
        // Null when the position is not currently laid out or the RecyclerView has no layout
        // manager.
        return recyclerView.layoutManager?.findViewByPosition(position)
    }

    /**
     * Each new view gets its own PlayerConfig wrapping a new GoogleExoPlayer built from the given
     * context.
     */
    internal fun newVideoViewInstance(context: Context): BaseVideoView {
        val config = PlayerConfig(player = GoogleExoPlayer(context))

        val videoView = StandardVideoView(context)
        videoView.playerConfig = config
        return videoView
    }

    // =======================================================================================================
    fun showFloatWindow(context: Context, intent: () -> Unit) {
        // Only one floating window with this tag exists at a time; calling again while it is shown
        // does nothing.
        if (EasyFloat.getAppFloatView(FLOAT_WINDOW_TAG) != null) {
            return
        }
        EasyFloat.with(context)
            .setLayout(R.layout.layout_float_view, OnInvokeView {
                var videoView: BaseVideoView? = null
                val floatFrameLayout: FrameLayout = it.findViewById(R.id.fl_float_view_container)
                // The current view, in any mode, is moved into the float window without being
                // released; a new view is created only when none is held.
                if (currentVideoView != null) {
                    removePlayerFromParent()
                    videoView = currentVideoView
                } else {
                    videoView = newVideoViewInstance(context)
                    videoViewWeakReference = WeakReference(videoView)
                }

                videoView!!.updateVideoViewType("float", false)

                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                floatFrameLayout.addView(videoView, params)

                val frameLayout: FrameLayout = it.findViewById(R.id.fl_video_layout_container)
                // Tapping the video area dismisses the window before running the caller's lambda.
                frameLayout.setOnClickListener {
                    EasyFloat.dismissAppFloat(FLOAT_WINDOW_TAG)
                    intent()
                }
            })
            .registerCallback {
                // On dismissal the view is destroyed and forgotten only if it is still in float
                // mode. A view that a play call has already moved back into a list keeps playing
                // there.
                dismiss { destroyFloatView() }
                drag { _, motionEvent ->
                    Log.w("EasyFloat", "drag $motionEvent")
                }
            }
            .setTag(FLOAT_WINDOW_TAG)
            .setShowPattern(ShowPattern.ALL_TIME)
            .setSidePattern(SidePattern.RESULT_RIGHT_LEFT_EXIT)
            .setGravity(Gravity.BOTTOM or Gravity.END, 0, -VideoUtils.dp2px(context, 50f))
            .setAppFloatAnimator(null)
            .show()
    }

    fun closeFloatView() {
        // Dismisses only when a window with this tag is present.
        if (EasyFloat.getAppFloatView(FLOAT_WINDOW_TAG) != null) {
            EasyFloat.dismissAppFloat(FLOAT_WINDOW_TAG)
        }
    }

    internal fun destroyFloatView() {
        if (videoViewType == "float") {
            currentVideoView?.destroy()
            videoViewWeakReference?.clear()
        }
    }
}
