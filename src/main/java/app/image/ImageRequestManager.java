package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import g.c.a.j_2;
import g.c.a.o.h_2;
import g.c.a.o.m;

/**
 * 功能：管理请求对象 ImageRequestManager.java
 *
 */
public class ImageRequestManager extends j_2 {

    /**
     * All dependencies go straight to the superclass. Fields a and b used in d come from it.
     */
    public ImageRequestManager(@NonNull g.c.a.c_2 glide, @NonNull h_2 lifecycle,
                               @NonNull m requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ImageRequestBuilder<ResourceType> d(
            @NonNull Class<ResourceType> resourceClass) {
        // Builds ImageRequestBuilder directly. The casts in f, k, l, q and r below hold only if
        // those builders come from this method.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Bitmap> f() {
        // The cast assumes super.f() produced its builder through d above.
        return (ImageRequestBuilder<Bitmap>) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> k() {
        return (ImageRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<GifDrawable> l() {
        return (ImageRequestBuilder<GifDrawable>) super.l();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> q(@Nullable Object model) {
        return (ImageRequestBuilder<Drawable>) super.q(model);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<Drawable> r(@Nullable String string) {
        return (ImageRequestBuilder<Drawable>) super.r(string);
    }

    @Override
    public void w(@NonNull g.c.a.r.f_2 requestOptions) {
        // Keeps the stored options typed as ImageRequestOptions, so option chains stay castable to
        // that class.
        if (requestOptions instanceof ImageRequestOptions) {
            super.w(requestOptions);
        } else {
            // Any other options are copied onto a fresh ImageRequestOptions through b, rather than
            // being stored as they are.
            super.w(new ImageRequestOptions().b(requestOptions));
        }
    }
}
