package com.lanbetra.now.util;

import java.util.Random;

public class RandomUtil {

    private static Random random;

    /**
     * Any exception, such as nextInt throwing for a non-positive span, returns the preset
     * string.
     */
    public static String randomNumberString(int minBoud, int maxBound){
        String s = "4599";
        try {
            if (random == null) {
                random = new Random();
            }
            int i = random.nextInt(maxBound - minBoud) + minBoud;
            s = String.valueOf(i);
        } catch (Exception e) {
            // 出错时返回默认值
        }
        return s;
    }
}
