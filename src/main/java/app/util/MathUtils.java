package app.util;

/**
 * 数学函数运算
 *
 */
public class MathUtils {

    /**
     * 区间取值
     *
     * @param min 下界
     * @param value 值
     * @param max 上界
     * @return 处于min-max之间的数
     */
    public static float clamp(float min, float value, float max) {
        // When min exceeds max the result is min. Example: clamp(0, 5, 3) is 3, and clamp(0, -1,
        // 3) is 0.
        return Math.max(min, Math.min(value, max));
    }

    /**
     * 判断两个浮点数是否相等，误差小于0.001
     *
     * @param a 比较值
     * @param b 比较值
     * @return 是否相等
     */
    public static boolean nearlyEqual(float a, float b) {
        return nearlyEqualWithin(a, b, 0.001f);
    }

    /**
     *
     * @param a 比较值
     * @param b 比较值
     * @param epsilon 误差值
     * @return 是否相等
     */
    public static boolean nearlyEqualWithin(final float a, final float b, final float epsilon) {
        // Float.compare also matches equal infinities, whose difference would be NaN. It matches
        // two NaNs as well. Example: 1.0 and 1.0005 are equal within 0.001.
        return Float.compare(a, b) == 0 || Math.abs(a - b) <= epsilon;
    }
}
