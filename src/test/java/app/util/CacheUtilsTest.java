package app.util;

import static org.junit.Assert.assertEquals;

import com.dj.dianji.AppGl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cache size shown in Settings: external cache plus external files, nested folders included,
 * and nothing left once they are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void cacheSizeCountsBothFoldersAndDropsToZeroWhenDeleted() throws Exception {
        AppGl app = AppGl.getInstance();
        write(new File(app.getExternalCacheDir(), "a/b/one.bin"), 1024);
        write(new File(app.getExternalFilesDir(null), "two.bin"), 2048);

        assertEquals("3KB", CacheUtils.getCacheSize());

        CacheUtils.deleteRecursively(new File(CacheUtils.getExternalCachePath()));
        CacheUtils.deleteRecursively(new File(CacheUtils.getExternalFilesPath()));

        assertEquals("0B", CacheUtils.getCacheSize());
    }

    @Test
    public void sizesBelowOneGigabyteDropTheRemainderAndAboveKeepTwoDecimals() {
        assertEquals("1023B", FileSizeCalculator.formatSize(1023));
        assertEquals("1KB", FileSizeCalculator.formatSize(1536));
        assertEquals("1.50GB", FileSizeCalculator.formatSize(1536L * 1024 * 1024));
    }
}
