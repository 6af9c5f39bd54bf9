package com.evtetec.disneymoviesanywhere_goo;

import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.evtetec.disneymoviesanywhere_goo.disid.DIDLoginController;
import com.evtetec.disneymoviesanywhere_goo.inject.DMADaggerModule;
import com.evtetec.disneymoviesanywhere_goo.ui.connect.ConnectActivity;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app on its QA environment (the local stand-in server): the app's own setting is written before it
 * starts. Each test is a fresh process, so the singletons of an earlier test's process are dropped first:
 * the graph's, Picasso's (its disk cache lay in that test's data folder) and the local broadcasts (whose
 * receivers go only when their screen is destroyed); the connect screen's launch counter (reset only when
 * that screen is destroyed) is zeroed.
 */
public class LocalQaApplication extends DMAApplication {
    @Override
    public void onCreate() {
        try {
            for (Field field : DMADaggerModule.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
            Field identity = DIDLoginController.class.getDeclaredField("instance");
            identity.setAccessible(true);
            identity.set(null, null);
            Field connectCounter = ConnectActivity.class.getDeclaredField("sCounter");
            connectCounter.setAccessible(true);
            connectCounter.setInt(null, 0);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("did_environment_prefix", "qa").commit();
        super.onCreate();
    }
}
