/*
 * Deletes a file or a whole directory tree, and measures the app's external cache and files
 * directories as one formatted size. Paths come from the AppGl application instance. They are
 * empty strings when external storage is not ready or the directory is unavailable, and
 * getCacheSize counts an empty path as zero.
 */
package app.util;

import android.os.Environment;

import com.dj.dianji.AppGl;

import java.io.File;

/**
 * 对缓存数据的一些清理工具集
 */
public class CacheUtils {

    /**
     * 删除指定文件路径，包含文件和文件夹
     *
     * @param file 文件或文件夹
     */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        // 文件
        if (file.isFile()) {
            // The result of delete is ignored, so a failed deletion is not reported.
            file.delete();
            return;
        }
        // 文件夹
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be listed; the code then just tries
            // to delete it.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }

            for (File f : childFile) {
                // Children are removed first because File.delete only removes empty directories.
                deleteRecursively(f);
            }
            file.delete();

        }
    }

    /**
     * MediaStorage\Android\data\com.xxx.yyy\cache
     * 获取外部缓存路径
     */
    public static String getExternalCachePath() {
        // An empty string tells callers that the path is unavailable.
        boolean sdReady = isExternalStorageReady();
        if (sdReady) {
            File folder = AppGl.getInstance().getExternalCacheDir();
            if (folder == null) {
                return "";
            }
            return folder.getAbsolutePath();
        }
        return "";
    }

    /**
     * MediaStorage\Android\data\com.xxx.yyy\files
     * 获取外部文件路径
     */
    public static String getExternalFilesPath() {
        boolean sdReady = isExternalStorageReady();
        if (sdReady) {
            File folder = AppGl.getInstance().getExternalFilesDir(null);
            if (folder == null) {
                return "";
            }
            return folder.getAbsolutePath();
        }
        return "";
    }

    /**
     * 获取缓存文件夹大小
     * 外部缓存+外部文件
     *
     * @return 文件夹大小
     */
    public static String getCacheSize() throws Exception {
        // An empty path counts as size zero, so the root separator is never measured.
        String o = "";
        String target1 = getExternalCachePath() + File.separator;
        File f1 = new File(target1);
        FileSizeCalculator file1 = new FileSizeCalculator(f1);
        String target2 = getExternalFilesPath() + File.separator;
        File f2 = new File(target2);
        FileSizeCalculator file2 = new FileSizeCalculator(f2);
        // For example, an empty cache path and a files path of /x/files give just the size of
        // /x/files.
        long total = (target1.equals(File.separator) ? 0 : file1.getSize())
                + (target2.equals(File.separator) ? 0 : file2.getSize());
        o = FileSizeCalculator.formatSize(total);
        return o;
    }

    /**
     * Verify the SD card is available or not
     */
    public static boolean isExternalStorageReady() {
        boolean storageExist = true;
        File sdDir = Environment.getExternalStorageDirectory();
        // An unreadable storage root alone marks storage as not ready.
        if (!sdDir.canRead()) {
            storageExist = false;
        }

        String status = Environment.getExternalStorageState();
        // Read-only and unmounted states also count as not ready; any other state depends only on
        // the canRead check.
        if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            storageExist = false;
        } else if (status.equals(Environment.MEDIA_UNMOUNTED)) {
            storageExist = false;
        }

        boolean readyState = storageExist;
        return readyState;
    }


}
