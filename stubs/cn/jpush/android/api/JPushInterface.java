// Stand-in for the JPush SDK (cn.jpush.android), a push service: no push server is reached, so this device's
// registration id is one made here at init and kept in the app's preferences, as the service would hand out once;
// notifications it is asked to clear are cleared on the device.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "cn.jpush.android";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (debugMode) {
            Log.d("JPush", "init: registration id " + getRegistrationID(context));
        }
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /** This device's registration id, "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
