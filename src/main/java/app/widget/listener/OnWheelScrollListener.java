package app.widget.listener;

import com.dj.dianji.widget.wheel.view.WheelView;

/**
 * 滚轮开始和结束拖动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
