/*
 * Holds the Application and a Handler set by init, and tracks activities through one registered
 * lifecycle callback object. ActivityLifecycleImpl keeps created, started or resumed activities in
 * a list whose last entry is the most recent, drops them on destroy, and counts starts and stops
 * to flip a foreground flag and notify listeners keyed by an owner object. topActivityOrApp and
 * app return that last entry if it is active, else the Application; ToastUtil uses it as its
 * context. Init must run first because application and handler are lateinit, and on a thread with
 * a Looper because Handler() binds to the caller's.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import com.quaroza.tigertradeintl.app.model.ActivityAuthVerifyModel
import com.quaroza.tigertradeintl.app.utils.getCurrentProcessName
import com.quaroza.tigertradeintl.app.utils.isActive
import java.util.HashMap
import java.util.LinkedList

/**
 *
 * 单例辅助工具类
 *
 */
@SuppressLint("StaticFieldLeak")
object Utils {

    lateinit var application: Application
        private set

    lateinit var handler: Handler
        private set

    private val ACTIVITY_LIFECYCLE = ActivityLifecycleImpl()

    fun init(context: Context) {
        // Throws ClassCastException if the application context is not an Application.
        this.init(context.applicationContext as Application)
    }

    private fun init(application: Application) {
        this.application = application
        this.application.registerActivityLifecycleCallbacks(ACTIVITY_LIFECYCLE)
        this.handler = Handler()
    }

    val app: Context get() = topActivityOrApp

    /**
     * Returns false when the handler's Looper is quitting and the action was not queued.
     */
    fun runOnUiThread(action: Runnable): Boolean {
        return handler.post(action)
    }


    /**
     * 获取栈顶Activity 、 否则 Application
     */
    val topActivityOrApp: Context get() = ACTIVITY_LIFECYCLE.topActivity ?: application


    val activityLifecycle: ActivityLifecycleImpl
        get() = ACTIVITY_LIFECYCLE

    val activityList: LinkedList<Activity>
        get() = ACTIVITY_LIFECYCLE.activityList

    /**
     * Checks only the first process reported as IMPORTANCE_FOREGROUND and returns whether it is
     * this package; no service or an empty list gives false.
     */
    private fun isAppForeground(): Boolean {
        val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                ?: return false
        val info = am.runningAppProcesses
        if (info == null || info.isEmpty()) return false
        for (aInfo in info) {
            if (aInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return aInfo.processName == application.packageName
            }
        }
        return false
    }

    /**
     * Comes from lifecycle counts, not from ActivityManager.
     */
    val isForeground get() = ACTIVITY_LIFECYCLE.isForeground


    /**
     * The first argument is the map key, so adding again with the same key replaces the earlier
     * listener.
     */
    fun addListener(any: Any, listener: ActivityLifecycleImpl.OnAppStatusChangedListener) {
        ACTIVITY_LIFECYCLE.addListener(any, listener)
    }

    fun isMainProcess(): Boolean {
        val processName = getCurrentProcessName(application)
        return processName == application.packageName
    }

    val activityCount get() = ACTIVITY_LIFECYCLE.activityCount


    class ActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {

        val activityList = LinkedList<Activity>()
        private val statusListenerMap = HashMap<Any, OnAppStatusChangedListener>()
        /**
         * configCount goes below zero when an activity stops for a configuration change. Example:
         * one activity gives foregroundCount 1; on rotation its stop sets configCount to -1, the
         * new instance's start sees foregroundCount 1 so posts nothing, and configCount returns to
         * 0.
         */
        private var foregroundCount = 0
        private var configCount = 0
        var isForeground = false

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if (activity == null) return
            setTopActivity(activity)
        }

        override fun onActivityStarted(activity: Activity?) {
            if (activity != null) {
                setTopActivity(activity)
            }
            // Tested before the increment, so only the start that takes the count up from zero
            // reports foreground.
            if (foregroundCount <= 0) {
                postStatus(true)
            }
            if (configCount < 0) {
                ++configCount
            } else {
                ++foregroundCount
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity != null) {
                setTopActivity(activity)
                // Runs on every resume of every tracked activity.
                ActivityAuthVerifyModel.verifyActivityLogIn(activity)
            }
            // Listeners are also called when activity is null.
            for (onAppStatusChangedListener in statusListenerMap.values) {
                onAppStatusChangedListener.onIMResume(activity)
            }
        }

        override fun onActivityPaused(activity: Activity?) {
            for (onAppStatusChangedListener in statusListenerMap.values) {
                onAppStatusChangedListener.onIMPause(activity)
            }
        }

        /**
         * A null activity leaves both counters unchanged.
         */
        override fun onActivityStopped(activity: Activity?) {
            if (activity != null) {
                if (activity.isChangingConfigurations) {
                    --configCount
                } else {
                    --foregroundCount
                    if (foregroundCount <= 0) {
                        postStatus(false)
                    }
                }
            }
        }
        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
        override fun onActivityDestroyed(activity: Activity?) {
            // Only destroy removes an entry, so stopped activities remain in the list.
            activity?.let { activityList.remove(it) }
        }

        /**
         * Moves an existing entry to the end instead of adding a duplicate; contains and remove
         * scan the whole LinkedList.
         */
        private fun setTopActivity(activity: Activity) {
            if (activityList.contains(activity)) {
                if (activityList.last != activity) {
                    activityList.remove(activity)
                    activityList.addLast(activity)
                }
            } else {
                activityList.addLast(activity)
            }
        }

        private fun postStatus(isForeground: Boolean) {
            // The flag is stored even when no listener is registered.
            this.isForeground = isForeground
            if (statusListenerMap.isEmpty()) return
            for (onAppStatusChangedListener in statusListenerMap.values) {
                if (isForeground) {
                    onAppStatusChangedListener.onForeground()
                } else {
                    onAppStatusChangedListener.onBackground()
                }
            }
        }

        fun addListener(any: Any, listener: OnAppStatusChangedListener) {
            statusListenerMap[any] = listener
        }

        fun removeListener(any: Any) {
            statusListenerMap.remove(any)
        }


        /**
         * Looks only at the last entry and gives null when that one is not active, without
         * searching earlier entries.
         */
        val topActivity: Activity?
            get() = if (activityList.isEmpty()) null else activityList.last.takeIf { it.isActive() }

        val activityCount: Int get() = activityList.size

        interface OnAppStatusChangedListener {
            fun onForeground()

            fun onBackground()

            /**
             * Default empty bodies, so implementers need only onForeground and onBackground.
             */
            fun onIMResume(activity: Activity?) {}
            fun onIMPause(activity: Activity?) {}
        }

    }

}
