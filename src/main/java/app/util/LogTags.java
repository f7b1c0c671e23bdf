/*
 * Builds log tags by prefixing a class's simple name, or any given name, with a fixed string; for
 * example, LogTags gives "sgn:utils:LogTags".
 */
package app.util;

/**
 * 默认的log tag产生器
 *
 */
public class LogTags {
    static {
        tagFor(LogTags.class);
    }

    public static String tagFor(Class<?> clazz) {
        return tagForName(clazz.getSimpleName());
    }

    public static String tagForName(String name) {
        return "sgn:utils:" + name;
    }
}
