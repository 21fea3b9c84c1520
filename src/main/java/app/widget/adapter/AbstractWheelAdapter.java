package app.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Items of a WheelView: each item is inflated from itemResourceId and its text goes into the
 * TextView itemTextResourceId (or the item itself when that id is 0). The item at currentIndex
 * is drawn at textSizeSelected, the others at textSizeNormal. The text views made so far are kept
 * so that a caller can restyle them while the wheel moves.
 */
public abstract class AbstractWheelAdapter {

    protected Context context;
    private final int itemResourceId;
    private int itemTextResourceId;
    private final int currentIndex;
    private final int textSizeSelected;
    private final int textSizeNormal;
    private final ArrayList<View> itemViews = new ArrayList<>();

    public AbstractWheelAdapter(Context context, int itemResourceId, int itemTextResourceId, int currentIndex,
                                int textSizeSelected, int textSizeNormal) {
        this.context = context;
        this.itemResourceId = itemResourceId;
        this.itemTextResourceId = itemTextResourceId;
        this.currentIndex = currentIndex;
        this.textSizeSelected = textSizeSelected;
        this.textSizeNormal = textSizeNormal;
    }

    public void setTextViewId(int textViewId) {
        this.itemTextResourceId = textViewId;
    }

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView != null ? cachedView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        TextView textView = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        CharSequence text = getItemText(index);
        textView.setText(text == null ? "" : text);
        textView.setTextSize(index == currentIndex ? textSizeSelected : textSizeNormal);
        return view;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);
}
