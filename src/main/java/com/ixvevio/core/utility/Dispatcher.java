/*
 * Sends work to the UI thread through one static Handler on the main looper. It also provides two
 * Runnables that invalidate a view or request its layout when run, so either can be posted from
 * any thread.
 */
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Runs work on the UI thread. Work is always posted, never run inline, even from the UI thread.
 */
public final class Dispatcher {
    /**
     * Created at class load with the main looper, so posts land on the UI thread whichever thread
     * calls postOnUiThread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    public static void postOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static final class InvalidateRunnable implements Runnable {
        private final View view;

        public InvalidateRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.invalidate();
        }
    }

    public static final class RequestLayoutRunnable implements Runnable {
        private final View view;

        public RequestLayoutRunnable(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
        }
    }
}
