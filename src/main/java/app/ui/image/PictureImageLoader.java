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

import g.c.a.c_2;
import g.c.a.r.f_2;
import g.c.a.r.j.b;
import g.h.a.a.f1.h_2;
import g.h.a.a.x0.e_2;

/**
 * Singleton image loader used by the picture selector library, backed by an image request builder.
 */
public class PictureImageLoader implements g.h.a.a.t0.a {

    public static PictureImageLoader instance;

    public static PictureImageLoader getInstance() {
        // Double-checked locking; the field is not volatile, so the inner check under the class
        // lock is what keeps one instance.
        if (instance == null) {
            synchronized (PictureImageLoader.class) {
                if (instance == null) {
                    instance = new PictureImageLoader();
                }
            }
        }
        return instance;
    }


    @Override
    public void a(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        c_2.v(context).l().y0(url).u0(imageView);
    }


    @Override
    public void b(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // Thumbnail loaded as a 180x180 bitmap at half size, then shown with 8 pixel rounded
        // corners.
        c_2.v(context).f().y0(url).S(180, 180)
                .d()
                .b0(0.5f)
                .b(new f_2().T(R.drawable.picture_image_placeholder)).r0(new b(imageView) {
            @Override
            public void q(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(8);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });

    }


    @Override
    public void c(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        c_2.v(context).r(url).u0(imageView);
    }


    @Override
    public void d(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView, final e_2 loadCallback) {
        c_2.v(context).f().y0(url).r0(new g.c.a.r.j.e_2<Bitmap>(imageView) {
            @Override
            public void e(@Nullable Drawable errorDrawable) {
                super.e(errorDrawable);
                if (loadCallback != null) loadCallback.b();
            }

            @Override
            public void g(@Nullable Drawable placeholder) {
                super.g(placeholder);
                if (loadCallback != null) loadCallback.a();
            }

            @Override
            public void q(@Nullable Bitmap resource) {
                // Callback b is reported on both success and failure, a only when loading starts.
                if (loadCallback != null) loadCallback.b();
                if (resource != null) {
                    // A true result from h_2.r on the width and height sends the bitmap to the
                    // long-image view and hides the plain ImageView; otherwise the reverse.
                    boolean eqImage = h_2.r(resource.getWidth(), resource.getHeight());
                    longImageView.setVisibility(eqImage ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqImage ? View.GONE : View.VISIBLE);
                    if (eqImage) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setPanEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.B0(g.h.a.a.g1.g.e_2.b(resource),
                                new g.h.a.a.g1.g.f_2(0, new PointF(0, 0), 0));


                    } else {
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }


    @Override
    public void e(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid image at 200x200 with the same placeholder as the thumbnail loader.
        c_2.v(context).r(url).S(200, 200)
                .d()
                .b(new f_2().T(R.drawable.picture_image_placeholder)).u0(imageView);
    }
}
