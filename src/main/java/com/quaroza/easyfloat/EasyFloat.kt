/*
 * Shows app-wide float windows. A Builder collects a layout, tag, gravity, offsets, side pattern,
 * animator and callbacks. Then show() checks the overlay permission, asking through an activity
 * when it is missing, and createWindow() inflates the layout into a draggable FloatView and adds
 * it to the window manager. Each shown Builder stays in the floats map under its tag, which is how
 * getAppFloatView and dismissAppFloat find it later. The FloatView reads its Builder's window
 * manager, callbacks and side pattern, so drags change the same layout params the window was added
 * with.
 */
package com.quaroza.easyfloat

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import com.quaroza.easyfloat.enums.ShowPattern
import com.quaroza.easyfloat.enums.SidePattern
import com.quaroza.easyfloat.interfaces.OnInvokeView
import com.quaroza.easyfloat.permission.PermissionUtils
import com.quaroza.easyfloat.utils.DisplayUtils
import kotlin.math.abs

/**
 * App float windows: views in windows of their own above every activity, each kept under a tag
 * until it is dismissed. They need the overlay permission.
 */
object EasyFloat {
    /**
     * One Builder per tag, kept from createWindow until dismissAppFloat removes it.
     */
    private val floats = HashMap<String, Builder>()

    fun with(context: Context) = Builder(context)

    fun getAppFloatView(tag: String): View? = floats[tag]?.floatView

    fun dismissAppFloat(tag: String) {
        // An unknown tag returns at once; the entry leaves the map before its view leaves the
        // window manager, and only then does the dismiss callback run.
        val builder = floats.remove(tag) ?: return
        builder.windowManager.removeView(builder.floatView)
        builder.callbacks.onDismiss?.invoke()
    }

    class FloatCallbacks {
        internal var onDismiss: (() -> Unit)? = null
        internal var onDrag: ((View, MotionEvent) -> Unit)? = null

        fun dismiss(action: () -> Unit) {
            onDismiss = action
        }

        fun drag(action: (View, MotionEvent) -> Unit) {
            onDrag = action
        }
    }

    class Builder(private val context: Context) {
        internal val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        internal val callbacks = FloatCallbacks()
        internal var floatView: View? = null
        private var layoutId = 0
        private var invokeView: OnInvokeView? = null
        /**
         * Every Builder has the same class name, so windows shown without setTag share one tag and
         * each replaces the last.
         */
        private var tag = javaClass.name
        private var sidePattern: SidePattern? = null
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var animator: Animator? = null

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun registerCallback(builder: FloatCallbacks.() -> Unit) = apply { callbacks.builder() }

        fun setTag(tag: String) = apply { this.tag = tag }

        /** [ShowPattern.ALL_TIME] is how every window shows. */
        @Suppress("UNUSED_PARAMETER")
        fun setShowPattern(showPattern: ShowPattern) = this

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        /**
         * Places the window at a side or corner of the screen, then moves it by the offsets:
         * (Gravity.BOTTOM or Gravity.END, 0, -100) puts it 100 px above the bottom right corner.
         */
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        /** Runs on the window's view when it shows; null shows it at once. */
        fun setAppFloatAnimator(animator: Animator?) = apply { this.animator = animator }

        /**
         * Shows the window; without the permission an activity asks for it first.
         */
        fun show() {
            // With no permission and a context that is not an activity, nothing is shown; after a
            // request, the window is created only if the user granted it.
            if (PermissionUtils.checkPermission(context)) {
                createWindow()
            } else if (context is Activity) {
                PermissionUtils.requestPermission(context) { isOpen -> if (isOpen) createWindow() }
            }
        }

        private fun createWindow() {
            val view = FloatView(context)
            // Attaching to the FloatView makes the layout's root its child 0, which the invokeView
            // receives.
            LayoutInflater.from(context).inflate(layoutId, view, true)
            invokeView?.invoke(view.getChildAt(0))
            @Suppress("DEPRECATION")
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
            )
            // The window is always anchored top left, so x and y count from that corner; the
            // requested gravity becomes these offsets below.
            params.gravity = Gravity.START or Gravity.TOP
            // Measures the layout at its natural size to find the free space left on the screen.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val freeWidth = DisplayUtils.getScreenWidth(context) - view.measuredWidth
            val freeHeight = DisplayUtils.getScreenHeight(context) - view.measuredHeight
            // For example, a 1080 px wide screen and a 200 px view give freeWidth 880; END
            // resolves to RIGHT in a left-to-right layout, so x is 880 plus offsetX.
            params.x = offsetX + when (Gravity.getAbsoluteGravity(gravity, view.layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.RIGHT -> freeWidth
                Gravity.CENTER_HORIZONTAL -> freeWidth / 2
                else -> 0
            }
            params.y = offsetY + when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> freeHeight
                Gravity.CENTER_VERTICAL -> freeHeight / 2
                else -> 0
            }
            // Showing again under a tag first removes the window already there and runs its
            // dismiss callback.
            dismissAppFloat(tag)
            floatView = view
            floats[tag] = this
            windowManager.addView(view, params)
            animator?.run {
                setTarget(view)
                start()
            }
        }

        /**
         * The window's root: passes taps to the layout and moves the window when dragged.
         */
        @SuppressLint("ViewConstructor", "ClickableViewAccessibility")
        private inner class FloatView(context: Context) : FrameLayout(context) {
            private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
            private var downX = 0f
            private var downY = 0f
            private var lastX = 0f
            private var lastY = 0f

            /**
             * A down only records the start; a move is taken from the children once it passes the
             * touch slop from that start, so taps still reach the layout.
             */
            override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    downX = event.rawX
                    downY = event.rawY
                    lastX = downX
                    lastY = downY
                }
                return event.actionMasked == MotionEvent.ACTION_MOVE &&
                        (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop)
            }

            override fun onTouchEvent(event: MotionEvent): Boolean {
                val params = layoutParams as WindowManager.LayoutParams
                when (event.actionMasked) {
                    MotionEvent.ACTION_MOVE -> {
                        // Moves by the change since the last event, so the window follows the
                        // finger.
                        params.x += (event.rawX - lastX).toInt()
                        params.y += (event.rawY - lastY).toInt()
                        lastX = event.rawX
                        lastY = event.rawY
                        windowManager.updateViewLayout(this, params)
                        callbacks.onDrag?.invoke(this, event)
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (sidePattern == SidePattern.RESULT_RIGHT_LEFT_EXIT) {
                        val screenWidth = DisplayUtils.getScreenWidth(context)
                        // On a 1080 px screen a 200 px window at x 300 has its center at 400,
                        // below 540, so it goes to 0; at x 500 its center is 600, so it goes to
                        // 880.
                        params.x = if (params.x + width / 2 < screenWidth / 2) 0 else screenWidth - width
                        windowManager.updateViewLayout(this, params)
                    }
                }
                // Claiming every event keeps the rest of the gesture coming to this view.
                return true
            }
        }
    }
}
