// Stand-in for the JPush SDK's wake-up receiver (see ../api/JPushInterface.java): no push service wakes the app.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWake(Context context, int wakeType) {
    }
}
