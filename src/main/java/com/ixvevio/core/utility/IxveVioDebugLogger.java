/*
 * A single shared instance writes debug, warning and error lines to the Android log under the
 * caller's tag. Only handleException uses the fixed library tag, and it attaches the stack trace.
 */
package com.ixvevio.core.utility;

import android.util.Log;

/**
 * Library-wide logger writing to logcat. Messages may be format strings with arguments.
 */
public final class IxveVioDebugLogger {
    private static final String TAG = "IxveVio";
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    private IxveVioDebugLogger() {
    }

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void writeLine(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    /**
     * Empty messages are skipped; the render pass hands over its warnings every frame, usually
     * none.
     */
    public void logWarning(String tag, String format, Object... args) {
        final String message = format(format, args);
        if (!StringUtil.isNullOrEmpty(message)) {
            Log.w(tag, message);
        }
    }

    public void logError(String tag, String message) {
        if (!StringUtil.isNullOrEmpty(message)) {
            Log.e(tag, message);
        }
    }

    public void handleException(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is logged as it stands, so a percent sign in a plain message
        // is not parsed. With arguments String.format applies, and it throws if the format and the
        // arguments do not match.
        return args.length == 0 ? format : String.format(format, args);
    }
}
