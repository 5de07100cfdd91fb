package com.qualarel.didi.client.common.utils;

import java.util.Random;

public class RandomUtil {
    /*
     *生成6位0-9的随机数
     */
    public static int randomSixDigitCode() {
        Random random = new Random();
        // 100000..999999, so always six digits.
        int num = random.nextInt(900000) + 100000;
        return num;
    }

    /**
     * Sets n distinct values drawn from min to max-1 to 1 in an array of length max; null when n >
     * max - min or max < min.
     */
    public static int[] randomPick(int min, int max, int n) {
        int[] section = new int[max];
        for (int i = 0; i < section.length; i++) {
            section[i] = 0;
        }
        if (n > (max - min) || max < min) {
            return null;
        }
        int[] result = new int[n];
        int count = 0;
        while (count < n) {
            int num = (int) (Math.random() * (max - min)) + min;
            boolean flag = true;
            for (int j = 0; j < count; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        for (int i = 0; i < n; i++) {
            section[result[i]] = 1;
        }
        return section;

    }
}
