package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.c.a.g_2;
import g.c.a.i_2;
import g.c.a.j_2;
import g.c.a.k_2;
import g.c.a.n.r.d.n;
import g.c.a.r.a;

/**
 * Adds no state of its own. Every method just narrows the return type so chains stay
 * ImageRequestBuilder.
 */
public class ImageRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(
            @NonNull g.c.a.c_2 glide,
            @NonNull j_2 requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        // All four arguments go straight to the superclass. This class never reads them.
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> j0(@Nullable g.c.a.r.e_2<TranscodeType> targetListener) {
        // Returns this instead of the superclass result. If super.j0 returned a different object,
        // that object would be dropped.
        super.j0(targetListener);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b(@NonNull a<?> requestOptions) {
        // This and the following casts assume the superclass returns an ImageRequestBuilder. A
        // plain base instance would throw ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>) super.d();
    }

    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        // The cast assumes super.clone() keeps the runtime class, so the copy is still an
        // ImageRequestBuilder.
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> f(@NonNull Class<?> clazz) {
        return (ImageRequestBuilder<TranscodeType>) super.f(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> g(@NonNull g.c.a.n.p.j_2 diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> h(@NonNull n downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.h(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> withRequestListener(@Nullable g.c.a.r.e_2<TranscodeType> requestListener) {
        // Maps to w0, not j0. The two listener methods here are distinct, and only j0 returns this
        // directly.
        return (ImageRequestBuilder<TranscodeType>) super.w0(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> x0(@Nullable Object model) {
        // Returns this, so the model is set on the same builder the caller already holds.
        super.x0(model);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> y0(@Nullable String string) {
        // Returns this, so the string is set on the same builder, as with x0.
        super.y0(string);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> M() {
        return (ImageRequestBuilder<TranscodeType>) super.M();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> N() {
        return (ImageRequestBuilder<TranscodeType>) super.N();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> P() {
        return (ImageRequestBuilder<TranscodeType>) super.P();
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> S(int w, int h) {
        return (ImageRequestBuilder<TranscodeType>) super.S(w, h);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> T(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.T(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> U(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.U(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> V(@NonNull g_2 priority) {
        return (ImageRequestBuilder<TranscodeType>) super.V(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> ImageRequestBuilder<TranscodeType> Z(@NonNull g.c.a.n.i_2<Y> option,
                                                    @NonNull Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.Z(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> a0(@NonNull g.c.a.n.g_2 key) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> b0(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // The 0.0 to 1.0 range is only a lint annotation. It is not checked here.
        return (ImageRequestBuilder<TranscodeType>) super.b0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> c0(
            boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.c0(skipMemoryCache);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> B0(float sizeMultiplier) {
        // Unlike b0, this parameter carries no range annotation. It returns this rather than a
        // cast result.
        super.B0(sizeMultiplier);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> d0(@NonNull g.c.a.n.n<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.d0(transformation);
    }

    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> withTransformations(
            @NonNull g.c.a.n.n<Bitmap>... transformations) {
        // The varargs array is handed on as is. An empty array is passed through unchanged.
        return (ImageRequestBuilder<TranscodeType>) super.h0(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestBuilder<TranscodeType> C0(
            @NonNull k_2<?, ? super TranscodeType> transitionOptions) {
        // Returns this, so the transition options apply to the current builder.
        super.C0(transitionOptions);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public ImageRequestBuilder<TranscodeType> i0(boolean isTransformationRequired) {
        return (ImageRequestBuilder<TranscodeType>) super.i0(isTransformationRequired);
    }
}
