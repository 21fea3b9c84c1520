/*
 * Defines the app's file locations and the API base URL. The static path strings are computed from
 * the application context when the class loads, so AppGl.getAppContext() must already return a
 * context by then. Each getter creates its directory if missing and returns the path string.
 */
package app.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dj.dianji.AppGl;

import java.io.File;

public class StoragePaths {
    public static String externalAppDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppGl.getAppContext().getPackageName();
    public static String externalFilesDir = AppGl.getAppContext().getExternalFilesDir(null) + File.separator;
    /**
     * externalFilesDir ends with a separator, so names append directly; if it is /x/files/,
     * videoDir is /x/files/acmeapp/video. cacheDir adds / itself because externalAppDir has no
     * trailing separator.
     */
    public static final String videoDir = externalFilesDir + "acmeapp/video";//视频路径
    public static final String pictureDir = externalFilesDir + "acmeapp/picture";
    public static final String cacheDir = externalAppDir + "/acmeapp/cache";//缓存路径
    public static final String downloadDir = externalFilesDir + "downloads";//下载路径
    public static final String fileDir = externalFilesDir + "file";//存储路径

    /**
     * Not final; HttpClientProvider reads it only when building Retrofit, so a change takes effect
     * after resetRetrofit.
     */
    public static String baseUrl = "https://gw.api.example/";

    public static String getCameraDir(Context context) {
        // 系统相机目录
        String mSystemCameraDir;
        //判断当前系统当App在AndroidQ之上用getExternalFilesDir
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q (API 29) the app-specific Media folder is used, and older versions
            // use the shared DCIM/Camera folder. Unlike the other getters, this path ends with a
            // separator.
            mSystemCameraDir = context.getExternalFilesDir("") + File.separator + "Media" + File.separator;
        } else {
            mSystemCameraDir = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator;
        }
        File takePhoto = new File(mSystemCameraDir);
        if (!takePhoto.exists()) {
            takePhoto.mkdirs();
        }
        return mSystemCameraDir;
    }

    public static String getPictureDir() {
        //图片缓存
        File takePhoto = new File(pictureDir);
        if (!takePhoto.exists()) {
            takePhoto.mkdirs();
        }
        return pictureDir;
    }

    public static String getVideoDir() {
        //视频缓存
        File takeVideo = new File(videoDir);
        if (!takeVideo.exists()) {
            takeVideo.mkdirs();
        }

        return videoDir;
    }

    public static String getCacheDir() {
        File takeCache = new File(cacheDir);
        if (!takeCache.exists()) {
            takeCache.mkdirs();
        }

        return cacheDir;
    }

    public static String getDownloadDir() {
        File takeDirectory = new File(downloadDir);
        if (!takeDirectory.exists()) {
            takeDirectory.mkdirs();
        }

        return downloadDir;
    }


    public static String getFileDir() {
        File takeFile = new File(fileDir);
        if (!takeFile.exists()) {
            takeFile.mkdirs();
        }

        return fileDir;
    }

}
