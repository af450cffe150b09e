package cc.pelvavio.waaa.utils;

public class StringUtil {

    /**
     * Length with ASCII characters counted as 1 and all others (Chinese etc.) as 2.
     */
    public static int getFullLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c > 0 && c < 127) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }
}
