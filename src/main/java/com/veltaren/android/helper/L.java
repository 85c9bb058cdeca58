/*
 * Logs to the Android log under one fixed tag. d formats its arguments with String.format, and
 * e(Throwable) logs the exception's message, or "null" when there is none.
 */
package com.veltaren.android.helper;

import android.util.Log;

public class L {
    private static final String TAG = "Veltaren";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, String.format(format, args), t);
    }
}
