package com.dj.dianji.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;

import com.dj.dianji.AppGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 58: the push service is declared and starts on the JPush stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void pushServiceIsDeclaredAndStarts() throws Exception {
        Context context = AppGl.getAppContext();
        ServiceInfo info = context.getPackageManager()
                .getServiceInfo(new ComponentName(context, PushService.class), 0);
        assertEquals(PushService.class.getName(), info.name);

        PushService service = Robolectric.buildService(PushService.class).create().startCommand(0, 1).get();
        // the stand-in stops itself when started
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
