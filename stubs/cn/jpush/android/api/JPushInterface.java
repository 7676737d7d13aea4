// Stand-in for the JPush SDK (cn.jpush.android), a push service: no push server registers this device, so
// it has no registration id; notifications it is asked to clear are cleared on the device.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init: no push service here");
        }
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
