/*
 * A video view that draws playback controls, a loading spinner, error text and live badges over
 * the video surface that BaseVideoView provides. The base class reports player states to
 * onStateChange, which switches the spinner and error text and, the first time a normal video
 * reaches state 2, shows the controls briefly. The mode string passed to updateVideoViewType
 * ("normal", "simple" or "float") decides whether tapping the surface toggles the controls and
 * which live badge animates. The control overlay fades in and out through one shared
 * alphaAnimator. An auto-hide Timer posts the fade-out back to the UI thread, and entering or
 * leaving fullscreen rebuilds the button set.
 */
package com.quaroza.videoplayer.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.quaroza.videoplayer.R
import com.quaroza.videoplayer.base.BaseVideoView
import com.quaroza.videoplayer.listener.OnStandardVideoViewListener
import java.util.Timer
import java.util.TimerTask

class StandardVideoView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : BaseVideoView(context, attributeSet, defStyle) {
    /**
     * Starts as "normal". onStateChange reads it to decide on the first-time guide, and
     * getVideoViewType returns it.
     */
    private var currentVideoType = "normal"
    private lateinit var flContainer: FrameLayout
    internal lateinit var flController: FrameLayout
    private lateinit var ivClose: ImageView
    private lateinit var ivShare: ImageView
    private lateinit var ivVoice: ImageView
    private lateinit var ivExpand: ImageView
    private lateinit var ivFloatWindow: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvError: TextView
    /**
     * Holds the last volume set here, so onStateChange can apply it again when state 2 arrives.
     */
    private var currentAudioVolume = 1f
    /*
    top container controller
     */
    private lateinit var ivVoiceTop: ImageView
    private lateinit var llFloatViewLive: LinearLayout
    private lateinit var ivFloatViewLive: ImageView
    private lateinit var llSimpleViewLive: LinearLayout
    private lateinit var ivSimpleViewLive: ImageView

    /**
     * When no listener is set, taps on close (outside fullscreen), share and float window do
     * nothing.
     */
    var onStandardVideoViewListener: OnStandardVideoViewListener? = null

    /**
     * Holds at most one pending auto-hide task, because each start cancels the previous timer
     * first.
     */
    private var controlViewTimer: Timer? = null
    /**
     * Show and dismiss share this field, so a new fade can cancel the fade that is still running.
     */
    private var alphaAnimator: Animator? = null
    /**
     * Kept so updateControllerView can restore the share button after leaving fullscreen.
     */
    private var shareEnabled = false

    init {
        initView()
    }

    private fun initView() {
        flContainer = findViewById(R.id.fl_video_layout_container)
        flController = findViewById(R.id.fl_video_layout_controller)
        ivClose = findViewById(R.id.iv_video_layout_close)
        ivShare = findViewById(R.id.iv_video_layout_share)
        ivVoice = findViewById(R.id.iv_video_layout_voice)
        ivExpand = findViewById(R.id.iv_video_layout_expand)
        ivFloatWindow = findViewById(R.id.iv_video_layout_float_window)
        progressBar = findViewById(R.id.progress_video_layout)
        tvError = findViewById(R.id.tv_video_layout_error)
        ivVoiceTop = findViewById(R.id.iv_video_layout_voice_top)
        llFloatViewLive = findViewById(R.id.ll_video_layout_float_view)
        ivFloatViewLive = findViewById(R.id.iv_video_layout_float_view)
        llSimpleViewLive = findViewById(R.id.ll_video_layout_simple_live)
        ivSimpleViewLive = findViewById(R.id.iv_video_layout_simple_live)
        flContainer.setOnClickListener { surfaceContainerClick() }
        // In fullscreen the close button acts as back. Otherwise the listener decides what closing
        // means.
        ivClose.setOnClickListener { if (isFullScreen()) exitFullscreen() else onStandardVideoViewListener?.onClickClose() }
        // Only an exact 1f counts as unmuted. Any other value, for example 0.5, is reset to 1f
        // rather than muted.
        ivVoice.setOnClickListener { if(getAudioVolume(1f)==1f) setAudioVolume(0f) else setAudioVolume(1f) }
        ivVoiceTop.setOnClickListener { if(getAudioVolume(0f)==1f) setAudioVolume(0f) else setAudioVolume(1f) }
        ivExpand.setOnClickListener { if (!isFullScreen()) startFullscreen() }
        // The error text doubles as a retry button that starts playback again.
        tvError.setOnClickListener { start() }
        ivShare.setOnClickListener { onStandardVideoViewListener?.onClickShare() }
        ivFloatWindow.setOnClickListener { onStandardVideoViewListener?.onClickFloatWindow() }
        // Applies the default mode, so visibility and clickability are set before any player state
        // arrives.
        updateVideoViewType(currentVideoType,false)
    }

