package app.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Device orientation in degrees (0-359, or ORIENTATION_UNKNOWN when flat), handed to a callback.
 */
public class OrientationListener extends OrientationEventListener {

    public interface Callback {
        void onOrientationChanged(int orientation);
    }

    private Callback callback;

    public OrientationListener(Context context) {
        super(context);
    }

    /**
     * A null callback stops the updates from being passed on.
     */
    public void callback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (callback != null) {
            callback.onOrientationChanged(orientation);
        }
    }
}
