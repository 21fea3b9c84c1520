package app.ui.callback;

import android.view.View;

/**
 * Page events of a paging list: the first layout done, a page selected and a page released.
 */
public interface ViewEventListener {

    void onInitComplete(View view);

    void onPageSelected(int position, boolean isBottom, View view);


    void onPageRelease(boolean isNext, int position, View view);
}
