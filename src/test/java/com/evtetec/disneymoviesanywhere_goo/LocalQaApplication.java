package com.evtetec.disneymoviesanywhere_goo;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.PatternMatcher;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginController;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.evtetec.id.android.DIDSessionManager;
import com.evtetec.id.android.activities.DIDLightBoxInteractionLifecycle;
import com.evtetec.id.android.volley.VolleyManager;
import com.google.android.videos.PlayMoviesActivity;
import com.google.android.videos.PlayMoviesProvider;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app on its QA environment (the local stand-in server): the app's own setting is written before it
 * starts. Each test is a fresh process, so the singletons of an earlier test's process are dropped first:
 * the graph's, Picasso's (its disk cache lay in that test's data folder) and the local broadcasts (whose
 * receivers go only when their screen is destroyed); the connect screen's launch counter (reset only when
 * that screen is destroyed) is zeroed. Of the identity SDK: the lightbox's kept interaction (which stores the
 * guest through the context it was made with), the controller and the request queue (its requests cancelled) are
 * dropped, and the session manager forgets the refresh it had scheduled or running and gets a new refresh thread.
 * The device holds what a phone has (installPhoneApps).
 */
public class LocalQaApplication extends DMAApplication {
    @Override
    public void onCreate() {
        installPhoneApps();
        try {
            for (Field field : DMADaggerModule.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            Field connectCounter = ConnectActivity.class.getDeclaredField("sCounter");
            connectCounter.setAccessible(true);
            connectCounter.setInt(null, 0);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
            Field lightBox = DIDLightBoxInteractionLifecycle.class.getDeclaredField("mInteraction");
            lightBox.setAccessible(true);
            lightBox.set(DIDLightBoxInteractionLifecycle.getInstance(), null);
            Field identityController = DIDLoginController.class.getDeclaredField("instance");
            identityController.setAccessible(true);
            identityController.set(null, null);
            Field identityQueue = VolleyManager.class.getDeclaredField("instance");
            identityQueue.setAccessible(true);
            if (identityQueue.get(null) != null) {
                ((RequestQueue) ReflectionHelpers.getField(identityQueue.get(null), "mRequestQueue")).cancelAll(request -> true);
            }
            identityQueue.set(null, null);
            Method identityReset = DIDSessionManager.class.getDeclaredMethod("resetInternalState");
            identityReset.setAccessible(true);
            identityReset.invoke(DIDSessionManager.sharedInstance(this));
            Method identityExecutor = DIDSessionManager.class.getDeclaredMethod("setExecutorServiceForTesting", ScheduledExecutorService.class);
            identityExecutor.setAccessible(true);
            identityExecutor.invoke(DIDSessionManager.sharedInstance(this), new ScheduledThreadPoolExecutor(1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("did_environment_prefix", "qa").commit();
        super.onCreate();
    }

    /** Installs Google Play services and the Play Movies stand-in (its screen for the four actions and its downloads provider). */
    private void installPhoneApps() {
        install("com.google.android.gms");
        ApplicationInfo videos = install("com.google.android.videos");
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = videos.packageName;
        activity.name = PlayMoviesActivity.class.getName();
        activity.applicationInfo = videos;
        activity.exported = true;
        shadowOf(getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"PURCHASE", "PIN", "UNPIN", "PLAY"}) {
            filter.addAction("com.google.android.videos.intent.action." + action);
        }
        filter.addCategory("android.intent.category.DEFAULT");
        filter.addDataScheme("http");
        filter.addDataAuthority("play.google.com", null);
        filter.addDataPath("/movies/api", PatternMatcher.PATTERN_LITERAL);
        shadowOf(getPackageManager()).addIntentFilterForActivity(new ComponentName(videos.packageName, activity.name), filter);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = videos.packageName;
        provider.name = PlayMoviesProvider.class.getName();
        provider.authority = PlayMoviesProvider.AUTHORITY;
        provider.applicationInfo = videos;
        provider.exported = true;
        shadowOf(getPackageManager()).addOrUpdateProvider(provider);
    }

    private ApplicationInfo install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(getPackageManager()).installPackage(info);
        return info.applicationInfo;
    }
}
