/*
 * Wraps the activity list and lifecycle tracker held by Utils with helpers that read the top
 * activity, test membership, finish every listed activity, and build an intent that reopens the
 * app's launcher entry.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import java.util.LinkedList

/**
 * 获取activity列表
 *
 * @return [LinkedList]
 */
fun getActivityList(): LinkedList<Activity> {
    return Utils.activityList
}

/**
 * 获取栈顶的activity
 *
 * @return [Activity]
 */
fun getTopActivity(): Activity? {
    return Utils.activityLifecycle.topActivity
}


fun isActivityExistsInStack(activity: Activity): Boolean {
    for (temp in Utils.activityList) {
        if (temp == activity) {
            return true
        }
    }
    return false
}

fun isActivityExistsInStack(clz: Class<out Activity>): Boolean {
    for (activity in Utils.activityList) {
        // Compares exact runtime classes, so an instance of a subclass of clz does not match.
        if (activity.javaClass == clz) {
            return true
        }
    }
    return false
}

fun finishAllActivities(isLoadAnim: Boolean= false) {
    val activityList = Utils.activityList
    // Walks from the last index down to zero, finishing later entries first.
    for (i in activityList.indices.reversed()) {
        val activity = activityList[i]
        activity.finish()
        // Passing 0 for both resources turns off the transition animation for that finish.
        if (!isLoadAnim) {
            activity.overridePendingTransition(
                0,
                0
            )
        }
    }
}

/**
 * 关闭所有Activity
 * @param enterAnim：进入动画
 * @param exitAnim：退出动画
 */
fun finishAllActivities(enterAnim: Int, exitAnim: Int) {
    val activityList = Utils.activityList
    for (i in activityList.indices.reversed()) {
        val activity = activityList[i]
        activity.finish()
        activity.overridePendingTransition(enterAnim, exitAnim)
    }
}

fun getBringAppToFrontIntent(context: Context, rootActivityClass: Class<out Activity>): Intent {
    val bringAppToForegroundIntent = Intent(context, rootActivityClass)
    bringAppToForegroundIntent.action = Intent.ACTION_MAIN
    bringAppToForegroundIntent.addCategory(Intent.CATEGORY_LAUNCHER)
    // NEW_TASK lets a non-Activity context such as the application context start this
    // launcher-style intent.
    bringAppToForegroundIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    return bringAppToForegroundIntent
}
