/*
 * Base application class. On creation it initialises logging through L and stores itself and its
 * application context in static fields, so code without a Context can reach them through the
 * static getters.
 */
package com.evtetec.common;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.evtetec.common.utils.logging.L;

public class BaseApplication extends MultiDexApplication
{
    protected static Application mApp;

    protected static Context mAppContext;

    @Override
    public void onCreate()
    {
        super.onCreate();

        L.init(this, "Disney");

        // These statics are only set here, so getAppContext and getApp return null until onCreate
        // has run, unless setAppContext has been called first.
        mAppContext = getApplicationContext();
        mApp = this;
    }

    public static Context getAppContext()
    {
        return mAppContext;
    }

    public static void setAppContext(Context context)
    {
        // This overwrites the context stored by onCreate for every later caller of getAppContext.
        mAppContext = context;
    }

    public static Application getApp()
    {
        return mApp;
    }
}
