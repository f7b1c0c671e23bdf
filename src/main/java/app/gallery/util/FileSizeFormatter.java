package app.gallery.util;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, steps of 1024: 1536 gives
     * "1.5 KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = size;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#,##0.##").format(value) + " " + units[unit];
    }
}