    override fun getSurfaceContainerId(): Int {
        return R.id.fl_video_layout_container
    }

    override fun getLayoutId(): Int {
        return R.layout.standard_video_layout
    }

    override fun onStateChange(state: Int) {
        super.onStateChange(state)
        // States -1 through 7 are handled. Any other value changes neither the spinner nor the
        // error text.
        when (state) {
            -1 -> updateProgressErrorText(false, true)
            0 -> updateProgressErrorText(true, false)
            1 -> updateProgressErrorText(true, false)
            2 -> {
                updateProgressErrorText(false, false)
                // Applying the stored volume here keeps the player level and the icons in step
                // once this state is reached.
                setAudioVolume(currentAudioVolume)
                // Show the controller once as a guide the first time a normal video is ready
                if(!controllerViewGuide && currentVideoType == "normal"){
                    showControllerView()
                    startControllerViewTimer()
                    // The flag lives in the companion object, so the guide appears once across all
                    // instances of this view, not once per view.
                    controllerViewGuide = true
                }
            }
            3 -> updateProgressErrorText(true, false)
            4 -> updateProgressErrorText(false, false)
            5 -> updateProgressErrorText(false, false)
            6 -> updateProgressErrorText(false, false)
            7 -> updateProgressErrorText(false, false)
        }
    }

    override fun setAudioVolume(audioVolume: Float) {
        super.setAudioVolume(audioVolume)
        this.currentAudioVolume = audioVolume
        // Icons have two looks: 1f shows the enabled icon, and every other value shows the
        // disabled one.
        if(audioVolume==1f){
            ivVoice.setImageResource(R.mipmap.ic_live_video_voice)
            ivVoiceTop.setImageResource(R.mipmap.ic_live_video_simple_voice)
        }else{
            ivVoice.setImageResource(R.mipmap.ic_live_video_voice_disable)
            ivVoiceTop.setImageResource(R.mipmap.ic_live_video_simple_voice_disable)
        }
    }

    override fun startFullscreenWithOrientation(orientation: Int) {
        super.startFullscreenWithOrientation(orientation)
        // Runs after the base class switches modes, so isFullScreen() already reports the new
        // mode.
        updateControllerView()
    }

    override fun exitFullscreenWithOrientation(orientation: Int) {
        super.exitFullscreenWithOrientation(orientation)
        updateControllerView()
    }

    override fun destroy() {
        super.destroy()
        // Cancelling the timer stops a pending hide from posting to a destroyed view.
        cancelControllerViewTimer()
    }

    /**
     * Returns true only when the back press was used to leave fullscreen, so the caller can skip
     * its own handling.
     */
    override fun onBackKeyPressed(): Boolean {
        if (isFullScreen()){
            exitFullscreen()
            return true
        }
        return false
    }

    override fun updateVideoViewType(type: String, shareEnable: Boolean) {
        // Both fields are stored before the when block, so an unknown type string still updates
        // them and the share button.
        this.currentVideoType = type
        this.shareEnabled = shareEnable
        when (type) {
            "normal" -> {
                // Only normal mode lets taps on the surface toggle the controls. The other modes
                // also hide the controls and cancel the auto-hide timer.
                flContainer.isClickable = true
                updateControllerView()
                ivVoiceTop.visibility = View.GONE
                llFloatViewLive.visibility = View.GONE
                llSimpleViewLive.visibility = View.GONE
                controlDotAnimation(ivSimpleViewLive,false)
                controlDotAnimation(ivFloatViewLive,false)
            }
            "simple" -> {
                flContainer.isClickable = false
                dismissControllerView()
                cancelControllerViewTimer()
                ivVoiceTop.visibility = View.VISIBLE
                llFloatViewLive.visibility = View.GONE
                llSimpleViewLive.visibility = View.VISIBLE
                controlDotAnimation(ivSimpleViewLive,true)
                controlDotAnimation(ivFloatViewLive,false)
            }
            "float" -> {
                flContainer.isClickable = false
                dismissControllerView()
                cancelControllerViewTimer()
                ivVoiceTop.visibility = View.GONE
                llFloatViewLive.visibility = View.VISIBLE
                llSimpleViewLive.visibility = View.GONE
                controlDotAnimation(ivSimpleViewLive,false)
                controlDotAnimation(ivFloatViewLive,true)
            }
        }
        ivShare.visibility = if(shareEnable) View.VISIBLE else View.GONE
    }

