/*
 * Application class that records itself as the process-wide instance in onCreate, which
 * AppConstant relies on for its context, and sets Constants.isAdvancedVersion from the system
 * property fenrotix.advanced, which counts as true when absent and otherwise only for the text
 * true in any letter case.
 */
package com.fenrotix.utils;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.fenrotix.Constants;

public class AppController extends MultiDexApplication {
    Context myContext;
    private static AppController mInstance;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        myContext = this;
        Constants.isAdvancedVersion = Boolean.parseBoolean(System.getProperty("fenrotix.advanced", "true"));
    }

    public Context getAppContext() {
        if (myContext != null) {
            return myContext;
        }
        myContext = this;
        return this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
