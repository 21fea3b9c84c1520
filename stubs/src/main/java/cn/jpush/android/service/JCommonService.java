// Stand-in for JPush's JCommonService (cn.jpush.android.service), which the registry doesn't serve.
// The app's PushService only extends it so the push SDK has a service to run in; with no push SDK here
// it is a plain, unbound android.app.Service that stops when started.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
