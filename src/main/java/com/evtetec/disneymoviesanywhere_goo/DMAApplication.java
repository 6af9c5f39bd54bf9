/*
 * Sets up process-wide services at app start and tracks whether the app is in the foreground.
 * onCreate builds one injection graph, records an app-start event and configures the player. It
 * then builds a shared HTTP request queue with 30-second timeouts, plus network inspection in
 * debug builds. The lifecycle callbacks count activities that have started but not stopped,
 * ignoring InitialActivity, and report foreground and background transitions to analytics;
 * isInForeground reads the same static count. inject lets other classes draw their fields from the
 * same graph.
 */
package com.evtetec.disneymoviesanywhere_goo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewConfiguration;

import com.android.volley.toolbox.Volley;
import com.evtetec.common.BaseApplication;
import com.evtetec.disneymoviesanywhere_goo.analytics.DMAAnalytics;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.platform.cast.CastHelper;
import com.evtetec.disneymoviesanywhere_goo.platform.disneyid.DMASession;
import com.evtetec.disneymoviesanywhere_goo.platform.player.DMAPlayerConfigUtil;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.OkHttpStack;
import com.evtetec.disneymoviesanywhere_goo.platform.player.volley.VolleyManager;
import com.evtetec.disneymoviesanywhere_goo.ui.InitialActivity;
import com.evtetec.disneymoviesanywhere_goo.ui.login.LoginActivity;
import com.evtetec.studios.android.cathoid.utils.Util;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.squareup.okhttp.OkHttpClient;

import dagger.ObjectGraph;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class DMAApplication extends BaseApplication {

    /**
     * Set only through setActivityListener; while non-null it is called on each resume of any
     * activity other than LoginActivity.
     */
    static DIDLightBoxCallback DIDLIGHTBOX_CALLBACK = null;
    public static final int HTTP_TIMEOUT = 30; //30 seconds
    private ObjectGraph mObjectGraph;
    private DMAAnalytics mAnalytics;
    /**
     * Example: A starts (0 to 1, foreground event), B starts (2), A stops (1), B stops (0,
     * background event).
     */
    private static int mActivityDepth = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // A graph already built by an earlier inject call is kept, so objects injected before and
        // after onCreate share one graph.
        if (mObjectGraph == null) {
            mObjectGraph = ObjectGraph.create(new DMADaggerModule(this));
        }
        // mAnalytics must be set before the callbacks are registered below, because
        // onActivityStarted and onActivityStopped dereference it.
        mAnalytics = mObjectGraph.get(DMAAnalytics.class);
        mAnalytics.trackDMOAppStart();
        DMAPlayerConfigUtil.initializePlayer(getApplicationContext(), mObjectGraph.get(DMASession.class), mAnalytics);

        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        OkHttpClient okHttpClient = new OkHttpClient();

        //If debugging, add Stetho
        if (Util.isInDebugMode(getAppContext())) {
            okHttpClient.networkInterceptors().add(new StethoInterceptor());
        }
        // Both timeouts use HTTP_TIMEOUT in seconds, so a stalled connect or read fails after 30
        // seconds.
        okHttpClient.setReadTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(HTTP_TIMEOUT, TimeUnit.SECONDS);

        OkHttpStack okHttpStack = new OkHttpStack(okHttpClient);
        // Volley requests sent through VolleyManager's queue go out over this OkHttp client and
        // pick up its timeouts and the debug interceptor.
        VolleyManager.getInstance().requestQueue = Volley.newRequestQueue(getAppContext(), okHttpStack);

        if (Util.isInDebugMode(this)) {
            // Create an InitializerBuilder
            Stetho.InitializerBuilder initializerBuilder = Stetho.newInitializerBuilder(this);
            // Enable command line interface
            initializerBuilder.enableDumpapp(Stetho.defaultDumperPluginsProvider(this));
            // Enable Chrome DevTools
            initializerBuilder.enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this));
            // Use the InitializerBuilder to generate an Initializer
            Stetho.Initializer initializer = initializerBuilder.build();
            // Initialize Stetho with the Initializer
            Stetho.initialize(initializer);
        }
        new CastHelper(this);


        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Setting the framework's private sHasPermanentMenuKey flag to false makes devices
            // with a hardware menu key report none. Any reflection failure, such as the field not
            // existing, is swallowed by the catch below and startup continues.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

    }


    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // InitialActivity never changes the count, so it neither triggers a foreground event
            // nor keeps the app counted as visible.
            if (!(activity instanceof InitialActivity)) {
                if (mActivityDepth == 0) {
                    mAnalytics.trackDMOAppForeground();
                }
                mActivityDepth++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // LoginActivity is excluded, so the lightbox callback never fires when the login
            // screen itself resumes.
            if (DIDLIGHTBOX_CALLBACK != null && !(activity instanceof LoginActivity)) {
                DIDLIGHTBOX_CALLBACK.onLightboxResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!(activity instanceof InitialActivity)) {
                // The count is clamped at zero. A stop that arrives when it is already zero still
                // reaches the check below and records another background event.
                if (mActivityDepth > 0) {
                    mActivityDepth--;
                }
                if (mActivityDepth == 0) {
                    mAnalytics.trackDMOAppBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Replaces any earlier callback; passing null turns the resume calls off.
     */
    public static void setActivityListener(DIDLightBoxCallback activity) {
        DIDLIGHTBOX_CALLBACK = activity;
    }

    public interface DIDLightBoxCallback {
        void onLightboxResume(Activity activity);
    }

    public static boolean isInForeground() {
        return mActivityDepth > 0;
    }

    /**
     * Builds the graph on demand when called before onCreate, then returns what the graph's inject
     * returns for the object.
     */
    public <T> T inject(T object) {
        if (mObjectGraph == null) {
            mObjectGraph = ObjectGraph.create(new DMADaggerModule(this));
        }
        return mObjectGraph.inject(object);
    }
}
