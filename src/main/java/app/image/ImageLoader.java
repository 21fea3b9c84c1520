/*
 * Static entry points that hand out Glide objects: the process-wide Glide instance, and request
 * managers bound to a Context, Fragment or FragmentActivity. Each manager method casts
 * Glide.with's result to ImageRequestManager, so Glide must be set up to create that subclass, or
 * the cast throws ClassCastException.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * <pre>
 *     desc   : 图片加载封装
 * </pre>
 */
public final class ImageLoader {

    /*
     * 用来得到一个全局的单例 Glide 对象
     * */
    @NonNull
    public static com.bumptech.glide.Glide withContext(@NonNull Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    /*
     * 根据 Context 获取请求管理器
     * */
    @NonNull
    public static ImageRequestManager withCustomContext(@NonNull Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }

    /*
     * 根据 Fragment 获取请求管理器
     * */
    @NonNull
    public static ImageRequestManager withFragment(@NonNull Fragment fragment) {
        // Requests made through this manager follow the fragment's lifecycle, as with
        // Glide.with(Fragment).
        return (ImageRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    /*
     * 根据 FragmentActivity 获取请求管理器
     * */
    @NonNull
    public static ImageRequestManager withActivity(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(activity);
    }

}
