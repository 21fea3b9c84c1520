/*
 * Shows image attachments in a grid, with an extra add cell at the end while the list is editable
 * and holds fewer than maxCount items. Both kinds of cell use one layout: view type 1 marks the
 * add cell and 2 marks a photo, chosen by comparing the position with the list size. Photo cells
 * load either a local file or a remote URL, show a delete button when editable, and pass clicks
 * and long clicks on with the holder's current adapter position. Deleting removes the item from
 * the backing list itself and sends fine-grained change notifications.
 */
package com.dj.dianji.widget.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.R;
import com.dj.dianji.bean.AttachmentBean;

import app.image.ImageLoader;
import app.util.ResourceUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.ViewHolder> {

    public Context                 context;
    /**
     * Held by reference, not copied, so deletions made here also change the caller's list.
     */
    public List<AttachmentBean>    attachments;
    public ItemClickListener       itemClickListener;
    public ItemLongClickListener   itemLongClickListener;
    public AddClickListener        addClickListener;
    /**
     * Upper limit on photos; once it is reached, getItemCount no longer counts the add cell.
     */
    public int                     maxCount = 6;
    public boolean                 editable  = true;

    public CameraAdapter(Context context, List<AttachmentBean> data, AddClickListener listener) {
        super();
        this.context = context;
        this.attachments = data;
        this.addClickListener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setAttachments(List<AttachmentBean> attachments) {
        this.attachments = attachments;
    }

    public List<AttachmentBean> getAttachments() {
        // For a null list this returns a new empty list without storing it, so changes to that
        // list never reach the adapter.
        return attachments == null ? new ArrayList<>() : attachments ;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public final boolean isAddPosition(int position) {
        int dataSize = this.attachments.size();
        // Only the slot just past the last photo is the add cell, and only while editable. With 6
        // photos and maxCount 6 that slot is outside the count, so no position matches.
        return this.editable && position == dataSize;
    }

    @Override
    public int getItemCount() {

        // Example with maxCount 6: 4 photos give 5 cells, the last being the add cell, while 6
        // photos give exactly 6 cells.
        if (this.editable && this.attachments.size() < maxCount) {
            return this.attachments.size() + 1;
        }

        return this.attachments.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isAddPosition(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view            = LayoutInflater.from(context).inflate(R.layout.item_camera_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.mipmap.icon_add_camera);
            holder.imageView.setOnClickListener(this::onAddClick);
            // INVISIBLE rather than GONE keeps the space the delete icon takes in the layout.
            holder.deleteView.setVisibility(View.INVISIBLE);

        } else {

            AttachmentBean bean = attachments.get(position);
            if (this.editable) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.INVISIBLE);
            }

            // The position is read from the holder at tap time rather than captured here, because
            // earlier deletions shift positions without a rebind.
            holder.deleteView.setOnClickListener(v -> onDeleteClick(holder, v));

            if (attachments.get(position).isLocalFile()) {

                ImageLoader.withCustomContext(context)
                        .load("file://" + bean.getFile().getPath())
                        .transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(context, 5.0F)))
                        .placeholder(R.mipmap.icon_goods_default)
                        .into(holder.imageView);

            } else {

                ImageLoader.withCustomContext(context)
                        .load(bean.getFileUrl())
                        .transform(new CenterCrop(), new RoundedCorners(ResourceUtils.dpToPx(context, 5.0F)))
                        .placeholder(R.mipmap.icon_goods_default)
                        .into(holder.imageView);

            }

            // A listener is attached only if it was set before this bind, so setting one later
            // takes effect only after the cells rebind.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder, v));
            }

        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
            deleteView = itemView.findViewById(com.dj.alivideo.R.id.iv_delete);
        }

    }

    private void onAddClick(View v) {
        this.addClickListener.onAddClick();
    }

    private void onDeleteClick(ViewHolder holder, View v) {

        // NO_POSITION is returned while the holder's data is being removed or updated; the size
        // check below ignores a position past the end of the list.
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        if (this.attachments.size() <= pos) {
            return;
        }

        this.attachments.remove(pos);

        notifyItemRemoved(pos);
        // A full list had no add cell; with one removed it comes back at the end.
        if (this.editable && this.attachments.size() == maxCount - 1) {
            notifyItemInserted(this.attachments.size());
        }
        // Rebinds the shifted cells from pos onward. Example: maxCount 6 with 6 photos and
        // position 2 deleted leaves 5 photos; cell 2 is removed, the add cell is inserted at 5,
        // and 5 cells from position 2 are refreshed.
        notifyItemRangeChanged(pos, this.attachments.size());
    }

    private void onItemClick(ViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        this.itemClickListener.onItemClick(holder , v , pos);
    }

    private boolean onItemLongClick(ViewHolder holder, View v) {
        int pos = holder.getAdapterPosition();
        this.itemLongClickListener.onItemLongClick(holder , v , pos);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    public interface AddClickListener {
        void onAddClick();
    }

    public interface ItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, View v, int position);
    }

}
