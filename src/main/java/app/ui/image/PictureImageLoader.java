/*
 * Supplies the picture selector library's image loading through Glide, as a lazily created shared
 * instance. Folder thumbnails are loaded as bitmaps and wrapped in rounded drawables, and grid
 * thumbnails are center-cropped at a fixed size. The preview overload decodes a bitmap, chooses
 * between a plain ImageView and a subsampling view for long images, and reports the start and end
 * of loading to an optional callback. Every request is bound to the given context through
 * Glide.with, which ties it to that context's lifecycle.
 */
package app.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dj.dianji.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.listener.OnImageCompleteCallback;

public class PictureImageLoader implements com.luck.picture.lib.engine.ImageEngine {

    public static PictureImageLoader instance;

    /**
     * The second check inside the lock stops two threads that both saw null from each creating an
     * instance. Once the instance is set, calls return it without locking.
     */
    public static PictureImageLoader getInstance() {
        if (instance == null) {
            synchronized (PictureImageLoader.class) {
                if (instance == null) {
                    instance = new PictureImageLoader();
                }
            }
        }
        return instance;
    }


    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }


    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // override(180, 180) together with sizeMultiplier(0.5f) makes Glide request about 90 by 90
        // pixels, center-cropped, with the placeholder shown until the bitmap arrives.
        Glide.with(context).asBitmap().load(url).override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // Replaces the default bitmap display with a RoundedBitmapDrawable whose corner
                // radius is 8 pixels, so folder covers get rounded corners.
                circularBitmapDrawable.setCornerRadius(8);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });

    }


    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }


    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback loadCallback) {
        // Loads the image as a bitmap so its width and height can be measured before choosing
        // which of the two views shows it.
        Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The super calls keep ImageViewTarget's own placeholder and error drawable
                // handling before the callback runs.
                super.onLoadFailed(errorDrawable);
                if (loadCallback != null) loadCallback.onHideLoading();
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (loadCallback != null) loadCallback.onShowLoading();
            }

            @Override
            public void setResource(@Nullable Bitmap resource) {
                // Callback onHideLoading is reported on both success and failure, onShowLoading only when loading starts.
                if (loadCallback != null) loadCallback.onHideLoading();
                if (resource != null) {
                    // A true result from MediaUtils.isLongImg on the width and height sends the bitmap to the
                    // long-image view and hides the plain ImageView; otherwise the reverse.
                    boolean eqImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                    // longImageView must be non-null here, because unlike loadCallback it is used
                    // without a check once a bitmap arrives.
                    longImageView.setVisibility(eqImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqImage ? View.GONE : View.VISIBLE);
                    if (eqImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        // The long view gets the already decoded bitmap as its source, so it does
                        // not read the url again.
                        longImageView.setImage(com.luck.picture.lib.widget.longimage.ImageSource.bitmap(resource),
                                new com.luck.picture.lib.widget.longimage.ImageViewState(0, new PointF(0, 0), 0));


                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }


    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells get a fixed 200 by 200 request, center-cropped so thumbnails fill a square,
        // with the same placeholder as folder images.
        Glide.with(context).load(url).override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(imageView);
    }
}
