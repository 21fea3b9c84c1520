package app.ui.listener;

import android.view.View;

/**
 * <pre>
 *     desc   :   view大小改变监听
 * </pre>
 */
public interface OnSizeChangedListener {

    /**
     * Called when the view size is initialized or changes
     */
    void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
