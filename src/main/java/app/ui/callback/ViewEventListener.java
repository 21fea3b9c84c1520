package app.ui.callback;

import android.view.View;

/**
 * Generic callback for a view action, an item selection and an expand or collapse toggle by
 * position.
 */
public interface ViewEventListener {

    void onViewAction(View view);

    void onItemAction(int position, boolean select, View view);


    void onToggleAction(boolean expanded, int position, View view);
}
