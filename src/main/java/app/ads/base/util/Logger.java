package app.ads.base.util;

import android.util.Log;

/**
 * The SDK's log lines, each under its caller's tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void print(String tag, String message) {
        Log.d(tag, message);
    }

    public static void printWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void printError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
