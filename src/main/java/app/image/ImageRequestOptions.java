/*
 * Subclass of Glide's RequestOptions whose chainable setters return ImageRequestOptions, so option
 * chains keep this type. Each override calls the superclass and casts its result, except lock,
 * which returns this. ImageRequestManager.setRequestOptions wraps any other RequestOptions in a
 * new instance of this class through apply, so options stored on that manager are of this type.
 * The class is final and adds no fields; all state lives in the superclass.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * 功能：Glide的额外配置 ImageRequestOptions.java
 *
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {


    /**
     * Like optionalCenterCrop below, this skips resource types without a matching transformation
     * instead of failing.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    /**
     * Width and height in pixels, held on the options object so the same size can be applied to
     * many builders.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions override(int w, int h) {
        return (ImageRequestOptions) super.override(w, h);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions priority(@NonNull Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }


    /**
     * Y ties the value to the option's type at compile time.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }


    /**
     * Becomes part of the cache key; two loads of one model with different keys are cached
     * separately.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestOptions) super.signature(key);
    }


    /**
     * Only the annotation limits the value to 0 through 1; for example 0.25 turns an 800 by 400
     * target into 200 by 100.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }


    /**
     * true skips the memory cache for requests using these options, both when looking up and when
     * storing.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }


    /**
     * Replaces earlier transformations with this single Bitmap transformation.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions useAnimationPool(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationRequired);
    }


    /**
     * Copies the options explicitly set on other onto this object, overriding values already
     * present; setRequestOptions in ImageRequestManager calls it on a fresh instance.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }

    /**
     * Marks this object so that later option calls work on a copy instead of changing it; there is
     * no CheckResult, since the call changes this object itself.
     */
    @Override
    @NonNull
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * Takes the resource class the data is decoded into before transcoding.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions decode(@NonNull Class<?> downsampleStrategy) {
        return (ImageRequestOptions) super.decode(downsampleStrategy);
    }


    /**
     * For example DiskCacheStrategy.NONE stops both reading and writing the disk cache for
     * requests using these options.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }


    /**
     * Drawable resource id shown when a load using these options fails.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions error(@DrawableRes int id) {
        return (ImageRequestOptions) super.error(id);
    }


    /**
     * Locked options throw on further changes; the superclass result is discarded and this
     * returned, and CheckResult is left off because the call acts on this object.
     */
    @Override
    @NonNull
    public ImageRequestOptions lock() {
        super.lock();
        return this;
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    /**
     * Crops to a circle fitting the target. ImageRequestBuilder has no override of this method, so
     * calling it on a builder returns the superclass type.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }


    /**
     * Gives an unlocked copy that can still be changed after this object is locked; the cast
     * relies on the copy keeping this runtime class.
     */
    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

}
