// Stand-in for the JPush SDK (cn.jpush.android), a push service: no push server is reached, so this device's
// registration id is one made here from the device's id and the app's package, as the service hands out one per
// device and app; notifications it is asked to clear are cleared on the device.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPush", "init: registration id " + getRegistrationID(context));
        }
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /** This device's registration id for the app. */
    public static String getRegistrationID(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes()).toString().replace("-", "");
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
