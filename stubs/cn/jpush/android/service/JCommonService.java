// Stand-in for the JPush SDK's service (see ../api/JPushInterface.java): it has nothing to bind to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
