package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.c.a.g_2;
import g.c.a.n.i_2;
import g.c.a.n.n;
import g.c.a.n.p.j_2;
import g.c.a.r.a;

/**
 * 功能：Glide的额外配置 ImageRequestOptions.java
 *
 */
public final class ImageRequestOptions extends g.c.a.r.f_2 implements Cloneable {


    /**
     * Each override below only narrows the return type so chained calls stay ImageRequestOptions.
     * The cast assumes the superclass returns an instance of this same class.
     */
    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions P() {
        return (ImageRequestOptions) super.P();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions S(int w, int h) {
        // w and h are passed through unchanged. Range checks, if any, belong to the superclass.
        return (ImageRequestOptions) super.S(w, h);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions T(@DrawableRes int resourceId) {
        return (ImageRequestOptions) super.T(resourceId);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions U(@Nullable Drawable drawable) {
        return (ImageRequestOptions) super.U(drawable);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions V(@NonNull g_2 priority) {
        return (ImageRequestOptions) super.V(priority);
    }


    @Override
    @NonNull
    @CheckResult
    public <Y> ImageRequestOptions Z(@NonNull i_2<Y> option, @NonNull Y value) {
        return (ImageRequestOptions) super.Z(option, value);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions a0(@NonNull g.c.a.n.g_2 key) {
        return (ImageRequestOptions) super.a0(key);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions b0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Annotated to the 0.0 to 1.0 range. Values outside it are only flagged by lint; nothing
        // here rejects them.
        return (ImageRequestOptions) super.b0(sizeMultiplier);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions c0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.c0(skipMemoryCache);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions d0(@NonNull n<Bitmap> transformation) {
        return (ImageRequestOptions) super.d0(transformation);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions i0(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.i0(isTransformationRequired);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions b(@NonNull a<?> other) {
        return (ImageRequestOptions) super.b(other);
    }

    @Override
    @NonNull
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions f(@NonNull Class<?> downsampleStrategy) {
        return (ImageRequestOptions) super.f(downsampleStrategy);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions g(@NonNull j_2 strategy) {
        return (ImageRequestOptions) super.g(strategy);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions h(@NonNull g.c.a.n.r.d.n downsampleStrategy) {
        return (ImageRequestOptions) super.h(downsampleStrategy);
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions i(@DrawableRes int id) {
        return (ImageRequestOptions) super.i(id);
    }


    @Override
    @NonNull
    public ImageRequestOptions L() {
        // Returns this rather than casting the superclass result, so the caller keeps working on
        // the same object.
        super.L();
        return this;
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions M() {
        return (ImageRequestOptions) super.M();
    }


    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions N() {
        return (ImageRequestOptions) super.N();
    }

    @Override
    @NonNull
    @CheckResult
    public ImageRequestOptions O() {
        return (ImageRequestOptions) super.O();
    }


    @Override
    @CheckResult
    public ImageRequestOptions clone() {
        // The cast assumes super.clone() keeps the runtime class. The override also makes clone
        // public with the narrowed type.
        return (ImageRequestOptions) super.clone();
    }

}
