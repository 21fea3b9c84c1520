/*
 * Subclass of Glide's RequestBuilder whose option and load methods return ImageRequestBuilder, so
 * chained calls keep this type. Most overrides call the superclass method and cast its result; the
 * cast relies on the superclass returning this builder or an object of the same runtime class.
 * addListener, both load methods, thumbnail and transition instead discard the superclass result
 * and return this. ImageRequestManager.as(Class) constructs these builders directly, and its
 * asBitmap, asDrawable and load casts depend on that.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * TranscodeType is the resource type the request finally delivers, such as the Bitmap, Drawable or
 * GifDrawable chosen by the manager's asBitmap, asDrawable or asGif.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * All arguments pass unchanged to RequestBuilder; transcodeClass carries TranscodeType at run
     * time, since generic types are erased.
     */
    public ImageRequestBuilder(
            @NonNull com.bumptech.glide.Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Appends the listener to those already registered, so several listeners can observe one
     * request.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> addListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> targetListener) {
        // Returns this instead of the superclass result. If super.addListener returned a different object,
        // that object would be dropped.
        super.addListener(targetListener);
        return this;
    }

    /**
     * Merges the given options into this builder's options; the argument may be an
     * ImageRequestOptions or any other BaseRequestOptions.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Center-crop scaling fills the whole target and crops what overflows.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * The copy can be changed without affecting this builder; the cast relies on the copy keeping
     * this runtime class.
     */
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Names the resource class the data is decoded into before it is transcoded to TranscodeType;
     * any Class is accepted here.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.decode(clazz);
    }

    /**
     * Chooses what is written to and read from the disk cache, for example DiskCacheStrategy.NONE
     * to skip the disk cache entirely.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Sets how a decoded image is scaled down toward the requested size.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
    }

    /**
     * Drawable resource id shown when the load fails, as the DrawableRes annotation requires.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * In Glide, listener replaces every listener already set, including ones from addListener, and
     * null clears them, whereas addListener appends.
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> withRequestListener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // Maps to listener, not addListener. The two listener methods here are distinct, and only addListener returns this
        // directly.
        return (ImageRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * The model may be a URL string, Uri, File, resource id or any other type Glide has a loader
     * for; null is allowed and sends the request to its fallback or error drawable.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> load(@Nullable String string) {
        // Returns this, so the string is set on the same builder, as with load(Object).
        super.load(string);
        return this;
    }

    /**
     * Optional transformations skip resource types that have no matching transformation instead of
     * failing, unlike centerCrop.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Scales the image down to fit inside the target, never up.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Scales to fit inside the target while keeping the aspect ratio, up or down as needed.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Fixes the requested size in pixels instead of measuring the target view; for example
     * override(200, 100) asks for a 200 by 100 result whatever the view's size.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> override(int w, int h) {
        return (ImageRequestBuilder<TranscodeType>) super.override(w, h);
    }

    /**
     * Shown while the load runs; this form takes a drawable resource id, and the form below takes
     * a Drawable object that may be null.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Orders this request against others waiting to load.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * Y ties the value type to the option, so a value of the wrong type does not compile.
     */
    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> set(@NonNull com.bumptech.glide.load.Option<Y> option,
                                                    @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so a changed signature makes earlier cached results
     * miss.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> signature(@NonNull com.bumptech.glide.load.Key key) {
        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Scales the target size before loading; for example 0.5 on a 400 by 200 view asks for 200 by
     * 100. The annotation limits the value to 0 through 1.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * true bypasses the memory cache for both lookup and storage, while the disk cache still
     * follows diskCacheStrategy.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(
            boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Loads the same model at a fraction of the full size as a quick preview; 0.25 on a 400 by 400
     * target gives a 100 by 100 thumbnail.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        // Unlike sizeMultiplier, this parameter carries no range annotation. It returns this rather than a
        // cast result.
        super.thumbnail(sizeMultiplier);
        return this;
    }

    /**
     * Applies this one Bitmap transformation in place of any set before it.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    /**
     * Varargs form with no Override: the transformations run in the order given, for example a
     * crop and then rounded corners.
     */
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> withTransformations(
            @NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    /**
     * Sets the animation played when the resource arrives, such as a cross fade; TransitionOptions
     * must accept TranscodeType or a supertype of it.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    /**
     * Chooses whether animated resources are decoded on Glide's separate animation executor.
     */
    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean isTransformationRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.useAnimationPool(isTransformationRequired);
    }
}
