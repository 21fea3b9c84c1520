package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * 功能：管理请求对象 ImageRequestManager.java
 *
 */
public class ImageRequestManager extends RequestManager {

    /**
     * All dependencies go straight to the superclass. Fields glide and context used in as(Class) come from it.
     */
    public ImageRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds ImageRequestBuilder directly. The casts in asBitmap, asDrawable, asGif, load(Object) and load(String) below hold only if
        // those builders come from this method.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The cast assumes super.asBitmap() produced its builder through as(Class) above.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> asGif() {
        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> load(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.load(string);
    }

    @Override
    public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions requestOptions) {
        // Keeps the stored options typed as ImageRequestOptions, so option chains stay castable to
        // that class.
        if (requestOptions instanceof ImageRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Any other options are copied onto a fresh ImageRequestOptions through apply, rather than
            // being stored as they are.
            super.setRequestOptions(new ImageRequestOptions().apply(requestOptions));
        }
    }
}
