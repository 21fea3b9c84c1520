// Stand-in for HMS Scan Kit's scanning screen (com.huawei.hms.hmsscankit.ScanKitActivity, declared in the app's
// manifest), which the registry doesn't serve. There is no camera scan here: the screen closes at once without a
// result, as when the user backs out of the real one.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

public class ScanKitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
