/*
 * A compound grid view for picking, showing and reordering attachments, backed by one list it
 * shares with its CameraAdapter. Tapping the add cell requests permissions, then opens a
 * camera/album dialog that launches PictureSelector with MediaResultCallback. That callback turns
 * the picks into AttachmentBeans, drops files over maxSize and passes the rest to setFileList,
 * which appends camera shots or replaces the local album picks. A long press on a photo starts an
 * ItemTouchHelper drag that swaps entries of the shared list and scales the cell. The context must
 * be a FragmentActivity, since it is cast in several places.
 */
package com.dj.dianji.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dj.dianji.R;
import com.dj.dianji.bean.AttachmentBean;
import com.dj.dianji.bean.UniversalBottomSelectBean;
import com.dj.dianji.widget.dialog.BottomDialog;
import com.luck.picture.lib.entity.LocalMedia;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.core.common.util.ToastUtils;
import app.util.FileSizeCalculator;
import app.util.ResourceUtils;
import app.ui.dialog.UniversalBottomDialog;
import app.ui.image.PictureImageLoader;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraView extends LinearLayout {

    private static final String TAG = "CameraView";

    public View rootView;
    public RecyclerView            recyclerView;
    public CameraAdapter           cameraAdapter;
    public ItemTouchHelper         itemTouchHelper;
    public Context                 context;
    public MediaResultCallback     mediaCallback;
    /**
     * These are the drag animation flags. animateScale triggers the one-time enlarge at the start
     * of a drag, and animateEnlarge lets onChildDraw bring the cell back to normal scale.
     */
    public boolean                 animateScale;
    public boolean                 animateEnlarge;
    public List<UniversalBottomSelectBean>   bottomSelectList;
    /**
     * Created in initBottomOptions and used by the add listener to request permissions before the
     * dialog opens.
     */
    public com.tbruyelle.rxpermissions3.RxPermissions permissionHelper;

    //  RecyclerView的列数
    public int     spanCount  = 3;

    //  相机最大拍摄数量
    public int     maxCount  = 6;

    //  是否可编辑 删除
    public boolean editable  = true;

    //  是否单选
    public int     selectMode = 1;

    //  所选文件大小上限
    public int     maxSize = 15 * 1024 * 1024;

    //  可选的媒体类型
    public int     pictureType;

    //  是否裁剪
    public boolean cropEnabled;

    //  是否已选择媒体
    public boolean selectedMediaFlag;

    /**
     * Returns the live list shared with the adapter, so deletions and drag reorders show up in it.
     */
    public List<AttachmentBean> getFileList(){
        return fileList;
    }

    public int getMaxNum(){
        return maxCount;
    }

    public int getMaxSize(){ return maxSize; }

    //  用户最终选择的文件集合
    public List<AttachmentBean>       fileList = new ArrayList<>();

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers such as fileList, adapterListener and itemDecoration have already run
     * when this body starts, so initView can hand them to the adapter and the RecyclerView.
     */
    public CameraView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        animateScale  = true;
        animateEnlarge = true;
        bottomSelectList = new ArrayList<>();

        initView(context, attrs);
        initBottomOptions();

    }

    public View getView(){
        return rootView;
    }

    public final void initBottomOptions() {

        // This cast requires the view's context to be a FragmentActivity.
        permissionHelper = new com.tbruyelle.rxpermissions3.RxPermissions((FragmentActivity) this.context);

        UniversalBottomSelectBean cameraOption   = new UniversalBottomSelectBean();
        UniversalBottomSelectBean albumOption = new UniversalBottomSelectBean();
        cameraOption.setName("拍照");
        albumOption.setName("相册");

        // Order matters: onSelectItem treats index 0 as the camera and any other index as the
        // album.
        this.bottomSelectList.add(cameraOption);
        this.bottomSelectList.add(albumOption);
    }

    public final void initDragHelper(){

        // The adapter binds long-click listeners only on photo cells, so the add cell never starts
        // a drag.
        this.cameraAdapter.setItemLongClickListener((holder, v, position) -> this.onItemLongPress(holder, v, position));

        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                try{

                // Positions are read at move time because earlier moves in the same drag have
                // already shifted them.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                //  添加按钮不允许移动
                if(target.getItemViewType()==1){
                    // Returning true without swapping keeps the add cell last while still
                    // reporting the move as handled.
                    return true;
                }

                // Adjacent swaps move the dragged item one step at a time. Example: moving 0 to 2
                // swaps (0,1) and then (1,2), so the item lands at 2 and the former items 1 and 2
                // move to 0 and 1.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(cameraAdapter.getAttachments(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(cameraAdapter.getAttachments(), i, i - 1);
                    }
                }
                // Reports the move so the cells animate without a full rebind. Any exception from
                // the swaps or this call is printed, and the move still counts as handled.
                cameraAdapter.notifyItemMoved(fromPosition, toPosition);

                }catch (Exception e){e.printStackTrace();}

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // After a photo cell is dropped, its alpha returns from the 0.7 set in
                // getMovementFlags and every cell is rebound to the reordered list.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(1.f);
                    super.clearView(recyclerView, viewHolder);
                    cameraAdapter.notifyDataSetChanged();
                }
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public long getAnimationDuration(@NonNull RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                // Each animation restarts the enlarge flag; onChildDraw then restores the item's
                // normal scale.
                animateEnlarge = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // Dimming happens here as a side effect of the flag query; clearView sets the
                // alpha back to 1.
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(0.7f);
                }
                // Dragging is allowed in all four directions to suit the grid, and swipeFlags 0
                // turns swiping off, which is why onSwiped is empty.
                int dragFlags  = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // The add cell is skipped entirely, including the super call, so it is never drawn
                // out of place.
                if (viewHolder.getItemViewType() != 1) {
                    if (animateScale) {
                        // scaleXBy adds 0.1 to the current scale, for example 1.0 to 1.1, over 100
                        // ms. Clearing both flags makes this run once per drag and holds back the
                        // reset below until getAnimationDuration sets animateEnlarge again.
                        viewHolder.itemView.animate().scaleXBy(0.1f).scaleYBy(0.1f).setDuration(100);
                        animateScale = false;
                        animateEnlarge = false;
                    }

                    if (animateEnlarge) {
                        // Animates back to scale 1 once the drop or return animation has begun.
                        viewHolder.itemView.animate().scaleX(1.f).scaleY(1.f).setDuration(100);
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            }
        });

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void initView(Context context, @Nullable AttributeSet attrs){

        //  加载布局
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_camera_view, null);
        addView(rootView);

        //  初始化XML 参数
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraView);
        // Values are read by index from R.styleable.CameraView, each with its own default.
        // spanCount is read here so that it is set before the GridLayoutManager below is built.
        maxCount  = typedArray.getInt(5, 6);
        maxSize   = typedArray.getInt(6, 15 * 1024 * 1024);
        spanCount  = typedArray.getInt(12, 3);
        editable  = typedArray.getBoolean(1, true);
        pictureType = typedArray.getInt(7, 0);
        cropEnabled = typedArray.getBoolean(3, false);
        selectMode = typedArray.getInt(11, 1);
        selectedMediaFlag = typedArray.getBoolean(10, false);
        // After recycling, the TypedArray must not be read again.
        typedArray.recycle();

        //  初始化RecyclerView
        recyclerView = rootView.findViewById(R.id.recycler_view);

        //  设置网格布局
        GridLayoutManager manager = new GridLayoutManager(context , spanCount);
        // The column count is fixed from spanCount at this point; changing spanCount later does
        // not affect this manager.
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(itemDecoration);

        //  初始化Adapter
        cameraAdapter = new CameraAdapter(context, this.fileList, this.adapterListener);
        // The adapter receives the same fileList object, and setFileList updates both references
        // together.
        cameraAdapter.setMaxCount(this.maxCount);
        cameraAdapter.setEditable(this.editable);
        recyclerView.setAdapter(cameraAdapter);

        //  初始化文件回调
        mediaCallback  = new MediaResultCallback(cameraAdapter);

        //  初始化拖拽排序
        initDragHelper();
    }

    public void setEditable(boolean flag) {
        this.editable = flag;
        // The adapter's item count and add cell depend on editable and maxCount, so changing
        // either one needs a full refresh.
        cameraAdapter.setEditable(this.editable);
        cameraAdapter.notifyDataSetChanged();
    }

    public void setMaxNum(int value) {
        this.maxCount = value;
        cameraAdapter.setMaxCount(this.maxCount);
        cameraAdapter.notifyDataSetChanged();
    }

    public void setMaxSize(int value) {
        // Checked only in MediaResultCallback.onResult, so it affects later picks but not files
        // already in the list.
        this.maxSize = value;
    }

    /**
     *
     * @param type         1 为追加到现有集合  其他值为直接替换现有集合
     */
    public void setFileList(int type , List<AttachmentBean> fileList) {
        // Type 1 appends into the current list and keeps the reference the adapter holds. Any
        // other type makes the given list, uncopied, the one both this view and the adapter use.
        if (type == 1) {
            this.fileList.addAll(fileList);
        } else {
            this.fileList = fileList;
        }

        cameraAdapter.setAttachments(this.fileList);

        cameraAdapter.notifyDataSetChanged();
    }

    private List<LocalMedia> getLocalMediaList() {
        List<LocalMedia> mediaList = new ArrayList<>();
        // Only items from the picker are collected; items with no LocalMedia, the remote ones, are
        // skipped. The result serves both for preselection and for the album limit.
        for (int i = 0; i < fileList.size(); i++) {
            LocalMedia localMedia = fileList.get(i).getLocalMedia();
            if (localMedia != null) {
                mediaList.add(localMedia);
            }
        }

        return mediaList;
    }

    /**
     *  获取支持的媒体类型
     */
    private int getPictureMimeType() {

        // pictureType 1 limits the picker to images and 2 to video; any other value, including the
        // default 0, allows all.
        int result = PictureMimeType.ofAll();

        switch (this.pictureType) {
            case 1:
                result = PictureMimeType.ofImage();
                break;
            case 2:
                result = PictureMimeType.ofVideo();
                break;
        }

        return result;
    }

    /**
     * 1 为单选 2为多选
     */
    private int getSingleMultiOption() {
        // Any selectMode other than 2 means single selection.
        return this.selectMode == 2 ? 2 : 1;
    }

    //  拍照或相册按钮
    public CameraAdapter.AddClickListener adapterListener = new CameraAdapter.AddClickListener() {

        // requestEachCombined merges the three requests into one Permission, whose granted flag is
        // true only when every one of them was granted.
        private void onPermissionResult(com.tbruyelle.rxpermissions3.Permission permission) throws Throwable {
            // Field granted is the granted case; both other outcomes show the same toast.
            if (permission.granted) {

                UniversalBottomDialog bottomDialog = new UniversalBottomDialog(context);
                bottomDialog.setItems(bottomSelectList);
                BottomDialog dialog = new BottomDialog(context, bottomDialog.getView());
                // The dialog is captured so that both the item handler and cancel can dismiss it.
                bottomDialog.setItemListener((position) -> this.onSelectItem(dialog, position));
                bottomDialog.setCancelListener(() -> dialog.dismiss());

                dialog.show();

            } else if (permission.shouldShowRequestPermissionRationale) {

                ToastUtils.show(context, ResourceUtils.getString(R.string.alivc_recorder_camera_permission_tip));

            } else {

                ToastUtils.show(context, ResourceUtils.getString(R.string.alivc_recorder_camera_permission_tip));
            }
        }

        private void onSelectItem(BottomDialog dialog, int position) {

            // Index 0 is the first option added in initBottomOptions, the camera; any other index
            // opens the album.
            if (position == 0) {

                //  拍照
                mediaCallback.setMode(1);
                // The mode set just before makes onResult append the shot. The camera opens for
                // images only, and no count limit is applied on this path.
                PictureSelectionModel model = PictureSelector.create((Activity) context)
                        .openCamera(PictureMimeType.ofImage());

                model.imageEngine(PictureImageLoader.getInstance());
                model.forResult(mediaCallback);

            } else {

                //  相册
                mediaCallback.setMode(2);
                // Mode 2 makes onResult replace the local items with the album result while
                // keeping the remote ones.
                PictureSelectionModel model = PictureSelector.create((Activity) context)
                        .openGallery(getPictureMimeType());

                model.imageEngine(PictureImageLoader.getInstance());
                model.theme(R.style.picture_white_style);
                model.isEnableCrop(cropEnabled);
                // The album limit is maxCount minus the loaded remote items, because its result
                // replaces the local picks and keeps the remote items.
                model.maxSelectNum(maxCount - fileList.size() + getLocalMediaList().size());
                model.imageSpanCount(3);
                model.selectionMode(getSingleMultiOption());
                model.isPreviewImage(selectedMediaFlag);
                // Preselects the current local picks so they stay in the album result. Example:
                // maxCount 6 with 2 remote and 3 local items gives a limit of 6 - 5 + 3 = 4, and
                // that result plus the 2 kept remote items stays within 6.
                model.selectionData(getLocalMediaList());
                model.forResult(mediaCallback);
            }
            // The dialog closes right after the picker is launched, whichever option was chosen.
            dialog.dismiss();
        }

        @Override
        public void onAddClick() {
            // All three permissions are requested together on every tap of the add cell.
            // AutoDispose ends the subscription when the activity reaches ON_DESTROY.
            permissionHelper.requestEachCombined("android.permission.CAMERA",
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE")
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((FragmentActivity) context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(permission -> this.onPermissionResult(permission));
        }
    };

    public class MediaResultCallback implements OnResultCallbackListener<LocalMedia>{

        /**
         * Mode 1 appends results and mode 2 replaces the local items. onSelectItem sets it before
         * each launch, and it is passed as the type to setFileList.
         */
        public int mode = 1;
        /**
         * Held weakly; results are dropped once the adapter has been collected.
         */
        public WeakReference<CameraAdapter> adapterRef;

        public MediaResultCallback(CameraAdapter adapter){
            this.adapterRef  = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            // In album mode the new list starts from the remote items, those without LocalMedia,
            // because the album result stands for all local picks.
            List<AttachmentBean> attachments = new ArrayList<>();

            if (mode == 2) {
                for (AttachmentBean item : fileList) {
                    if (item.getLocalMedia() == null) {
                        attachments.add(item);
                    }
                }
            }

            for (LocalMedia media : result) {

                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "真实路径:" + media.getRealPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());

                AttachmentBean bean = new AttachmentBean();

                // From Android Q the real path is used for the File; below it the plain path is
                // used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    bean.setFile(new File(media.getRealPath()));
                }else{
                    bean.setFile(new File(media.getPath()));
                }

                bean.setLocalMedia(media);

                // File.length() is in bytes. With the default maxSize of 15 * 1024 * 1024 =
                // 15,728,640, a larger file is skipped with a toast showing the formatted limit,
                // and the other picks are kept.
                if (bean.getFile().length() > maxSize) {
                    String desc = FileSizeCalculator.formatSize(maxSize);
                    ToastUtils.show(context, "所选图片不应超过" + desc);
                    continue;
                }

                attachments.add(bean);
            }

            if (adapterRef.get() != null) {
                // mode also serves as the setFileList type: 1 appends and 2 replaces.
                setFileList(mode, attachments);
            }
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Each cell gets 8 dp below it and 13 dp to its right, with nothing on top or to the
            // left.
            outRect.top    = ResourceUtils.dpToPx(context, 0.0F);
            outRect.bottom = ResourceUtils.dpToPx(context, 8.0F);
            outRect.left = ResourceUtils.dpToPx(context, 0.0F);
            outRect.right = ResourceUtils.dpToPx(context, 13.0F);
        }
    };

    private void onItemLongPress(RecyclerView.ViewHolder holder, View v, int position){

        // When the view is not editable, a long press does nothing, so no reordering is possible.
        if(!editable){
            return;
        }

        // Resetting both flags makes onChildDraw enlarge the cell once at the start of the drag.
        animateScale  = true;
        animateEnlarge = true;

        int count = this.cameraAdapter.getAttachments().size();
        // When the list is full there is no add cell, and the photo at layout position count - 1
        // does not start a drag; otherwise any photo can. Example: with maxCount 6 and 6 photos, a
        // long press at position 5 is ignored.
        if(count != this.maxCount) {
            this.itemTouchHelper.startDrag(holder);
        }else{
            if(holder.getLayoutPosition() != count -1) {
                this.itemTouchHelper.startDrag(holder);
            }
        }

    }

}
