/*
 * Filters out repeated clicks using shared static state. A click is a fast repeat when it has the
 * same button id as the last accepted click and comes within maxDuration milliseconds. A repeat
 * does not refresh the timestamp.
 */
package com.zenvatec.smart.util;

/**
 * 防止按钮快速双击
 */
public class ButtonUtils {

    private static long             lastClickTime;
    private static int              lastButtonId                            = -1;


    /**
     * For example, after a click accepted at 1000 ms, a click at 1150 returns true and one at 1250
     * returns false.
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, 200L);
    }

    public static boolean isFastDoubleClick(int buttonId, long maxDuration) {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long durationTime = currentTime - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0
                && durationTime < maxDuration) {
            flag = true;
        } else {
            lastClickTime = currentTime;
            lastButtonId = buttonId;
            flag = false;
            return flag;
        }
        return flag;
    }

}
