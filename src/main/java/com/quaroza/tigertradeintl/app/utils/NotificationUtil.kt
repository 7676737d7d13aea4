/*
 * Posts app notifications and checks whether the user allows them. The public notify wraps an
 * Intent in an activity PendingIntent, with the notification id as the request code. The private
 * overload then builds a high-importance notification on one fixed channel, adds a progress bar
 * for values from 0 to 100, posts it under that id, and swallows any exception.
 * isNotificationEnabled chooses a check by API level, and each check returns true when it fails.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

object NotificationUtil {
    private const val OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION"
    private const val CHECK_OP_NO_THROW = "checkOpNoThrow"
    /**
     * Id used for the app upgrade notification; posting again under it replaces that notification.
     */
    const val NOTIFICATION_ID_APP_UPGRADE = -1
    private const val CHANNEL_ID = "channel_id_notify"

    fun notify(title: String, msg: String, intent: Intent, progress: Int, notificationId: Int) {
        // Using the notification id as the request code keeps a separate PendingIntent for each
        // id; FLAG_UPDATE_CURRENT updates the extras when an id is reused.
        val pendingIntent = PendingIntent.getActivity(Utils.app, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        notify(title, msg, pendingIntent, progress, notificationId)
    }

    @Suppress("DEPRECATION")
    private fun notify(title: String, msg: String, pendingIntent: PendingIntent, progress: Int, id: Int) {
        try {
            val notificationManager = Utils.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val builder = NotificationCompat.Builder(Utils.app, CHANNEL_ID)
            val bitmapLarge = BitmapFactory.decodeResource(ResourceUtil.getResources(), R.mipmap.ic_launcher)
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(bitmapLarge)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setTicker(msg)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            // A value such as -1 shows no bar; 50 shows a determinate bar at half of 100.
            if (progress in 0..100) {
                builder.setProgress(100, progress, false)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels are required from API 26. Creating a channel with an existing id does
                // not add a duplicate, so this can run on every call.
                notificationManager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "TradeUP", NotificationManager.IMPORTANCE_HIGH))
                builder.setChannelId(CHANNEL_ID)
            }
            val notification = builder.build()
            // contentView can be null, so the safe call skips the icon override in that case.
            notification.contentView?.apply {
                setImageViewResource(android.R.id.icon, R.mipmap.ic_launcher)
            }
            notificationManager.notify(id, notification)
        } catch (e: Exception) {
        }
    }

    fun isNotificationEnabled(context: Context?): Boolean {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // context must not be null on API 19 and up, or the !! throws.
                return isNotificationEnableV24High(context!!)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                return isNotificationEnableV24Low(context!!)
            }
            else -> {
                // Below API 19 there is no check, so notifications are taken as enabled.
                return true
            }
        }
    }

    @RequiresApi(19)
    private fun isNotificationEnableV24Low(context: Context): Boolean {
        try {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            // Uses reflection to call AppOpsManager.checkOpNoThrow with the code read from the
            // OP_POST_NOTIFICATION field, for this app's uid and package.
            val appOpsMgrClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsMgrClass.getMethod(CHECK_OP_NO_THROW, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java)
            val opPostNotificationField = appOpsMgrClass.getDeclaredField(OP_POST_NOTIFICATION)
            val opPostNotificationValue = opPostNotificationField.get(Int::class.javaPrimitiveType) as Int
            val value = (checkOpNoThrowMethod.invoke(mAppOps, opPostNotificationValue, uid, pkg)) as Int
            // 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as disabled.
            return value == 0
        } catch (e: Exception) {
            // If reflection fails, the method reports enabled.
            return true
        }

    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun isNotificationEnableV24High(context: Context): Boolean {
        try {
            val manager = NotificationManagerCompat.from(context)
            return manager.areNotificationsEnabled()
        } catch (e: Exception) {
        }

        // Reached only if areNotificationsEnabled throws.
        return true
    }

    //跳转系统设置页
    fun openSystemNotificationPage(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                // Opens the top-level settings screen, not a notification page for this app.
                context.startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
            }
        } catch (e: Exception) {
        }
    }
}
