package com.TalraVik.lyg.utils;

/**
 * Guards against double taps: a click counts as a double click when it comes within 800 ms of the
 * last click that was let through.
 */
public class NoDoubleClickUtil {

    private static final long MIN_INTERVAL_MS = 800;

    private static long lastClickTime;

    /**
     * True when the caller should ignore this click; otherwise records it and returns false.
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