    private fun controlDotAnimation(imageView: ImageView,show:Boolean){
        // Works only when the image's drawable is an AnimationDrawable. Any other drawable is left
        // untouched.
        val drawable = imageView.drawable
        if(drawable is AnimationDrawable){
            if(show){
                // The isRunning check avoids restarting an animation that is already playing.
                if(!drawable.isRunning){
                    drawable.start()
                }
            }else{
                if(drawable.isRunning){
                    drawable.stop()
                }
            }
        }
    }

    override fun getVideoViewType(): String {
        return currentVideoType
    }

    private fun updateControllerView() {
        // Fullscreen swaps the close icon for a back icon and hides share, expand and float
        // window. The volume button stays visible in both modes.
        if (isFullScreen()) {
            ivClose.visibility = View.VISIBLE
            ivClose.setImageResource(R.mipmap.ic_live_video_back)
            ivShare.visibility = View.GONE
            ivExpand.visibility = View.GONE
            ivFloatWindow.visibility = View.GONE
        } else {
            ivClose.visibility = View.VISIBLE
            ivClose.setImageResource(R.mipmap.ic_live_video_close)
            ivShare.visibility = if (shareEnabled) View.VISIBLE else View.GONE
            ivExpand.visibility = View.VISIBLE
            ivFloatWindow.visibility = View.VISIBLE
        }
        ivVoice.visibility = View.VISIBLE
    }

    private fun updateProgressErrorText(showProgress: Boolean, showErrorText: Boolean) {
        progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        tvError.visibility = if (showErrorText) View.VISIBLE else View.GONE
    }

    private fun surfaceContainerClick() {
        // Taps are ignored outside playback states, so the controls cannot be toggled while
        // loading or after an error.
        if (!isInPlaybackState()) return
        // Cancelling first means a hide scheduled by an earlier tap cannot fire after this tap.
        cancelControllerViewTimer()
        if (flController.visibility == View.VISIBLE) {
            dismissControllerView()
        } else {
            showControllerView()
            startControllerViewTimer()
        }
    }

    private fun startControllerViewTimer() {
        // Cancelling before creating a new Timer keeps exactly one auto-hide pending, so repeated
        // shows push the hide back to a full 2000 ms.
        cancelControllerViewTimer()
        controlViewTimer = Timer()
        // Hide the controller on the UI thread after 2 seconds
        controlViewTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own background thread, and views may only
                // change on the UI thread, so the dismiss is posted through the view.
                flController.post { dismissControllerView() }
            }
        }, 2000)
    }

    private fun cancelControllerViewTimer() {
        // Timer.cancel drops a task that has not run yet. The field is set to null so the next
        // start creates a fresh Timer.
        controlViewTimer?.cancel()
        controlViewTimer = null
    }

    private fun showControllerView() {
        // Returns early when the overlay is already visible, so a second call does not restart the
        // fade from alpha 0.
        if (flController.visibility == View.VISIBLE) return
        if (alphaAnimator?.isRunning == true) {
            alphaAnimator?.cancel()
        }
        // Fades alpha from 0 to 1 over 300 ms, slowing toward the end.
        alphaAnimator = ObjectAnimator.ofFloat(flController, "alpha", 0f, 1f)
        alphaAnimator?.duration = 300
        alphaAnimator?.interpolator = DecelerateInterpolator()
        (alphaAnimator as? ObjectAnimator)?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                // The overlay becomes visible at the start, so it is on screen at alpha 0 and
                // fades in rather than popping in.
                flController.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }
        })
        alphaAnimator?.start()
    }

    internal fun dismissControllerView() {
        // Returns early when the overlay is already gone, so no fade-out runs on a hidden view.
        if (flController.visibility == View.GONE) return
        if (alphaAnimator?.isRunning == true) {
            alphaAnimator?.cancel()
        }
        alphaAnimator = ObjectAnimator.ofFloat(flController, "alpha", 1f, 0f)
        alphaAnimator?.duration = 300
        alphaAnimator?.interpolator = DecelerateInterpolator()
        (alphaAnimator as? ObjectAnimator)?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Visibility switches to GONE only after the fade to alpha 0 ends, so the fade-out
                // stays visible while it plays.
                flController.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        alphaAnimator?.start()
    }

    companion object {
        /**
         * Shared by every instance of this class for the life of the process. Once set, no later
         * view shows the guide.
         */
        private var controllerViewGuide = false
    }
}
