package app.widget.listener;

import com.dj.dianji.widget.wheel.view.WheelView;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
