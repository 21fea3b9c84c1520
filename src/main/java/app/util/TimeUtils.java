package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 毫秒转为 mm:ss，满一小时为 H:mm:ss
     */
    public static String formatDuration(long ms) {
        long totalSeconds = Math.max(ms, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Parses date with pattern into epoch milliseconds; unparsable text gives 0.
     */
    public static long parseDate(String date, String pattern) {
        Date parsed = parse(date, pattern);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * {year, month (1-12), day}; unparsable text gives {0, 0, 0}.
     */
    public static int[] parseYearMonthDay(String date, String pattern) {
        Date parsed = parse(date, pattern);
        if (parsed == null) {
            return new int[]{0, 0, 0};
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    private static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
