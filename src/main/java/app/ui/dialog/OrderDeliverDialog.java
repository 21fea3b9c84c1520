/*
 * Builds a view showing an order's number, time, courier number and remarks, which a caller places
 * in its own dialog through getView. The constructor inflates the layout and looks up the text
 * views straight away, so the chaining setters can be called right after construction, and each
 * one returns this. A tap on the close view is passed to the close listener. The class never hides
 * or removes the view itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dj.dianji.R;

public class OrderDeliverDialog implements View.OnClickListener {
    public Context context;
    public View rootView;

    public TextView closeView;
    public TextView courierNumView;
    public TextView orderNoView;
    public TextView remarksView;
    public TextView orderTimeView;

    public OrderDeliverCloseListener closeListener;

    public OrderDeliverDialog(Context context) {
        this.context = context;
        initViews();
    }


    public View getView() {
        return rootView;
    }


    /**
     * The layout is inflated with a null parent, so the root's layout parameters are not applied
     * here. The host that adds rootView decides its size.
     */
    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_deliver_info_dialog, null);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        closeView = rootView.findViewById(R.id.tv_close);
        orderNoView = rootView.findViewById(R.id.tv_order_no);
        orderTimeView = rootView.findViewById(R.id.tv_order_time);
        courierNumView = rootView.findViewById(R.id.tv_courier_num);
        remarksView = rootView.findViewById(R.id.tv_order_remarks);
        closeView.setOnClickListener(this);
    }

    public OrderDeliverDialog setOrderTime(String orderTime) {
        orderTimeView.setText(orderTime);
        return this;
    }

    public OrderDeliverDialog setCourierNum(String courierNum) {
        courierNumView.setText(courierNum);
        return this;
    }

    public void setCloseListener(OrderDeliverCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public OrderDeliverDialog setOrderNo(String orderNo) {
        orderNoView.setText(orderNo);
        return this;
    }

    public OrderDeliverDialog setRemarks(String remarks) {
        remarksView.setText(remarks);
        return this;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            // With no listener registered the tap does nothing, because dismissing the view is
            // left to the caller.
            case R.id.tv_close:
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;

            default:
        }

    }


    /**
     * 点击事件
     */
    public interface OrderDeliverCloseListener {
        void onClose();
    }
}
