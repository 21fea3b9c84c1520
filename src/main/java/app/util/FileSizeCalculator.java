/*
 * Measures the byte size of a file, or the total of all regular files under a directory tree, and
 * formats byte counts as B, KB, MB, GB or TB text. The size field is reset at the start of
 * calculateSize and then built up by the recursive directory walk, and getSize and toString both
 * recompute it on every call.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 文件大小计算管理
 */
public class FileSizeCalculator {

    public File file;
    public long size;


    public FileSizeCalculator(File file) {
        super();
        this.file = file;
    }

    public final void calculateSize() throws RuntimeException, IOException {
        // This reset is needed because calculateDirSize adds to the field; a path that does not
        // exist gives 0.
        size = 0;
        if (file.exists() && file.isFile()) {
            size = file.length();
        } else if (file.exists() && file.isDirectory()) {
            calculateDirSize(file);
        }
    }

    public final void calculateDirSize(File dir) throws RuntimeException, IOException {
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            // 空文件夹不计入大小，不能清零已累加的结果
            return;
        }
        // Directories are walked recursively and regular files add their length; entries that are
        // neither add nothing.
        for (File f : files) {// 遍历目录下所有的文件
            if (f.isDirectory()) {// 判断是否为文件夹
                calculateDirSize(f);// 递归查询
            }
            if (f.isFile()) {// 是文件的话，把文件大小累加到size中
                size += f.length();
            }
        }
    }

    /**
     * 获取文件大小
     */
    public long getSize() throws RuntimeException {
        // An IOException is rethrown as a RuntimeException that keeps only its message.
        try {
            calculateSize();
            return size;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String formatSize(long value) {
        if (0 <= value && value < 1024) {
            return value + "B";
        } else if (1024 <= value && value < 1048576) {
            // Integer division truncates, so 1536 gives 1KB.
            return value / 1024 + "KB";
        } else if (1048576 <= value && value < (1024 * 1024 * 1024)) {
            return value / 1048576 + "MB";
        } else if ((1024 * 1024 * 1024) <= value && value < (1024L * 1024 * 1024 * 1024)) {
            BigDecimal b = new BigDecimal(1024 * 1024 * 1024);
            BigDecimal c = new BigDecimal(value);
            // The result is rounded half up to two places, so 1610612736 bytes gives 1.50GB.
            return c.divide(b, 2, BigDecimal.ROUND_HALF_UP).toString() + "GB";
        } else {
            BigDecimal b = new BigDecimal(1024L * 1024 * 1024 * 1024);
            BigDecimal c = new BigDecimal(value);
            return c.divide(b, 2, BigDecimal.ROUND_HALF_UP).toString() + "TB";
        }
    }

    /**
     * 获取文件大小，传出字符串
     */
    @Override
    public String toString() throws RuntimeException {
        try {
            try {
                // Any RuntimeException during the calculation makes this return an empty string.
                calculateSize();
            } catch (RuntimeException e) {
                return "";
            }
            return formatSize(size);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }
    }


}
