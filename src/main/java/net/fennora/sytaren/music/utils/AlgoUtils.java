package net.fennora.sytaren.music.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlgoUtils {
    public static Random random = new Random();

    @NonNull
    public static List<Integer> getNegiSeq(int fromIndex, int size) {
        List<Integer> list = new ArrayList<>();
        for (int i = size; i > 0; i--) {
            list.add(i);
        }
        return list;
    }

    @NonNull
    public static List<Integer> getPosiSeq(int fromIndex, int size) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Uniform over min..max inclusive. max must be at least min, or nextInt gets a non-positive
     * bound and throws.
     */
    public static int getRandom(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Draws loopTimes distinct values from min..max, or returns null if the range is too small. tg
     * is reset to 0 when it is outside the range or negative, then, if drawn, moved to index tg (or
     * the end when the list is shorter): with 0..4, five draws and tg 2, element 2 is 2.
     */
    public static List<Integer> getRandoms(int min, int max, int tg, int loopTimes) {
        List<Integer> targetNums = new ArrayList<>();
        List<Integer> list = new ArrayList<>();
        if (loopTimes > max - min + 1) {
            return null;
        }
        if (tg > max || tg < min || tg < 0) {
            tg = 0;
        }
        for (int i = min; i <= max; i++) {
            list.add(i);
        }

        for (int i = 0; i < loopTimes; i++) {
            int index = getRandom(0, list.size() - 1);
            targetNums.add(list.get(index));
            list.remove(index);
        }

        if (tg >= 0 && targetNums.remove((Integer) tg)) {
            targetNums.add(Math.min(tg, targetNums.size()), tg);
        }

        return targetNums;
    }

}
