/*
 * Builds a view with a text body and a close image, which a caller shows through getView. The
 * constructor inflates the view and wires the close tap, so setContent can be chained right after
 * it. Closing only notifies the listener set by setCloseListener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dj.dianji.R;

public class TextDescDialog implements View.OnClickListener {
    public Context context;
    public View rootView;

    public TextView contentView;

    public ImageView closeView;

    public TextDescCloseListener closeListener;

    public TextDescDialog(Context context) {
        this.context = context;
        initViews();
    }


    public View getView() {
        return rootView;
    }


    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_text_des, null);
        closeView = rootView.findViewById(R.id.iv_close);
        contentView = rootView.findViewById(R.id.tv_content);
        closeView.setOnClickListener(this);
    }

    /**
     * Returns this, so the content can be set in the same expression that builds the dialog.
     */
    public TextDescDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public void setCloseListener(TextDescCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {

            // Only the close image is registered with this listener, so other ids fall through.
            // With no listener set, the tap is ignored.
            case R.id.iv_close:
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
    public interface TextDescCloseListener {
        void onClose();
    }
}
