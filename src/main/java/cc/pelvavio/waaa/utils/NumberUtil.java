package cc.pelvavio.waaa.utils;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * Counts below 10000 as they are, larger ones in 万 with one decimal: 12345 -> "1.2万".
     */
    public static String getShowCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("#.#").format(count / 10000.0) + "万";
    }
}
