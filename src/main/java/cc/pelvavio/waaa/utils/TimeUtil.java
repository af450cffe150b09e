package cc.pelvavio.waaa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times from the server are epoch seconds.
 */
public class TimeUtil {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 31 * DAY;
    private static final long YEAR = 12 * MONTH;

    /**
     * How long ago: "刚刚", "5分钟前", "3小时前", "2天前", "1个月前", "1年前".
     */
    public static String getTimeFormatText(long time) {
        long diff = System.currentTimeMillis() / 1000 - time;
        if (diff > YEAR) {
            return (diff / YEAR) + "年前";
        }
        if (diff > MONTH) {
            return (diff / MONTH) + "个月前";
        }
        if (diff > DAY) {
            return (diff / DAY) + "天前";
        }
        if (diff > HOUR) {
            return (diff / HOUR) + "小时前";
        }
        if (diff > MINUTE) {
            return (diff / MINUTE) + "分钟前";
        }
        return "刚刚";
    }

    /**
     * A duration in seconds as "mm:ss".
     */
    public static String formatSecond(int second) {
        return String.format("%02d:%02d", second / 60, second % 60);
    }

    /**
     * The day of the time as "yyyy-MM-dd".
     */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
    }
}
